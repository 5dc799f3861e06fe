// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.shapes.VoxelShapes: holds only what this mod calls.
package net.minecraft.util.math.shapes;

import java.util.Collections;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShapes {
    private static final VoxelShape FULL_CUBE = new VoxelShape(Collections.singletonList(new AxisAlignedBB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(Collections.emptyList());

    public static VoxelShape func_197868_b() {
        return FULL_CUBE;
    }

    public static VoxelShape empty() {
        return EMPTY;
    }
}
