// Stand-in of Minecraft 1.16.5's net.minecraft.client.settings.PointOfView: holds only what this mod calls.
package net.minecraft.client.settings;

public enum PointOfView {
    FIRST_PERSON(true),
    THIRD_PERSON_BACK(false),
    THIRD_PERSON_FRONT(false);

    private final boolean firstPerson;

    PointOfView(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    public boolean func_243192_a() {
        return firstPerson;
    }
}
