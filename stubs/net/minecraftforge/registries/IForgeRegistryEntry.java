// Stand-in of Forge 36's net.minecraftforge.registries.IForgeRegistryEntry: holds only what this mod calls.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    ResourceLocation getRegistryName();
}
