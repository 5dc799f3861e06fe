// Stand-in of Minecraft 1.16.5's com.mojang.blaze3d.vertex.IVertexBuilder: holds only what this mod calls. Each call
// adds to the vertex being built and returns the builder, so calls chain; func_181675_d ends the vertex.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix4f;

public interface IVertexBuilder {
    /** Position (x, y, z) transformed by the matrix. */
    IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z);

    /** Colour with components 0..1. */
    IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha);

    /** Colour with components 0..255. */
    IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha);

    /** Texture coordinates. */
    IVertexBuilder func_225583_a_(float u, float v);

    /** Overlay texture coordinates. */
    IVertexBuilder func_225585_a_(int u, int v);

    /** Packed light map coordinates. */
    IVertexBuilder func_227886_a_(int lightmap);

    IVertexBuilder func_225584_a_(float x, float y, float z);

    void func_181675_d();
}
