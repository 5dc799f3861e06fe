// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.BufferBuilder: holds only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.math.vector.Matrix4f;

/** Collects a draw's vertices; nothing is drawn, only the finished vertices are counted. */
public class BufferBuilder implements IVertexBuilder {
    private boolean building;
    private int vertexCount;

    public void func_181668_a(int glMode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        vertexCount = 0;
    }

    /** Ends the draw and returns how many vertices it had. */
    int finish() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return vertexCount;
    }

    @Override
    public IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    @Override
    public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public IVertexBuilder func_225583_a_(float u, float v) {
        return this;
    }

    @Override
    public IVertexBuilder func_225585_a_(int u, int v) {
        return this;
    }

    @Override
    public IVertexBuilder func_227886_a_(int lightmap) {
        return this;
    }

    @Override
    public IVertexBuilder func_225584_a_(float x, float y, float z) {
        return this;
    }

    @Override
    public void func_181675_d() {
        vertexCount++;
    }
}
