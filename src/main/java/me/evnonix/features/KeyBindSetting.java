package me.evnonix.features;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

/** Key or mouse-button bind stored by name ("NONE", "A", "F5", "MOUSE_LEFT" ...). */
public class KeyBindSetting extends Settings {
    private static final Map<String, Integer> CODES = new LinkedHashMap<>();
    public static final Set<String> ALL_KEYS = Collections.unmodifiableSet(CODES.keySet());

    static {
        CODES.put("NONE", -1);
        for (char c = 'A'; c <= 'Z'; c++) {
            CODES.put(String.valueOf(c), GLFW.GLFW_KEY_A + (c - 'A'));
        }
        for (int i = 0; i <= 9; i++) {
            CODES.put(String.valueOf(i), GLFW.GLFW_KEY_0 + i);
        }
        for (int i = 1; i <= 25; i++) {
            CODES.put("F" + i, GLFW.GLFW_KEY_F1 + i - 1);
        }
        CODES.put("MOUSE_LEFT", GLFW.GLFW_MOUSE_BUTTON_LEFT);
        CODES.put("MOUSE_RIGHT", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        CODES.put("MOUSE_MIDDLE", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        for (int i = 4; i <= 8; i++) {
            CODES.put("MOUSE_" + i, GLFW.GLFW_MOUSE_BUTTON_4 + i - 4);
        }
    }

    private String value;

    public KeyBindSetting(String name, String defaultKey) {
        super(name);
        this.value = defaultKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** GLFW key code, or mouse-button number for "MOUSE_*" names; -1 for NONE or an unknown name. */
    public int getKeyCode(String keyName) {
        return CODES.getOrDefault(keyName, -1);
    }
}
