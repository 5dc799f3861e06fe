// Stand-in of Forge 36's net.minecraftforge.registries.ForgeRegistries: holds only what this mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new MapRegistry<>();

    private static final class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new HashMap<>();

        @Override
        public V getValue(ResourceLocation key) {
            // Unknown names give null in this stub, unlike Forge's item registry, which returns
            // its default entry, air.
            return entries.get(key);
        }

        @Override
        public void register(ResourceLocation key, V value) {
            entries.put(key, value);
        }
    }
}
