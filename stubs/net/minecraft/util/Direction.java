// Stand-in of Minecraft 1.16.5's net.minecraft.util.Direction: the face a block ray trace reports; the mod
// itself does not read it.
package net.minecraft.util;

public enum Direction {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
