// Stand-in of Minecraft 1.16.5's net.minecraft.enchantment.Enchantments: holds only what this mod calls.
package net.minecraft.enchantment;

public class Enchantments {
    public static final Enchantment field_180310_c = new Enchantment("protection");
    public static final Enchantment field_185298_f = new Enchantment("respiration");
    public static final Enchantment field_185301_j = new Enchantment("frost_walker");
    public static final Enchantment field_92091_k = new Enchantment("thorns");
    public static final Enchantment field_222192_G = new Enchantment("multishot");
}
