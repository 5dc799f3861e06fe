package me.evnonix;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;

/** Loads the mod once for the whole test run, as the game's loader does: by constructing its @Mod class. */
public final class TestMod {
    private static boolean loaded;

    public static void load() {
        if (!loaded) {
            loaded = true;
            new TemplateMod();
        }
    }

    /** The feature of that class as FeatureManager built it. */
    public static <T extends Feature> T feature(Class<T> type) {
        load();
        return FeatureManager.features.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
