// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.BufferBuilder: holds only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

/** Collects a draw's vertices; nothing is drawn, the finished vertices are only counted and the last draw's kept. */
public class BufferBuilder implements IVertexBuilder {
    /** The last finished draw's vertex positions (moved by the matrix) and colours (0xAARRGGBB); tests read them. */
    public static final List<Vector3d> lastPositions = new ArrayList<>();
    public static final List<Integer> lastColors = new ArrayList<>();
    private final List<Vector3d> positions = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private boolean building;
    private int vertexCount;

    public void func_181668_a(int glMode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        vertexCount = 0;
        positions.clear();
        colors.clear();
    }

    /** Ends the draw and returns how many vertices it had. */
    int finish() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        lastPositions.clear();
        lastPositions.addAll(positions);
        lastColors.clear();
        lastColors.addAll(colors);
        return vertexCount;
    }

    @Override
    public IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
        float[] p = new float[3];
        for (int row = 0; row < 3; row++) {
            p[row] = matrix.get(row, 0) * x + matrix.get(row, 1) * y + matrix.get(row, 2) * z + matrix.get(row, 3);
        }
        positions.add(new Vector3d(p[0], p[1], p[2]));
        return this;
    }

    @Override
    public IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        // This rounds, so 0.5 gives 128, while the game truncates each colour to 127.
        return func_225586_a_(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255), Math.round(alpha * 255));
    }

    @Override
    public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        colors.add(alpha << 24 | red << 16 | green << 8 | blue);
        return this;
    }

    /**
     * This and the three setters below store nothing here; the game writes texture, overlay, light
     * and normal into the vertex.
     */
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
