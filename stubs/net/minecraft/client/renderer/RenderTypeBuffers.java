// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.RenderTypeBuffers: holds only what this mod calls.
package net.minecraft.client.renderer;

/** The game's buffer source for batched drawing. */
public class RenderTypeBuffers {
    private final IRenderTypeBuffer.Impl bufferSource = new IRenderTypeBuffer.Impl();

    public IRenderTypeBuffer.Impl func_228487_b_() {
        return bufferSource;
    }
}
