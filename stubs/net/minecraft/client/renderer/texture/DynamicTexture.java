// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.texture.DynamicTexture: holds only what this mod calls.
package net.minecraft.client.renderer.texture;

import org.lwjgl.opengl.GL11;

/** A GL texture made from a NativeImage kept in memory; changed pixels reach the GPU on updateDynamicTexture. */
public class DynamicTexture {
    private final NativeImage image;
    private int glId = -1;

    public DynamicTexture(NativeImage image) {
        this.image = image;
    }

    public NativeImage func_195414_e() {
        return image;
    }

    public void func_110564_a() {
        func_229148_d_();
        image.upload();
    }

    /** The GL texture is created and filled on first bind, so a texture can be made before GL is ready. */
    public void func_229148_d_() {
        if (glId == -1) {
            glId = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, glId);
            TextureManager.setNearestFilter();
            image.upload();
        } else {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, glId);
        }
    }
}
