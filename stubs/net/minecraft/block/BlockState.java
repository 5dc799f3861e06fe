// Stand-in of Minecraft 1.16.5's net.minecraft.block.BlockState: holds only what this mod calls. The stand-in
// world knows two states: air and a solid full block (stone).
package net.minecraft.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);

    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    public boolean func_196958_f() {
        return !solid;
    }

    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return solid ? VoxelShapes.func_197868_b() : VoxelShapes.empty();
    }

    /**
     * The context is ignored in this stub; the game hands it on to the block.
     */
    public VoxelShape func_215700_a(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return func_196952_d(world, pos);
    }

    public VoxelShape func_215685_b(IBlockReader world, BlockPos pos, ISelectionContext context) {
        return func_196952_d(world, pos);
    }
}
