// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.RenderState: holds only what this mod calls.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/** A piece of GL state a render type sets up. */
public abstract class RenderState {
    /** The depth function a batch is drawn with; 519 (always) leaves the depth test as it is. */
    public static class DepthTestState extends RenderState {
        final int function;

        public DepthTestState(String name, int function) {
            this.function = function;
        }
    }

    /** Line width; empty keeps the current one. */
    public static class LineState extends RenderState {
        final OptionalDouble width;

        public LineState(OptionalDouble width) {
            this.width = width;
        }
    }
}
