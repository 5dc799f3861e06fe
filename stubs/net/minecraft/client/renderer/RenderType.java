// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.RenderType: holds only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

/** How a batch of vertices is drawn: vertex format, GL mode and the state (texture, line width, depth test) set up first. */
public abstract class RenderType extends RenderState {
    private static final VertexFormat ENTITY = new VertexFormat();
    public static final RenderType field_228614_Q_ = func_228633_a_("lines", DefaultVertexFormats.field_181706_f, 1, 256, false, false,
            State.func_228694_a_().func_228720_a_(new LineState(OptionalDouble.empty())).func_228728_a_(false));
    final VertexFormat format;
    final int drawMode;
    private final State state;

    RenderType(VertexFormat format, int drawMode, State state) {
        this.format = format;
        this.drawMode = drawMode;
        this.state = state;
    }

    /**
     * Only the texture, line width and depth function are applied here, while the game's render
     * types also set blending, alpha test, culling, lightmap and other state from their State.
     */
    void setup() {
        if (state.texture != null) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(state.texture);
        }
        if (state.line != null && state.line.width.isPresent()) {
            RenderSystem.lineWidth((float) state.line.width.getAsDouble());
        }
        if (state.depthTest.function != 519) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(state.depthTest.function);
        }
    }

    void clear() {
        if (state.depthTest.function != 519) {
            RenderSystem.disableDepthTest();
            RenderSystem.depthFunc(515);
        }
    }

    /**
     * The name, buffer size, delegate and sorting arguments are ignored here, while the game's
     * method keeps them on the Type it builds.
     */
    public static RenderType.Type func_228633_a_(String name, VertexFormat format, int glMode, int bufferSize, boolean useDelegate, boolean needsSorting, RenderType.State state) {
        return new Type(format, glMode, state);
    }

    /** Faces are not culled here, so this is func_228644_e_'s type. */
    public static RenderType func_228642_d_(ResourceLocation texture) {
        return func_228644_e_(texture);
    }

    public static RenderType func_228644_e_(ResourceLocation texture) {
        State.Builder builder = State.func_228694_a_();
        builder.texture = texture;
        // The state holds only the texture, while the game's entity render types also set
        // lightmap, overlay and diffuse lighting state.
        return new Type(ENTITY, 7, builder.func_228728_a_(true));
    }

    public static final class Type extends RenderType {
        Type(VertexFormat format, int drawMode, State state) {
            super(format, drawMode, state);
        }
    }

    public static final class State {
        final ResourceLocation texture;
        final LineState line;
        final DepthTestState depthTest;

        private State(ResourceLocation texture, LineState line, DepthTestState depthTest) {
            this.texture = texture;
            this.line = line;
            this.depthTest = depthTest;
        }

        public static State.Builder func_228694_a_() {
            return new Builder();
        }

        public static class Builder {
            private ResourceLocation texture;
            private LineState line;
            /** Less-or-equal unless a type says otherwise. */
            private DepthTestState depthTest = new DepthTestState("<=", 515);

            public State.Builder func_228720_a_(LineState line) {
                this.line = line;
                return this;
            }

            public State.Builder func_228715_a_(DepthTestState depthTest) {
                this.depthTest = depthTest;
                return this;
            }

            /** Outline rendering does not exist here, so the flag changes nothing. */
            public State func_228728_a_(boolean outline) {
                return new State(texture, line, depthTest);
            }
        }
    }
}
