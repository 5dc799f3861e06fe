// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.entity.model.EntityModel: holds only what this mod calls.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.entity.Entity;

/** An entity's model; render puts its vertices into the buffer. */
public abstract class EntityModel<T extends Entity> {
    public abstract void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
