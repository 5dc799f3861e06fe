// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.entity.EntityRenderer: holds only what this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
    public abstract ResourceLocation func_110775_a(T entity);
}
