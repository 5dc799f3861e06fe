// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.entity.LivingRenderer: holds only what this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;

/** Draws a living entity with its model. */
public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M entityModel;

    public LivingRenderer(M entityModel) {
        this.entityModel = entityModel;
    }

    public M func_217764_d() {
        return entityModel;
    }
}
