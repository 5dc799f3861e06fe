package hud;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import me.evnonix.features.FeatureManager;

public class JsonCodec {
    // Creates the folder the features keep their JSON files in.
    public static void initialize() {
        try {
            Files.createDirectories(Paths.get(FeatureManager.mc.field_71412_D.getPath(), "config", "EvnoNix"));
        } catch (IOException ignored) {
        }
    }
}
