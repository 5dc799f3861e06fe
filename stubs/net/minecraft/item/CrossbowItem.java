// Stand-in of Minecraft 1.16.5's net.minecraft.item.CrossbowItem: holds only what this mod calls.
package net.minecraft.item;

import net.minecraft.nbt.CompoundNBT;

public class CrossbowItem extends Item {
    public CrossbowItem(String name) {
        // Minecraft's crossbow use lasts its charge time plus 3 ticks.
        super(name, 72000);
    }

    /** Loaded crossbows carry the boolean tag "Charged". */
    public static boolean func_220012_d(ItemStack stack) {
        CompoundNBT tag = stack.getTag();
        return tag != null && Boolean.TRUE.equals(tag.get("Charged"));
    }
}
