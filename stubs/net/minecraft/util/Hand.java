// Stand-in of Minecraft 1.16.5's net.minecraft.util.Hand: holds only what this mod calls.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND,
    OFF_HAND
}
