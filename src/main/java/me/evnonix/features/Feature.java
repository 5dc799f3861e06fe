package me.evnonix.features;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;

/**
 * A switchable feature. While enabled, its @SubscribeEvent handlers are on the Forge event bus;
 * its settings are listed for the GUI in the order they were added.
 */
public class Feature {
    private final String name;
    private int key;
    private final Category category;
    private final List<Settings> settings = new ArrayList<>();
    private boolean enabled;

    public Feature(String name, int key, String description, Category category, String tag) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void addSetting(Settings setting) {
        settings.add(setting);
    }

    public List<Settings> getSettings() {
        return settings;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isEnable() {
        return enabled;
    }

    public boolean isToggled() {
        return enabled;
    }

    /** Flips the enabled state; the flag is already set when onEnable/onDisable run. */
    public void toggle() {
        enabled = !enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public boolean onEnable() {
        MinecraftForge.EVENT_BUS.register(this);
        return true;
    }

    public void onDisable() {
        MinecraftForge.EVENT_BUS.unregister(this);
    }

    public static enum Category {
        Helper, Interface, Other, Visuals, Settings
    }
}
