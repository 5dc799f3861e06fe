// Stand-in of Minecraft 1.16.5's net.minecraft.item.BowItem: holds only what this mod calls.
package net.minecraft.item;

public class BowItem extends Item {
    public BowItem(String name) {
        super(name, 72000);
    }

    /** The draw power from 0 to 1 after the given ticks of drawing; full after one second (20 ticks). */
    public static float func_185059_b(int charge) {
        float seconds = charge / 20.0F;
        return Math.min(1.0F, (seconds * seconds + seconds * 2.0F) / 3.0F);
    }
}
