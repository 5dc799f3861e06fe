// Stand-in of Minecraft 1.16.5's net.minecraft.nbt.INBT: holds only what this mod calls.
package net.minecraft.nbt;

public interface INBT {
    /** A deep copy. */
    INBT copy();
}
