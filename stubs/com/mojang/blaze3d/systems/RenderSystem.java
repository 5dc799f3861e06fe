// Stand-in of Minecraft 1.16.5's com.mojang.blaze3d.systems.RenderSystem: holds only what this mod calls, each a
// call into OpenGL on the window's current context.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.util.math.vector.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

/**
 * Unlike the game's RenderSystem, no method here checks that it runs on the render thread. Each
 * state call also goes straight to OpenGL, where the game goes through GlStateManager, which skips
 * a call that sets a state already set.
 */
public class RenderSystem {
    private static final Queue<IRenderCall> queue = new ConcurrentLinkedQueue<>();
    private static volatile Thread renderThread;

    /** The calling thread (the one holding the GL context) becomes the render thread. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    private static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /** Runs now on the render thread; from any other thread it waits for the game loop's replayQueue(). */
    public static void recordRenderCall(IRenderCall call) {
        if (isOnRenderThread()) {
            call.execute();
        } else {
            queue.add(call);
        }
    }

    /** Runs the calls other threads recorded; the game loop calls it on the render thread. */
    public static void replayQueue() {
        IRenderCall call;
        while ((call = queue.poll()) != null) {
            call.execute();
        }
    }

    public static void activeTexture(int texture) {
        GL13.glActiveTexture(texture);
    }

    public static void blendFunc(int src, int dst) {
        GL11.glBlendFunc(src, dst);
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        GL14.glBlendFuncSeparate(src.value, dst.value, srcAlpha.value, dstAlpha.value);
    }

    public static void defaultBlendFunc() {
        GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }

    public static void color4f(float r, float g, float b, float a) {
        GL11.glColor4f(r, g, b, a);
    }

    public static void depthFunc(int func) {
        GL11.glDepthFunc(func);
    }

    public static void depthMask(boolean flag) {
        GL11.glDepthMask(flag);
    }

    public static void enableAlphaTest() {
        GL11.glEnable(GL11.GL_ALPHA_TEST);
    }

    public static void disableAlphaTest() {
        GL11.glDisable(GL11.GL_ALPHA_TEST);
    }

    public static void enableBlend() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void disableBlend() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void enableCull() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void disableCull() {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    public static void enableDepthTest() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void disableDepthTest() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void enableRescaleNormal() {
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
    }

    public static void disableRescaleNormal() {
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
    }

    public static void enableScissor(int x, int y, int width, int height) {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(x, y, width, height);
    }

    public static void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public static void enableTexture() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public static void disableTexture() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    public static void lineWidth(float width) {
        GL11.glLineWidth(width);
    }

    public static void loadIdentity() {
        GL11.glLoadIdentity();
    }

    public static void matrixMode(int mode) {
        GL11.glMatrixMode(mode);
    }

    public static void pushMatrix() {
        GL11.glPushMatrix();
    }

    public static void popMatrix() {
        GL11.glPopMatrix();
    }

    public static void multMatrix(Matrix4f matrix) {
        float[] columnMajor = new float[16];
        for (int i = 0; i < 16; i++) {
            columnMajor[i] = matrix.get(i % 4, i / 4);
        }
        GL11.glMultMatrixf(columnMajor);
    }

    public static void pushTextureAttributes() {
        GL11.glPushAttrib(GL11.GL_TEXTURE_BIT);
    }

    public static void popAttributes() {
        GL11.glPopAttrib();
    }

    public static void scaled(double x, double y, double z) {
        GL11.glScaled(x, y, z);
    }

    public static void scalef(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    public static void translatef(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }
}
