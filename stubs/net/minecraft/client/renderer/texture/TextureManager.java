// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.texture.TextureManager: holds only what this mod calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.stb.STBImage;

/**
 * Binds textures by location, loading each PNG once from the class path (assets/namespace/path)
 * into a GL texture. A location that is missing or unreadable gets the magenta and black
 * "missing" texture instead.
 */
public class TextureManager {
    private final Map<ResourceLocation, Integer> textures = new HashMap<>();
    private DynamicTexture missing;

    public void func_110577_a(ResourceLocation location) {
        Integer glId = textures.get(location);
        if (glId == null) {
            // Only the class path is searched here, while the game's TextureManager reads through
            // its resource manager, where resource packs can supply the image.
            glId = load("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
            textures.put(location, glId);
        }
        if (glId == -1) {
            missingTexture().func_229148_d_();
        } else {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, glId);
        }
    }

    /** Returns the new GL texture, or -1 when the image cannot be had. */
    private static int load(String path) {
        ByteBuffer png;
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                System.err.println("Missing texture: " + path);
                return -1;
            }
            byte[] bytes = in.readAllBytes();
            png = BufferUtils.createByteBuffer(bytes.length).put(bytes).flip();
        } catch (IOException e) {
            System.err.println("Failed to read texture " + path + ": " + e);
            return -1;
        }
        int[] width = new int[1];
        int[] height = new int[1];
        ByteBuffer pixels = STBImage.stbi_load_from_memory(png, width, height, new int[1], 4);
        if (pixels == null) {
            System.err.println("Failed to decode texture " + path + ": " + STBImage.stbi_failure_reason());
            return -1;
        }
        int glId = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, glId);
        setNearestFilter();
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width[0], height[0], 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        STBImage.stbi_image_free(pixels);
        return glId;
    }

    private DynamicTexture missingTexture() {
        if (missing == null) {
            NativeImage image = new NativeImage(16, 16);
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    image.func_195700_a(x, y, (x < 8) == (y < 8) ? 0xFFFF00FF : 0xFF000000);
                }
            }
            missing = new DynamicTexture(image);
        }
        return missing;
    }

    static void setNearestFilter() {
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
    }
}
