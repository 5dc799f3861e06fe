// Stand-in of Minecraft 1.16.5's net.minecraft.world.IBlockReader: holds only what this mod calls.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.FluidState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;

public interface IBlockReader {
    BlockState func_180495_p(BlockPos pos);

    FluidState func_204610_c(BlockPos pos);

    /**
     * Walks the blocks the segment from start to end passes through, in order, and stops where it enters the
     * first one that is not air (the stand-in's only other block is a full cube). Without one, a MISS at the end
     * point.
     */
    default BlockRayTraceResult func_217299_a(RayTraceContext context) {
        Vector3d from = context.getStart();
        Vector3d to = context.getEnd();
        Vector3d delta = to.func_178788_d(from);
        double[] o = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
        double[] d = {delta.field_72450_a, delta.field_72448_b, delta.field_72449_c};
        int[] cell = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(o[a]);
            tDelta[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(d[a]);
            tMax[a] = d[a] == 0 ? Double.POSITIVE_INFINITY
                    : (d[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a]) * tDelta[a];
        }
        // Where along the segment (0 start, 1 end) it entered the current block.
        double t = 0.0D;
        // A start equal to the end still hits a block here; Minecraft then misses.
        while (t <= 1.0D) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!func_180495_p(pos).func_196958_f()) {
                // The face is null here; Minecraft gives the struck face.
                return new BlockRayTraceResult(from.func_178787_e(delta.func_186678_a(t)), null, pos, false);
            }
            int next = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[next];
            cell[next] += d[next] > 0 ? 1 : -1;
            tMax[next] += tDelta[next];
        }
        return new BlockRayTraceResult(to, null, new BlockPos(to), true);
    }
}
