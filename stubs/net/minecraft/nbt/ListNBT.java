// Stand-in of Minecraft 1.16.5's net.minecraft.nbt.ListNBT: holds only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed element types; Minecraft's list refuses them.
 */
public class ListNBT extends ArrayList<INBT> implements INBT {
    @Override
    public ListNBT copy() {
        ListNBT copy = new ListNBT();
        for (INBT element : this) {
            copy.add(element.copy());
        }
        return copy;
    }
}
