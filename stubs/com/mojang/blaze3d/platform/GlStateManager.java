// Stand-in of Minecraft 1.16.5's com.mojang.blaze3d.platform.GlStateManager: holds only what this mod calls.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    /**
     * Calls GL every time; the real one caches the blend state and skips unchanged calls.
     */
    public static void func_227740_m_() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void func_227737_l_() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void func_227676_b_(int src, int dst) {
        GL11.glBlendFunc(src, dst);
    }

    public enum SourceFactor {
        SRC_ALPHA(GL11.GL_SRC_ALPHA),
        ONE(GL11.GL_ONE),
        DST_COLOR(GL11.GL_DST_COLOR);

        public final int value;

        SourceFactor(int value) {
            this.value = value;
        }
    }

    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA),
        ZERO(GL11.GL_ZERO),
        ONE(GL11.GL_ONE);

        public final int value;

        DestFactor(int value) {
            this.value = value;
        }
    }
}
