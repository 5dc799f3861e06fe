// Stand-in of Minecraft 1.16.5's net.minecraft.inventory.container.Container: holds only what this mod calls.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

public class Container {
    public final List<Slot> field_75151_b = new ArrayList<>();
    public final int field_75152_c;

    public Container(int windowId) {
        this.field_75152_c = windowId;
    }
}
