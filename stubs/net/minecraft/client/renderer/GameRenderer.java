// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.GameRenderer: holds only what this mod calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonParseException;

import java.io.IOException;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;

/** Owns the camera, the entity overlay texture and the post-processing shader, if one is loaded. */
public class GameRenderer {
    private final OverlayTexture overlayTexture = new OverlayTexture();
    private final ActiveRenderInfo activeRender = new ActiveRenderInfo();
    private ShaderGroup shaderGroup;

    public ShaderGroup func_147706_e() {
        return shaderGroup;
    }

    /**
     * This only drops the shader, while the game also closes it.
     */
    public void func_181022_b() {
        shaderGroup = null;
    }

    /** A shader that is missing or malformed is reported and leaves no shader in use, as in the game. */
    public void func_175069_a(ResourceLocation location) {
        try {
            shaderGroup = new ShaderGroup(location);
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load shader: " + location + " (" + e + ")");
            shaderGroup = null;
        }
    }

    public ActiveRenderInfo func_215316_n() {
        return activeRender;
    }
}
