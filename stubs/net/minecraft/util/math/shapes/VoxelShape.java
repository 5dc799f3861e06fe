// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.shapes.VoxelShape: holds only what this mod calls.
package net.minecraft.util.math.shapes;

import java.util.List;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShape {
    private final List<AxisAlignedBB> boxes;

    /** Boxes in block-local coordinates (0 to 1). */
    public VoxelShape(List<AxisAlignedBB> boxes) {
        this.boxes = boxes;
    }

    public boolean func_197766_b() {
        return boxes.isEmpty();
    }

    public List<AxisAlignedBB> func_197756_d() {
        return boxes;
    }
}
