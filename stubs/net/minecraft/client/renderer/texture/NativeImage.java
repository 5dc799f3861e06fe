// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.texture.NativeImage: holds only what this mod calls.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

/** An RGBA image in memory; a pixel is an int 0xAABBGGRR, which is R, G, B, A byte order on the GPU. */
public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int func_195709_a(int x, int y) {
        return pixels[index(x, y)];
    }

    public void func_195700_a(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return x + y * width;
    }

    /** Uploads the pixels into the bound 2D texture. */
    void upload() {
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
    }
}
