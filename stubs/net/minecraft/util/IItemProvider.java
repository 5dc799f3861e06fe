// Stand-in of Minecraft 1.16.5's net.minecraft.util.IItemProvider: holds only what this mod calls.
package net.minecraft.util;

import net.minecraft.item.Item;

public interface IItemProvider {
    Item asItem();
}
