// Stand-in of Minecraft 1.16.5's net.minecraft.util.HandSide: holds only what this mod calls.
package net.minecraft.util;

public enum HandSide {
    LEFT,
    RIGHT;

    public HandSide func_188468_a() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
