/*
 * Replaces the background of the Forge early loading screen with a grey clear, a stretched
 * background image and a 96x96 logo when the custom loading screen is enabled. Both images are
 * read from the classpath into byte arrays, decoded with STB and uploaded as GL textures. Their
 * ids are cached in static fields and rebuilt whenever GL no longer recognises them. Each call
 * saves depth-test, 2D-texture and binding state, draws in immediate mode, restores that state and
 * then cancels the original method.
 */
package me.evnonix.mixin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import me.evnonix.gui.gui;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Заменяет фон экрана загрузки FML / Minecraft:
 * - рисуем свой прямоугольник с текстурой fon.png;
 * - логотип по центру сверху.
 *
 * Target задан строкой, remap=false.
 */
@Mixin(targets = "net.minecraftforge.fml.loading.progress.ClientVisualization", remap = false)
public class ClientVisualizationMixin {

    /**
     * Taken from the target class; the quads below use them as the screen extent.
     */
    @Shadow private int screenWidth;
    @Shadow private int screenHeight;

    private static final ResourceLocation BG       = new ResourceLocation("evnonix", "skins/fon.png");
    private static final ResourceLocation LOGO     = new ResourceLocation("evnonix", "skins/logo3.png");

    /**
     * Zero means no texture yet; the byte arrays stay cached, so a lost texture is rebuilt without
     * reading the resource again.
     */
    private static int bgTex = 0;
    private static int logoTex = 0;
    private static byte[] bgBytes = null;
    private static byte[] logoBytes = null;

    /**
     * Полностью переопределяем отрисовку фона ClientVisualization.renderBackground.
     */
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true)
    private void evnonix$renderBackground(CallbackInfo ci) {
        // Returning without cancel leaves the original background drawing in place.
        if (!gui.isCustomLoadingScreenEnabled()) return;
        
        // A cached id that no longer names a texture is dropped so the block below recreates it.
        if (bgTex != 0 && !GL11.glIsTexture(bgTex))  bgTex = 0;
        if (logoTex != 0 && !GL11.glIsTexture(logoTex)) logoTex = 0;

        if (bgTex == 0) {
            // A null result is not cached, so a missing or unreadable resource is looked up again
            // on every call.
            if (bgBytes == null)   bgBytes   = loadBytes(BG);
            if (bgBytes != null)   bgTex = createTexture(bgBytes);
        }
        if (logoTex == 0) {
            if (logoBytes == null) logoBytes = loadBytes(LOGO);
            if (logoBytes != null) logoTex = createTexture(logoBytes);
        }

        boolean depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean texWasEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        int prevTex = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);

        GL11.glDisable(GL11.GL_DEPTH_TEST);
        if (!texWasEnabled) GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1f, 1f, 1f, 1f);
        
        // Отключаем текстуру перед очисткой
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glClearColor(0.12f, 0.12f, 0.12f, 1.0f); // тёмно-серый фон
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        
        // Включаем текстуру обратно для фоновой картинки
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // ----- фон (fon.png, растянутый на весь экран) -----
        if (bgTex != 0) {
            // Extends one unit past each edge; an 854x480 screen gets a quad at (-1,-1) sized
            // 856x482.
            drawTexturedQuad(bgTex, -1, -1, screenWidth + 2, screenHeight + 2);
        }

        // Логотип по центру
        if (logoTex != 0) {
            int w = 96;
            int h = 96;
            // For an 854x480 screen: x = (854 - 96) / 2 = 379, and y = 240 - 90 = 150.
            int x = (screenWidth - w) / 2;
            int y = screenHeight / 2 - 90;
            drawTexturedQuad(logoTex, x, y, w, h);
        }

        // Восстановим состояние GL
        if (!texWasEnabled) GL11.glDisable(GL11.GL_TEXTURE_2D);
        if (depthWasEnabled) GL11.glEnable(GL11.GL_DEPTH_TEST);
        // Restores the binding that createTexture and drawTexturedQuad changed.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex);
        GL11.glColor4f(1f, 1f, 1f, 1f);

        // Отменяем оригинальную отрисовку фона
        ci.cancel();
    }
    
    /**
     * Binds tex and draws one quad; texture row v=0 maps to y and v=1 maps to y + h.
     */
    private static void drawTexturedQuad(int tex, int x, int y, int w, int h) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex);
        GL11.glBegin(GL11.GL_QUADS);
        // левый нижний
        GL11.glTexCoord2f(0f, 1f); GL11.glVertex2f(x,       y + h);
        // правый нижний
        GL11.glTexCoord2f(1f, 1f); GL11.glVertex2f(x + w,   y + h);
        // правый верхний
        GL11.glTexCoord2f(1f, 0f); GL11.glVertex2f(x + w,   y    );
        // левый верхний
        GL11.glTexCoord2f(0f, 0f); GL11.glVertex2f(x,       y    );
        GL11.glEnd();
    }

    // ---------------------------------------------------------------------
    // utils
    // ---------------------------------------------------------------------
    private static byte[] loadBytes(ResourceLocation rl) {
        String path = "assets/" + rl.func_110624_b() + "/" + rl.func_110623_a();
        // Loaded through this class's class loader, with the stream closed by try-with-resources;
        // a missing resource or any exception yields null.
        try (InputStream in = ClientVisualizationMixin.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) out.write(buf, 0, read);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static int createTexture(byte[] bytes) {
        // STB reads from native memory, so the bytes are copied into a direct buffer; flip makes
        // the full length readable from position 0.
        ByteBuffer src = ByteBuffer.allocateDirect(bytes.length);
        src.put(bytes);
        src.flip();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer w = stack.mallocInt(1);
            IntBuffer h = stack.mallocInt(1);
            IntBuffer components = stack.mallocInt(1);
            // Four channels are forced so the RGBA upload below matches the data whatever the
            // source format; a decode failure returns 0 before any GL texture is generated.
            ByteBuffer data = STBImage.stbi_load_from_memory(src, w, h, components, 4);
            if (data == null) return 0;
            int tex = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w.get(0), h.get(0), 0,
                GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
            // The decoded pixels are freed after upload, and the size buffers are released when
            // the MemoryStack frame closes; the new texture stays bound on return.
            STBImage.stbi_image_free(data);
            return tex;
        }
    }
}
