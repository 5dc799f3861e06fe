// Stand-in of Forge 36's net.minecraftforge.registries.IForgeRegistry: holds only what this mod and the game
// runner call.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry registered under the name, or null. */
    V getValue(ResourceLocation key);

    /** Adds or replaces the entry under the name (used by the game runner). */
    void register(ResourceLocation key, V value);
}
