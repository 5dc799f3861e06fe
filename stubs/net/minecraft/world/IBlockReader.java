// Stand-in of Minecraft 1.16.5's net.minecraft.world.IBlockReader: holds only what this mod calls.
package net.minecraft.world;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.FluidState;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;

public interface IBlockReader {
    BlockState func_180495_p(BlockPos pos);

    FluidState func_204610_c(BlockPos pos);

    /**
     * Walks the blocks the segment from start to end passes through, in order, and stops at the first
     * box of a block's collision shape that the segment enters. Without one, a MISS at the end point.
     */
    default BlockRayTraceResult func_217299_a(RayTraceContext context) {
        Vector3d from = context.getStart();
        Vector3d to = context.getEnd();
        double[] o = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
        double[] d = {to.field_72450_a - o[0], to.field_72448_b - o[1], to.field_72449_c - o[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(o[a]);
            step[a] = d[a] > 0 ? 1 : -1;
            tDelta[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(d[a]);
            tMax[a] = d[a] == 0 ? Double.POSITIVE_INFINITY
                    : (d[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a]) * tDelta[a];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = func_180495_p(pos);
            if (!state.func_196958_f()) {
                double bestT = Double.POSITIVE_INFINITY;
                int bestAxis = 0;
                for (AxisAlignedBB box : state.func_196952_d(this, pos).func_197756_d()) {
                    AxisAlignedBB b = box.func_72317_d(cell[0], cell[1], cell[2]);
                    double[] min = {b.field_72340_a, b.field_72338_b, b.field_72339_c};
                    double[] max = {b.field_72336_d, b.field_72337_e, b.field_72334_f};
                    double enter = 0.0D;
                    double exit = 1.0D;
                    int enterAxis = dominantAxis(d);
                    for (int a = 0; a < 3 && enter <= exit; a++) {
                        if (d[a] == 0) {
                            if (o[a] < min[a] || o[a] > max[a]) enter = Double.POSITIVE_INFINITY;
                            continue;
                        }
                        double t1 = (min[a] - o[a]) / d[a];
                        double t2 = (max[a] - o[a]) / d[a];
                        if (Math.min(t1, t2) > enter) {
                            enter = Math.min(t1, t2);
                            enterAxis = a;
                        }
                        exit = Math.min(exit, Math.max(t1, t2));
                    }
                    if (enter <= exit && enter < bestT) {
                        bestT = enter;
                        bestAxis = enterAxis;
                    }
                }
                if (bestT <= 1.0D) {
                    Vector3d hit = from.func_178787_e(new Vector3d(d[0], d[1], d[2]).func_186678_a(bestT));
                    return new BlockRayTraceResult(hit, faceAgainst(bestAxis, d[bestAxis]), pos, false);
                }
            }
            int next = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[next] > 1.0D) break;
            cell[next] += step[next];
            tMax[next] += tDelta[next];
        }
        int axis = dominantAxis(d);
        return new BlockRayTraceResult(to, faceAgainst(axis, d[axis]), new BlockPos(to), true);
    }

    private static int dominantAxis(double[] d) {
        return Math.abs(d[0]) >= Math.abs(d[1]) ? (Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : 2) : (Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2);
    }

    /** The face a ray moving along the axis in the given direction comes in through. */
    private static Direction faceAgainst(int axis, double direction) {
        if (axis == 0) return direction > 0 ? Direction.WEST : Direction.EAST;
        if (axis == 1) return direction > 0 ? Direction.DOWN : Direction.UP;
        return direction > 0 ? Direction.NORTH : Direction.SOUTH;
    }
}
