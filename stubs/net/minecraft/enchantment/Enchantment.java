// Stand-in of Minecraft 1.16.5's net.minecraft.enchantment.Enchantment: holds only what this mod calls.
package net.minecraft.enchantment;

import net.minecraft.util.ResourceLocation;

public class Enchantment {
    private final ResourceLocation registryName;

    public Enchantment(String name) {
        this.registryName = new ResourceLocation(name);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
