// Stand-in of Minecraft 1.16.5's net.minecraft.item.Items: holds only the items this mod names.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item field_151024_Q = add(new Item("leather_helmet"));
    public static final Item field_151027_R = add(new Item("leather_chestplate"));
    public static final Item field_151026_S = add(new Item("leather_leggings"));
    public static final Item field_151021_T = add(new Item("leather_boots"));
    public static final Item field_151028_Y = add(new Item("iron_helmet"));
    public static final Item field_151030_Z = add(new Item("iron_chestplate"));
    public static final Item field_151165_aa = add(new Item("iron_leggings"));
    public static final Item field_151167_ab = add(new Item("iron_boots"));
    public static final Item field_151169_ag = add(new Item("golden_helmet"));
    public static final Item field_151171_ah = add(new Item("golden_chestplate"));
    public static final Item field_151149_ai = add(new Item("golden_leggings"));
    public static final Item field_151151_aj = add(new Item("golden_boots"));
    public static final Item field_151161_ac = add(new Item("diamond_helmet"));
    public static final Item field_151163_ad = add(new Item("diamond_chestplate"));
    public static final Item field_151173_ae = add(new Item("diamond_leggings"));
    public static final Item field_151175_af = add(new Item("diamond_boots"));
    public static final Item field_234763_ls_ = add(new Item("netherite_helmet"));
    public static final Item field_234764_lt_ = add(new Item("netherite_chestplate"));
    public static final Item field_234765_lu_ = add(new Item("netherite_leggings"));
    public static final Item field_234766_lv_ = add(new Item("netherite_boots"));
    public static final Item field_151079_bi = add(new Item("ender_pearl"));
    public static final Item field_151126_ay = add(new Item("snowball"));
    public static final Item field_185162_cT = add(new Item("popped_chorus_fruit"));
    public static final Item field_151156_bN = add(new Item("nether_star"));
    public static final Item field_221697_cK = add(new Item("jack_o_lantern"));
    public static final Item field_179562_cC = add(new Item("prismarine_shard"));
    public static final Item field_234760_kn_ = add(new Item("netherite_scrap"));
    public static final Item field_203180_bP = add(new Item("dried_kelp"));
    public static final Item field_151153_ao = add(new Item("golden_apple"));
    public static final Item field_196100_at = add(new Item("enchanted_golden_apple"));
    public static final Item field_185161_cS = add(new Item("chorus_fruit"));
    public static final Item field_151061_bv = add(new Item("ender_eye"));
    public static final Item field_151059_bz = add(new Item("fire_charge"));
    public static final Item field_151102_aT = add(new Item("sugar"));
    public static final Item field_190929_cY = add(new Item("totem_of_undying"));
    public static final Item field_151062_by = add(new Item("experience_bottle"));
    public static final Item field_185158_cP = add(new Item("end_crystal"));
    public static final Item field_196152_dE = add(new Item("firework_rocket"));
    public static final Item field_185160_cR = add(new Item("elytra"));
    /**
     * Minecraft makes the trident a TridentItem, and gives several others here (the ender pearl,
     * snowball, egg) their own subclasses; this stub makes them plain items.
     */
    public static final Item field_203184_eO = add(new Item("trident", 72000));
    public static final Item field_151110_aK = add(new Item("egg"));
    public static final Item field_151031_f = add(new BowItem("bow"));
    public static final Item field_222114_py = add(new CrossbowItem("crossbow"));
    /** The item a server's menu opens with; GriefFeature finds it through Forge's item registry. */
    public static final Item COMPASS = add(new Item("compass"));

    /**
     * Minecraft's Items puts each item in the vanilla item registry; this stub registers it with
     * Forge's item registry instead, when the class loads.
     */
    private static Item add(Item item) {
        ForgeRegistries.ITEMS.register(item.getRegistryName(), item);
        return item;
    }

    /** The item registered under the name, or null. */
    public static Item byName(ResourceLocation name) {
        return ForgeRegistries.ITEMS.getValue(name);
    }
}
