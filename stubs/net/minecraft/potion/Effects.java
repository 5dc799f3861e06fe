// Stand-in of Minecraft 1.16.5's net.minecraft.potion.Effects: holds only what this mod calls, plus a few common effects
// (plain names) the runner's `effect` command can give.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76441_p = new Effect("invisibility", true);
    public static final Effect field_204839_B = new Effect("slow_falling", true);
    public static final Effect SPEED = new Effect("speed", true);
    public static final Effect STRENGTH = new Effect("strength", true);
    public static final Effect REGENERATION = new Effect("regeneration", true);
    public static final Effect POISON = new Effect("poison", false);
    public static final Effect SLOWNESS = new Effect("slowness", false);
    public static final Effect WEAKNESS = new Effect("weakness", false);
}
