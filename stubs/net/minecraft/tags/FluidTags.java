// Stand-in of Minecraft 1.16.5's net.minecraft.tags.FluidTags: holds only what this mod calls.
package net.minecraft.tags;

import net.minecraft.fluid.Fluid;

public class FluidTags {
    public static final ITag.INamedTag<Fluid> field_206959_a = new ITag.INamedTag<Fluid>() {
    };
}
