// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.RayTraceContext: holds only what this mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class RayTraceContext {
    private final Vector3d start;
    private final Vector3d end;

    /** The stand-in world has full-cube blocks and no fluid, so the modes and the entity change nothing. */
    public RayTraceContext(Vector3d start, Vector3d end, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.start = start;
        this.end = end;
    }

    public Vector3d getStart() {
        return start;
    }

    public Vector3d getEnd() {
        return end;
    }

    public enum BlockMode {
        COLLIDER,
        VISUAL
    }

    public enum FluidMode {
        NONE
    }
}
