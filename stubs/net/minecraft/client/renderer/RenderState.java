// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.RenderState: holds only what this mod calls.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

/** A piece of GL state a render type sets up. */
public abstract class RenderState {
    /** Line width; empty keeps the current one. */
    public static class LineState extends RenderState {
        final OptionalDouble width;

        public LineState(OptionalDouble width) {
            this.width = width;
        }
    }
}
