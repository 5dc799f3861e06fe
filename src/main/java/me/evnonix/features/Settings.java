package me.evnonix.features;

/** Base of every feature setting: a name, and whether the settings list shows it. */
public class Settings {
    private final String name;

    public Settings(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        // Always true here. gui leaves out a setting, and its list options, when this is false.
        return true;
    }
}
