// Stand-in of Minecraft 1.16.5's net.minecraft.item.Item: holds only what this mod calls.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;

public class Item implements IItemProvider {
    private final ResourceLocation registryName;
    /** How many ticks the item can be used (drawn, charged, held up) at once; 0 if it can't be. */
    public final int useDuration;

    public Item(String name, int useDuration) {
        this.registryName = new ResourceLocation(name);
        this.useDuration = useDuration;
    }

    public Item(String name) {
        this(name, 0);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
