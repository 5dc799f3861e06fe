// Stand-in of Forge 36's net.minecraftforge.registries.ForgeRegistries: holds only what this mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new MapRegistry<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new MapRegistry<>();

    private static final class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new HashMap<>();

        @Override
        public synchronized V getValue(ResourceLocation key) {
            return entries.get(key);
        }

        @Override
        public synchronized void register(ResourceLocation key, V value) {
            entries.put(key, value);
        }
    }
}
