/*
 * Draws a translucent cone with an outlined rim above some players after each player render.
 * onEnable looks through the feature list, which findFeatures reads by reflection, for a
 * FriendManager and stores it. onRenderPlayer decides for each rendered player whether a hat is
 * drawn, and renderHatRing draws it. Each draw first calls initColors, so fillColor and
 * outlineColor follow the current settings on every frame.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ChineseHat extends Feature {

    public final BooleanSetting renderOnFriends = new BooleanSetting("на друзьях", true);
    public final BooleanSetting useUiColor = new BooleanSetting("Цвет из UI", true);
    public final ColorSetting customColor = new ColorSetting("Кастомный цвет", 0xFFFFFFFF);

    /**
     * Can be null: no FriendManager was found, or none was enabled or set yet. In that case only
     * the local player gets a hat.
     */
    private FriendManager friendManager;
    /**
     * Both colors are rebuilt by initColors at the start of every draw. They hold no state between
     * frames.
     */
    private Color fillColor;
    private Color outlineColor;

    public ChineseHat() {
        super(ObfText.decodeText(""), 0, "Китайская шляпка ", Category.Visuals, "");
        addSetting(renderOnFriends);
        addSetting(useUiColor);
        addSetting(customColor);
    }

    @Override
    public boolean onEnable() {
        // The parent enable runs first. The friend lookup runs afterwards, and each enable repeats
        // it.
        boolean enabled = super.onEnable();
        this.friendManager = findFriendManager();
        return enabled;
    }

    /**
     * Returns the first FriendManager in list order, or null when there is none.
     */
    private FriendManager findFriendManager() {
        for (Feature feature : findFeatures()) {
            if (feature instanceof FriendManager) {
                return (FriendManager) feature;
            }
        }
        return null;
    }

    // Reads the feature list from FeatureManager through reflection
    private List<Feature> findFeatures() {
        // Any failure gives an empty list, so the lookup above returns null instead of throwing.
        // This covers a missing class, a missing field, or a field that is not static (get(null)
        // then fails).
        try {
            Class<?> fmClass = Class.forName("me.evnonix.features.FeatureManager");
            Field field = fmClass.getDeclaredField("features");
            field.setAccessible(true);
            //noinspection unchecked
            return (List<Feature>) field.get(null);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces whatever the lookup found. The next onEnable overwrites this value again.
     */
    public void setFriendManager(FriendManager friendManager) {
        this.friendManager = friendManager;
    }

    @SubscribeEvent
    public void onRenderPlayer(RenderPlayerEvent.Post event) {
        // Nothing is drawn while mc.field_71439_g is null, because the local-player comparison
        // below needs it.
        if (FeatureManager.mc.field_71439_g == null) return;

        MatrixStack ms = event.getMatrixStack();
        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) event.getPlayer();
        float partialTicks = event.getPartialRenderTick();

        boolean isLocalPlayer = player == FeatureManager.mc.field_71439_g;
        // Friends are matched by the player's name string. With no FriendManager this is always
        // false.
        boolean isFriend = friendManager != null && friendManager.isFriend(player.func_200200_C_().getString());
        boolean canRenderHat = renderOnFriends.isEnabled();
        // The local player always qualifies. Friends qualify only while renderOnFriends is on. No
        // other player ever gets a hat.
        boolean shouldRender = isLocalPlayer || (isFriend && canRenderHat);

        if (shouldRender && !player.func_82150_aj()) {
            renderHatRing(ms, player, partialTicks);
        }
    }

    private void renderHatRing(MatrixStack ms, AbstractClientPlayerEntity player, float partialTicks) {
        ms.func_227860_a_();

        // Puts the cone base 0.125 above the value from func_213302_cg, plus a further 0.055 when
        // func_213453_ef is true.
        double headY = player.func_213302_cg() + 0.125;
        if (player.func_213453_ef()) headY += 0.055;
        ms.func_227861_a_(0, headY, 0);

        initColors();

        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        // Both the cone and its rim have a radius of 0.5.
        float r = 0.5f;

        buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
        float riseHeight = 0.2f;
        // Alternates the apex (0, 0.2, 0) with a rim point for every 10 degrees. That gives 37
        // steps and 74 vertices. Because i reaches 360, the last rim point repeats the first one
        // and closes the cone.
        for (int i = 0; i <= 360; i += 10) {
            double rad = Math.toRadians(i);
            float x = (float) (Math.cos(rad) * r);
            float z = (float) (Math.sin(rad) * r);

            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 0f, riseHeight, 0f)
                    .func_227885_a_(fillColor.getRed() / 255f, fillColor.getGreen() / 255f,
                            fillColor.getBlue() / 255f, 0.7f).func_181675_d();
            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), x, 0f, z)
                    .func_227885_a_(fillColor.getRed() / 255f, fillColor.getGreen() / 255f,
                            fillColor.getBlue() / 255f, 0.7f).func_181675_d();
        }
        // The fill is drawn before the outline, so the outline lands on top where the two overlap.
        tess.func_78381_a();

        RenderSystem.depthMask(true);
        buf.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
        // Uses one-degree steps, so 361 rim vertices at y 0. As at 360 degrees the point meets the
        // start, the line closes.
        for (int i = 0; i <= 360; i++) {
            double rad = Math.toRadians(i);
            float x = (float) (Math.cos(rad) * r);
            float z = (float) (Math.sin(rad) * r);
            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), x, 0, z)
                    .func_227885_a_(outlineColor.getRed() / 255f, outlineColor.getGreen() / 255f,
                            outlineColor.getBlue() / 255f, 1f).func_181675_d();
        }
        // The width is set before the draw call so that this outline uses it.
        RenderSystem.lineWidth(2.5f);
        tess.func_78381_a();

        // Undoes the state changes made above, so later rendering starts from textures, culling
        // and the default blend again.
        RenderSystem.popMatrix();
        RenderSystem.enableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        ms.func_227865_b_();
    }

    private void renderHatGlow(MatrixStack ms, AbstractClientPlayerEntity player, float partialTicks) {
        ms.func_227860_a_();

        double headY = player.func_213302_cg() + 0.125;
        if (player.func_213453_ef()) headY += 0.055;
        ms.func_227861_a_(0, headY, 0);

        initColors();

        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        // Blends colour by source alpha and writes the source alpha unchanged, since the alpha
        // factors are ONE and ZERO.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        // The translucent fill does not write depth here. Depth writing is turned back on for the
        // outline below.
        RenderSystem.depthMask(false);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        float r = 0.5f;

        buf.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
        float riseHeight = 0.2f;
        // Each 8-degree step emits the apex plus rim points at i and i + 8, so 46 steps make 138
        // vertices. The last step reaches 368 degrees.
        for (int i = 0; i <= 360; i += 8) {
            double rad1 = Math.toRadians(i);
            double rad2 = Math.toRadians(i + 8);

            float x1 = (float) (Math.cos(rad1) * r);
            float z1 = (float) (Math.sin(rad1) * r);
            float x2 = (float) (Math.cos(rad2) * r);
            float z2 = (float) (Math.sin(rad2) * r);

            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), 0f, riseHeight, 0f)
                    .func_227885_a_(fillColor.getRed() / 255f, fillColor.getGreen() / 255f,
                            fillColor.getBlue() / 255f, 0.7f).func_181675_d();
            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), x1, 0f, z1)
                    .func_227885_a_(fillColor.getRed() / 255f, fillColor.getGreen() / 255f,
                            fillColor.getBlue() / 255f, 0.7f).func_181675_d();

            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), x2, 0f, z2)
                    .func_227885_a_(fillColor.getRed() / 255f, fillColor.getGreen() / 255f,
                            fillColor.getBlue() / 255f, 0.7f).func_181675_d();
        }
        tess.func_78381_a();

        RenderSystem.depthMask(true);
        buf.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
        // A 2-degree spacing gives 181 rim vertices.
        for (int i = 0; i <= 360; i += 2) {
            double rad = Math.toRadians(i);
            float x = (float) (Math.cos(rad) * r);
            float z = (float) (Math.sin(rad) * r);
            buf.func_227888_a_(ms.func_227866_c_().func_227870_a_(), x, 0, z)
                    .func_227885_a_(outlineColor.getRed() / 255f, outlineColor.getGreen() / 255f,
                            outlineColor.getBlue() / 255f, 1f).func_181675_d();
        }
        RenderSystem.lineWidth(2.5f);
        tess.func_78381_a();

        RenderSystem.popMatrix();
        RenderSystem.enableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        ms.func_227865_b_();
    }

    private void initColors() {
        int base = resolveColor();
        // Color(int) ignores the top byte, so the fill is always opaque in its Color form. For
        // example, 0xFFFFFFFF gives white (255, 255, 255). The 0.7 vertex alpha is applied
        // separately.
        fillColor = new Color(base);
        outlineColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), 200);
    }

    private int resolveColor() {
        // The UI colour wins whenever useUiColor is on. customColor, which defaults to white, is
        // read only when it is off.
        return useUiColor.isEnabled()
                ? Colors.uiColor.getColor()
                : customColor.getColor();
    }
}
