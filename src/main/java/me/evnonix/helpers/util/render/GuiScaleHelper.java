package me.evnonix.helpers.util.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;

public final class GuiScaleHelper {
    private GuiScaleHelper() {}

    /**
     * Pushes the given matrix stack.
     * Returns the effective GUI factor (scale factor, at least 1) used for conversions.
     */
    public static float pushScale(MatrixStack matrices) {
        // The factor is clamped to at least 1, so a reported scale below 1 never shrinks
        // conversions; nothing here applies the scale to the stack, callers must.
        float scale = (float)Math.max(1.0D, Minecraft.func_71410_x().func_228018_at_().func_198100_s());
        matrices.func_227860_a_();
        return scale;
    }

    /** Pops the matrix stack. */
    public static void popScale(MatrixStack matrices) {
        matrices.func_227865_b_();
    }

    /**
     * Converts a GUI-space measurement to the current window's pixel space using the
     * GUI scale factor.
     */
    public static double toPixels(double guiCoordUnits) {
        // Same clamp as pushScale, so 10 GUI units at factor 3 become 30 pixels, and at factor 0.5
        // stay 10.
        return guiCoordUnits * Math.max(1.0D, Minecraft.func_71410_x().func_228018_at_().func_198100_s());
    }
}
