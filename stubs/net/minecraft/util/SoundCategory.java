// Stand-in of Minecraft 1.16.5's net.minecraft.util.SoundCategory: holds only what this mod calls.
package net.minecraft.util;

public enum SoundCategory {
    PLAYERS
}
