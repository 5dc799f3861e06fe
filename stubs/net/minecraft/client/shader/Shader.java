// Stand-in of Minecraft 1.16.5's net.minecraft.client.shader.Shader: holds only what this mod calls.
package net.minecraft.client.shader;

/** One pass of a post-processing chain, run with its program. */
public class Shader {
    private final ShaderInstance manager;

    public Shader(ShaderInstance manager) {
        this.manager = manager;
    }

    public ShaderInstance func_217624_b() {
        return manager;
    }
}
