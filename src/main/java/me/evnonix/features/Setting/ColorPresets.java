/*
 * Keeps a static registry of named color groups, each mapping a preset name to an ARGB integer,
 * seeded with two groups when the class loads. Readers get copies, while addPresetGroup stores the
 * caller's map itself and replaces any group with the same name.
 */
package me.evnonix.features.Setting;

import java.util.HashMap;
import java.util.Map;

public class ColorPresets {
    private static final Map<String, Map<String, Integer>> PRESET_GROUPS = new HashMap<>();

    static {
        Map<String, Integer> defaultGroup = new HashMap<>();
        defaultGroup.put("Red", 0xFFFF0000);
        defaultGroup.put("Green", 0xFF00FF00);
        defaultGroup.put("Blue", 0xFF0000FF);
        PRESET_GROUPS.put("Default", defaultGroup);

        Map<String, Integer> pastelGroup = new HashMap<>();
        pastelGroup.put("Pastel Pink", 0xFFFFD1DC);
        pastelGroup.put("Pastel Blue", 0xFFAEC6CF);
        pastelGroup.put("Pastel Green", 0xFFB5EAD7);
        PRESET_GROUPS.put("Pastel", pastelGroup);
    }

    public static void addPresetGroup(String groupName, Map<String, Integer> presets) {
        PRESET_GROUPS.put(groupName, presets);
    }

    public static Map<String, Map<String, Integer>> getAllPresets() {
        // The copy is shallow, so the inner group maps are the same objects held in the registry.
        return new HashMap<>(PRESET_GROUPS);
    }

    public static Map<String, Integer> getPresetGroup(String groupName) {
        // An unknown group name yields a new empty map.
        return new HashMap<>(PRESET_GROUPS.getOrDefault(groupName, new HashMap<>()));
    }

}
