// Stand-in of Minecraft 1.16.5's net.minecraft.util.math.EntityRayTraceResult: holds only what this mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;

public class EntityRayTraceResult extends RayTraceResult {
    private final Entity entity;

    public EntityRayTraceResult(Entity entity) {
        super(entity.func_213303_ch());
        this.entity = entity;
    }

    @Override
    public Type func_216346_c() {
        return Type.ENTITY;
    }

    public Entity func_216348_a() {
        return entity;
    }
}
