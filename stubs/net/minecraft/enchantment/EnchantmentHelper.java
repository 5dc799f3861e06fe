// Stand-in of Minecraft 1.16.5's net.minecraft.enchantment.EnchantmentHelper: holds only what this mod calls.
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;

public class EnchantmentHelper {
    /**
     * Reads the stack's "Enchantments" list, whose entries hold the enchantment's registry name under "id"
     * and its level (a short) under "lvl". 0 when the stack lacks it.
     */
    public static int func_77506_a(Enchantment enchantment, ItemStack stack) {
        CompoundNBT tag = stack.getTag();
        Object list = tag == null ? null : tag.get("Enchantments");
        if (!(list instanceof Iterable)) return 0;
        String id = enchantment.getRegistryName().toString();
        for (Object entry : (Iterable<?>) list) {
            CompoundNBT e = (CompoundNBT) entry;
            // Needs a Short lvl and returns it unclamped; Minecraft reads any number and clamps it
            // to 0-255.
            if (id.equals(e.get("id")) && e.get("lvl") instanceof Short) {
                return (Short) e.get("lvl");
            }
        }
        return 0;
    }
}
