/*
 * Holds a string setting that is never null and never longer than its cap, which defaults to 256
 * characters. The constructor and setValue turn null into an empty string, and setValue and
 * setMaxLength cut any longer text down to the cap. append and backspace change the value one
 * character at a time. saveToJson writes the name and value into an object tagged "text", and
 * loadFromJson reads the value back through setValue, so loaded text is also cut to the cap.
 */
package me.evnonix.features.Setting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evnonix.features.Settings;

public class TextSetting extends Settings {
    private String value;
    private final String defaultValue;
    private int maxLength = 256;

    public TextSetting(String name, String defaultValue) {
        super(name);
        this.value = defaultValue == null ? "" : defaultValue;
        this.defaultValue = defaultValue == null ? "" : defaultValue;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        if (value == null) {
            value = "";
        }
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public TextSetting setMaxLength(int maxLength) {
        // The cap is at least 1: setMaxLength(0) gives 1, and a current value "abc" is then cut to
        // "a".
        this.maxLength = Math.max(1, maxLength);
        if (value != null && value.length() > this.maxLength) {
            value = value.substring(0, this.maxLength);
        }
        return this;
    }

    public void append(char ch) {
        // A zero character is ignored and never added to the text.
        if (ch == 0) {
            return;
        }
        String current = getValue();
        // Once the text reaches the cap, further characters are dropped rather than pushing older
        // ones out.
        if (current.length() >= maxLength) {
            return;
        }
        value = current + ch;
    }

    public void backspace() {
        String current = getValue();
        if (current.isEmpty()) {
            return;
        }
        value = current.substring(0, current.length() - 1);
    }

    public static void saveToJson(JsonArray array, TextSetting setting) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "text");
        obj.addProperty("name", setting.getName());
        obj.addProperty("value", setting.getValue());
        array.add(obj);
    }

    public static void loadFromJson(JsonObject obj, TextSetting setting) {
        // If the key is missing, the current value stays as it is, and it is not reset to the
        // default.
        if (obj.has("value")) {
            setting.setValue(obj.get("value").getAsString());
        }
    }
}
