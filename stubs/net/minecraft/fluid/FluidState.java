// Stand-in of Minecraft 1.16.5's net.minecraft.fluid.FluidState: holds only what this mod calls. The stand-in
// world holds no fluid, so its only state is the empty one.
package net.minecraft.fluid;

import net.minecraft.tags.ITag;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean func_206884_a(ITag<Fluid> tag) {
        return false;
    }
}
