// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.IRenderTypeBuffer: holds only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Hands out one vertex buffer per render type. */
public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    /** Keeps a begun buffer per render type until it is finished, which sets up its state, draws (counts) it and clears the state. */
    class Impl implements IRenderTypeBuffer {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            // Every type keeps its own open buffer here, while the game's shared buffer finishes
            // the previous type first.
            return buffers.computeIfAbsent(type, t -> {
                BufferBuilder buffer = new BufferBuilder();
                buffer.func_181668_a(t.drawMode, t.format);
                return buffer;
            });
        }

        public void func_228461_a_() {
            for (RenderType type : new ArrayList<>(buffers.keySet())) {
                func_228462_a_(type);
            }
        }

        public void func_228462_a_(RenderType type) {
            BufferBuilder buffer = buffers.remove(type);
            if (buffer != null) {
                type.setup();
                Tessellator.count(buffer.finish());
                type.clear();
            }
        }
    }
}
