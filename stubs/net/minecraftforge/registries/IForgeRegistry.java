// Stand-in of Forge 36's net.minecraftforge.registries.IForgeRegistry: holds only what this mod calls, plus how
// the stand-in's Items register themselves.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry registered under the name, or null. */
    V getValue(ResourceLocation key);

    /** Adds or replaces the entry under the name. */
    void register(ResourceLocation key, V value);
}
