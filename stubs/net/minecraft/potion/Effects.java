// Stand-in of Minecraft 1.16.5's net.minecraft.potion.Effects: holds only what this mod calls.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76441_p = new Effect("invisibility", true);
    public static final Effect field_204839_B = new Effect("slow_falling", true);
}
