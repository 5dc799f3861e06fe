// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.BlockRayTraceResult: holds only what this mod calls.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
    private final BlockPos pos;
    private final boolean miss;

    /** The face is not kept: nothing reads it. */
    public BlockRayTraceResult(Vector3d hitVec, Direction face, BlockPos pos, boolean miss) {
        super(hitVec);
        this.pos = pos;
        // Minecraft's fourth argument means inside, not miss.
        this.miss = miss;
    }

    @Override
    public Type func_216346_c() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public BlockPos func_216350_a() {
        return pos;
    }
}
