// Stand-in of Minecraft 1.16.5's net.minecraft.util.Direction: the face a block ray trace result is made with
// (the runner and tests name UP); nothing reads it.
package net.minecraft.util;

public enum Direction {
    UP
}
