/*
 * Draws a draggable overlay panel that lists the player's active potion effects, each with a
 * fading row, an icon, a name, a remaining-time badge and an optional notice when the effect ends.
 * On each overlay frame, onRender reads the player's effects and merges them into the sorted
 * activeEffects map with a per-row alpha. It then recomputes the panel size, draws the panel, and
 * prunes rows whose fade-out is done. An eased openProgress scales every colour's alpha and adds a
 * small slide. While the chat screen is open, the mouse handlers let the left button drag the
 * panel, clamped to the window using the size from the last frame.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.evnonix.features.Feature;
import me.evnonix.gui.gui;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class PotionHud extends Feature {
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Header icon, drawn at 8x8 from a 16x16 source region.
     */
    private static final ResourceLocation potionIconTexture = new ResourceLocation("evnonix", "icons/hud/potion.png");
    private static final float panelWidth = 102.0F; // ширина темного блока
    private static final float edgePadding = 5.0F;
    private static final float headerHeight = 16.0F;
    private static final float rowHeight = 13.0F; // высота строки
    private static final float lineWidth = 1.0F;
    private static final float iconSize = 7.0F;
    private static final float iconGap = 5.0F;
    private static final float sidePadding = 5.0F;
    private static final float textIndent = 11.0F;
    private static final float titleBaseline = 13.2F;
    private static final float timeBaseline = 9.2F;
    private static final float outlineWidth = 1.0F;
    private static final float iconSpacing = 8.0F;
    private static final float timeGap = 3.0F;
    private static final float timeLabelSpacing = 8.0F;
    private static final float barRadius = 2.5F;
    /**
     * At or below this many remaining whole seconds, the time digits turn red.
     */
    private static final int lowTimeSeconds = 10;
    private static final FontTexture titleFont = new FontTexture("sf_med.ttf", 14, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    private static final FontTexture textFont = new FontTexture("sf_med.ttf", 12, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    private static final FontTexture timeFont = new FontTexture("sf_med.ttf", 12, 0.0F,2.0F, 0.5F, FontCharset.ENG_RU);


    private static final long notificationDurationMs = 3000;
    private final BooleanSetting alwaysShowSetting;
    private final BooleanSetting endingNotifySetting;
    private final BooleanSetting redBadSetting;

    /**
     * Keyed by the effect's name text, which is also the base of getEffectName, so rows are drawn
     * in that text's sort order and two effects with equal text share one row.
     */
    private final Map<String, EffectInstance> activeEffects = new TreeMap<>();
    /**
     * Per-row fade from 0 to 1. It eases toward 1 while the effect is active and toward 0 after it
     * ends. The row is deleted once this is at or below 0.02.
     */
    private final Map<String, Float> effectAlpha = new HashMap<>();
    /**
     * False while the effect is active, set to true once its ending notice is shown, so each
     * ending notifies at most once.
     */
    private final Map<Effect, Boolean> endedNotified = new HashMap<>();
    /**
     * Per-row seconds crossfade, created lazily by getAnimation and dropped together with the row.
     */
    private final Map<String, SecondsAnimation> animations = new HashMap<>();

    /**
     * panelX/panelY hold the stored position changed by dragging or setPosition. renderX/renderY
     * are the copy used for drawing and hit testing, refreshed at the start of each drawn frame.
     */
    private int panelX = 70;
    private int panelY = 60;
    private int renderX = 70;
    private int renderY = 60;
    /**
     * Recomputed every frame by updateLayout. The mouse handlers read these too, so hit testing
     * and clamping use the previous frame's size.
     */
    private float currentWidth = 102.0F;
    private float currentHeight = 16.0F;
    /**
     * 0 is fully hidden and 1 fully shown. Every colour alpha and the vertical slide are scaled by
     * it.
     */
    private float openProgress = 0.0F;

    private boolean dragging = false;
    /**
     * Offset from the panel corner to the grab point, so the panel keeps its place under the
     * cursor instead of snapping its corner to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public PotionHud() {
        super(ObfText.d("llIIIllllllIIllIllIlIlIIlllIIIlIllllIlllllIIlllIlllIIlllllIllllllllIllIIllIIllIIlllllIllllllllIlllIlIIlI"), 0, "Показывает активные эффекты зелий", Feature.Category.Interface, "p");
        this.alwaysShowSetting = new BooleanSetting("Всегда показывать", false);
        this.endingNotifySetting = new BooleanSetting("Окончание", false);
        this.redBadSetting = new BooleanSetting("Красный текст плохих", true);
        NotificationOverlay.register();
        addSetting(this.alwaysShowSetting);
        addSetting(this.endingNotifySetting);
        addSetting(this.redBadSetting);
    }

    public int getPanelX() {
        return panelX;
    }

    public int getPanelY() {
        return panelY;
    }

    /**
     * No clamping happens here. The new position is drawn from the next frame, when
     * syncRenderPosition copies it.
     */
    public void setPosition(int x, int y) {
        panelX = x;
        panelY = y;
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post event) {
        // Reacting only to the ALL element pass draws the panel once per frame rather than once
        // per overlay element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        // Without a player or a world there are no effects to read, so nothing is drawn.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        Collection<EffectInstance> effects = mc.field_71439_g.func_70651_bq();
        // Order matters. updateLayout reads the alphas that updateEffects has just eased, and
        // removeFinishedEffects runs after drawing so a row is still drawn on its last faded
        // frame.
        updateEffects(effects);
        updateLayout();

        syncRenderPosition();

        boolean hasContent = !effects.isEmpty();
        boolean chatOpen = mc.field_71462_r instanceof ChatScreen;
        // Open chat keeps the panel visible even with no effects, so it can still be grabbed and
        // dragged.
        boolean visible = hasContent || chatOpen || alwaysShowSetting.isEnabled();

        // Eases toward the target by the 0.16 factor. From 0 while opening it goes 0.16, then
        // 0.2944, and so on. Below 0.01 the panel is not drawn at all.
        openProgress = MathHelper.func_219799_g(0.16F, openProgress, visible ? 1.0F : 0.0F);
        if (openProgress > 0.01F) {
            drawPanel(event.getMatrixStack());
        }
        removeFinishedEffects(effects);
    }

    private void syncRenderPosition() {
        renderX = panelX;
        renderY = panelY;
    }

    private void updateEffects(Collection<EffectInstance> src) {
        Set<String> activeNow = new HashSet<>();
        for (EffectInstance effect : src) {
            Effect type = effect.func_188419_a();
            String typeId = type.func_199286_c().getString();
            // Entries with no name text are skipped, since they would all collide under the empty
            // key.
            if (typeId == null || typeId.isEmpty()) {
                continue;
            }

            activeNow.add(typeId);
            activeEffects.put(typeId, effect);
            // putIfAbsent lets new rows start at 0 and fade in, while rows already known keep
            // their current alpha.
            effectAlpha.putIfAbsent(typeId, 0.0F);
            if (endingNotifySetting.isEnabled()) {
                // The flag is reset on every frame the effect is active, so an effect that ends,
                // is applied again and ends again notifies both times.
                endedNotified.put(type, false);
            }
        }

        // A key still in activeEffects but missing from this frame's list belongs to an effect
        // that has just ended and is now fading out.
        for (Map.Entry<String, EffectInstance> e : activeEffects.entrySet()) {
            String id = e.getKey();
            EffectInstance effect = e.getValue();
            Effect type = effect.func_188419_a();
            if (endingNotifySetting.isEnabled() && !activeNow.contains(id) && !endedNotified.getOrDefault(type, false)) {
                showNotification(getEffectName(effect) + " закончилась");
                endedNotified.put(type, true);
            }
        }

        for (String id : activeEffects.keySet()) {
            float current = effectAlpha.getOrDefault(id, 0.0F);
            float target = activeNow.contains(id) ? 1.0F : 0.0F;
            // Eases by the 0.2 factor. A new row goes 0, 0.2, 0.36, 0.488 toward 1, and an ended
            // row decays the same way toward 0.
            effectAlpha.put(id, MathHelper.func_219799_g(0.2F, current, target));
        }
    }

    /**
     * Width is the widest row, never less than 102. For a name 50 wide and a time 25 wide:
     * 5+11+50+8+25+6+5 = 110.
     */
    private void updateLayout() {
        currentWidth = panelWidth;
        currentHeight = headerHeight;

        if (!activeEffects.isEmpty()) {
            // The 1 px divider under the header only counts when there are rows.
            currentHeight += lineWidth;
        }

        for (EffectInstance effect : activeEffects.values()) {
            String name = getEffectName(effect);
            String time = formatDuration(effect);
            float alpha = effectAlpha.getOrDefault(effect.func_188419_a().func_199286_c().getString(), 0.0F);
            float w = sidePadding + textIndent + measureWidth(textFont, name)
                    + iconSpacing + measureWidth(timeFont, time) + 6.0F + edgePadding;
            currentWidth = Math.max(currentWidth, w);
            // Rows add height in proportion to their fade. Two full rows give 16+1+26 = 43, and a
            // row at alpha 0.5 adds 6.5.
            currentHeight += rowHeight * alpha;
        }
    }

    private void drawPanel(MatrixStack ms) {
        boolean white = gui.isWhiteTheme();
        Color bgBase = white ? new Color(245, 245, 245, 225) : new Color(14, 16, 19, 235);
        Color bg = gui.applyInterfaceBackgroundOpacity(bgBase);
        Color outlineColor = white ? new Color(175, 175, 175, 110) : new Color(0, 0, 0, 120);
        Color textColor = white ? new Color(35, 35, 35, 255) : new Color(255, 255, 255, 255);

        // Every colour alpha is scaled by openProgress, so the whole panel fades as one.
        Color bgFaded = withAlpha(bg, bg.getAlpha() * openProgress);
        outlineColor = withAlpha(outlineColor, outlineColor.getAlpha() * openProgress);
        textColor = withAlpha(textColor, textColor.getAlpha() * openProgress);

        // The panel sits up to 6 px lower while closed and slides up as it opens. At openProgress
        // 0.5 the offset is 3 px.
        float yOffset = (1.0F - openProgress) * 6.0F;
        float drawY = renderY + yOffset;

        drawRoundedBox(renderX, drawY, currentWidth, currentHeight, 5.0D, bgFaded);
        DrawHelper.drawRoundedOutline(renderX, drawY, currentWidth, currentHeight, 5.0F, lineWidth, outlineColor);

        String title = "Эффекты";
        Color headerColor = withAlpha(textColor, 255.0F * openProgress);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        mc.func_110434_K().func_110577_a(potionIconTexture);
        float x = renderX + sidePadding;
        // The header icon is right-aligned, 5 px plus its own 8 px width in from the right edge.
        float iconX = renderX + currentWidth - sidePadding - 8.0F;
        float iconY = drawY + centerOffset(8.0F, headerHeight) + 0.6F;
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, MathHelper.func_76131_a(openProgress, 0.0F, 1.0F));
        AbstractGui.func_238466_a_(ms, Math.round(iconX), Math.round(iconY), 8, 8, 0.0F, 0.0F, 16, 16, 16, 16);
        TextUtil.drawString(ms, titleFont, title, Math.round(x), Math.round(drawY + titleBaseline), headerColor);

        if (!activeEffects.isEmpty()) {
            DrawHelper.drawRect(renderX, drawY + headerHeight, currentWidth, lineWidth, withAlpha(textColor, 56.0F * openProgress));
        }

        // The first pass draws only the separators between rows, so the second pass draws icons
        // and text on top of them.
        float rowOffset = headerHeight + lineWidth;
        for (EffectInstance effect : activeEffects.values()) {
            String id = effect.func_188419_a().func_199286_c().getString();
            float alpha = effectAlpha.getOrDefault(id, 0.0F);
            if (alpha <= 0.01F) {
                continue;
            }
            float smooth = alpha * openProgress;
            float rowShift = (-3.0F + 3.0F * smooth);
            // The first drawn row gets no separator, because the header divider already sits above
            // it.
            if (rowOffset != headerHeight + lineWidth) {
                DrawHelper.drawRect(renderX, drawY + rowOffset + rowShift, currentWidth, lineWidth, withAlpha(textColor, 48.0F * smooth));
            }
            // Advancing by the faded row height keeps these positions matching the height that
            // updateLayout computed.
            rowOffset += rowHeight * alpha;
        }

        rowOffset = headerHeight + lineWidth;
        for (EffectInstance effect : activeEffects.values()) {
            String id = effect.func_188419_a().func_199286_c().getString();
            float alpha = effectAlpha.getOrDefault(id, 0.0F);
            if (alpha <= 0.01F) {
                continue;
            }
            float smooth = alpha * openProgress;
            // A row enters 3 px higher and settles as smooth goes from 0 to 1.
            float rowShift = (-3.0F + 3.0F * smooth);
            ResourceLocation icon = getEffectIcon(effect.func_188419_a());
            // The icon is null when the effect has no registry name, and then only the text is
            // drawn.
            if (icon != null) {
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, MathHelper.func_76131_a(smooth, 0.0F, 1.0F));
                mc.func_110434_K().func_110577_a(icon);
                AbstractGui.func_238463_a_(ms, (int) (renderX + sidePadding * smooth), (int) (drawY + rowOffset + rowShift + centerOffset(iconSize, rowHeight) + 0.5F), 0.0F, 0.0F, (int) iconSize, (int) iconSize, (int) iconSize, (int) iconSize);
                // Resetting the tint stops the row's fade from carrying into later texture draws.
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            }

            String time = formatDuration(effect);
            float baseRow = drawY + rowOffset + rowShift;
            float textY = baseRow + timeBaseline + 1.0F;

            Color nameCol = textColor;
            if (redBadSetting.isEnabled() && isHarmful(effect.func_188419_a())) {
                nameCol = new Color(255, 98, 98, 255);
            }
            nameCol = withAlpha(nameCol, 255.0F * smooth);

            // The badge is the time text width plus 6, which leaves 3 px on each side because the
            // text is drawn at badge x + 3.
            float timeBoxWidth = measureWidth(timeFont, time) + 6.0F;
            // The badge is right-aligned. Its right margin grows with smooth, so it slides in from
            // the edge while fading.
            float timeBoxX = renderX + currentWidth - sidePadding * smooth - timeBoxWidth;
            float timeBoxY = (baseRow + timeBaseline) - 0.2F;
            // The badge reuses the panel background colour with its alpha capped at 220.
            Color timeBg = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), Math.min(220, bg.getAlpha()));
            DrawHelper.drawRoundedRect(timeBoxX, timeBoxY, timeBoxWidth, 8.0D, barRadius, withAlpha(timeBg, timeBg.getAlpha() * smooth));
            drawEffectTime(ms, effect, timeBoxX + 3.0F, baseRow + timeBaseline, textColor, smooth, id);
            float textX = renderX + textIndent + sidePadding * smooth;
            String name = getEffectName(effect);
            TextUtil.drawString(ms, textFont, name, Math.round(textX), Math.round(textY), nameCol);
            rowOffset += rowHeight * alpha;
        }
    }

    private void removeFinishedEffects(Collection<EffectInstance> active) {
        Set<String> activeIds = new HashSet<>();
        for (EffectInstance effect : active) {
            activeIds.add(effect.func_188419_a().func_199286_c().getString());
        }

        // A row is removed only when its effect is gone and its fade has reached 0.02 or below.
        // Its alpha and seconds animation go with it.
        Iterator<Map.Entry<String, EffectInstance>> it = activeEffects.entrySet().iterator();
        while (it.hasNext()) {
            String id = it.next().getKey();
            float alpha = effectAlpha.getOrDefault(id, 0.0F);
            if (!activeIds.contains(id) && alpha <= 0.02F) {
                it.remove();
                effectAlpha.remove(id);
                animations.remove(id);
            }
        }
    }

    private ResourceLocation getEffectIcon(Effect effect) {
        if (effect == null || effect.getRegistryName() == null) {
            return null;
        }
        // The icon path is built from the registry name's path part under the minecraft
        // textures/mob_effect folder.
        return new ResourceLocation("minecraft",
                "textures/mob_effect/" + effect.getRegistryName().func_110623_a() + ".png");
    }

    private String getEffectName(EffectInstance effect) {
        String base = effect.func_188419_a().func_199286_c().getString();
        int amp = effect.func_76458_c();
        // An amplifier of 0 shows the bare name. Amplifier 1 gives "Name 2".
        if (amp <= 0) {
            return base;
        }
        return base + " " + (amp + 1);
    }

    private String formatDuration(EffectInstance effect) {
        // Flagged effects, negative values and values at or above 999999999 show "**:**".
        // Otherwise the value is divided by 20 for seconds, so 1250 gives 62 s and "01:02".
        if (effect.func_100011_g()) {
            return "**:**";
        }
        int dur = effect.func_76459_b();
        if (dur < 0 || dur >= 999999999) {
            return "**:**";
        }
        int seconds = Math.max(0, dur / 20);
        int minutes = seconds / 60;
        int rest = seconds % 60;
        return String.format(Locale.ROOT, "%02d:%02d", minutes, rest);
    }

    /**
     * Crossfade state for the seconds digits; the values are seconds, 0 to 59.
     */
    static final class SecondsAnimation {
        int fromSeconds = -1;
        int toSeconds = -1;
        float progress = 1.0F;

        private SecondsAnimation() {}
    }

    // плавная смена значения секунд для каждого эффекта
    private SecondsAnimation getAnimation(String id, int seconds) {
        SecondsAnimation anim = animations.get(id);
        if (anim == null) {
            anim = new SecondsAnimation();
            anim.fromSeconds = seconds;
            anim.toSeconds = seconds;
            anim.progress = 1.0F;
            animations.put(id, anim);
            return anim;
        }
        // When the seconds value changes, for example from 5 to 4, from becomes 5, to becomes 4
        // and progress restarts at 0. It then rises by 0.18 per call and is capped at 1 on the
        // sixth call.
        if (anim.toSeconds != seconds) {
            anim.fromSeconds = anim.toSeconds;
            anim.toSeconds = seconds;
            anim.progress = 0.0F;
        } else if (anim.progress < 1.0F) {
            anim.progress = Math.min(1.0F, anim.progress + 0.18F);
        }
        return anim;
    }

    /**
     * The same rules as formatDuration, with the text drawn in pieces so the seconds can
     * crossfade. The badge width still comes from the formatDuration string.
     */
    private void drawEffectTime(MatrixStack ms, EffectInstance effect, float x, float y, Color base, float alpha, String id) {
        if (effect.func_100011_g()) {
            TextUtil.drawString(ms, timeFont, "**:**", Math.round(x), Math.round(y), withAlpha(base, 255.0F * alpha));
            return;
        }
        int dur = effect.func_76459_b();
        if (dur < 0 || dur >= 999999999) {
            TextUtil.drawString(ms, timeFont, "**:**", Math.round(x), Math.round(y), withAlpha(base, 255.0F * alpha));
            return;
        }

        int seconds = Math.max(0, dur / 20);
        int minutes = seconds / 60;
        int rest = seconds % 60;
        boolean lowTime = seconds <= lowTimeSeconds;
        Color numberColor = lowTime ? new Color(255, 98, 98, 255) : base;

        // Minutes and the colon are drawn first, and the seconds start at x plus their measured
        // width.
        String minutesText = String.format(Locale.ROOT, "%02d:", minutes);
        float minutesWidth = measureWidth(timeFont, minutesText);
        TextUtil.drawString(ms, timeFont, minutesText, Math.round(x), Math.round(y), withAlpha(numberColor, 255.0F * alpha));

        SecondsAnimation anim = getAnimation(id, rest);
        // After getAnimation, toSeconds always equals rest. The negative check only guards the
        // initial -1.
        String secondsText = String.format(Locale.ROOT, "%02d", anim.toSeconds < 0 ? rest : anim.toSeconds);

        // Without a change in progress, the seconds are drawn once at full row alpha.
        if (anim.progress >= 1.0F || anim.fromSeconds < 0 || anim.fromSeconds == anim.toSeconds) {
            TextUtil.drawString(ms, timeFont, secondsText, Math.round(x + minutesWidth), Math.round(y), withAlpha(numberColor, 255.0F * alpha));
            return;
        }

        String prevSeconds = String.format(Locale.ROOT, "%02d", anim.fromSeconds);
        float t = anim.progress;
        // Old and new digits are drawn in the same spot with complementary alphas. At t = 0.36 the
        // old value shows at 64% and the new at 36% of the row alpha.
        float oldAlpha = (1.0F - t) * alpha;
        float newAlpha = t * alpha;

        TextUtil.drawString(ms, timeFont, prevSeconds, Math.round(x + minutesWidth), Math.round(y), withAlpha(numberColor, 255.0F * oldAlpha));
        TextUtil.drawString(ms, timeFont, secondsText, Math.round(x + minutesWidth), Math.round(y), withAlpha(numberColor, 255.0F * newAlpha));
    }

    private float centerOffset(float size, float height) {
        // Offset that centres an item in a band, for example (13 - 7) / 2 = 3 for the 7 px icon in
        // a 13 px row.
        return (height - size) / 2.0F;
    }

    private void showNotification(String message) {
        // Null or empty messages are dropped before reaching the overlay.
        if (message == null || message.isEmpty()) {
            return;
        }
        NotificationOverlay.show(message, -1, notificationDurationMs);
    }

    private String trimText(String text, int maxWidth) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            return "";
        }

        if (measureWidth(textFont, text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = (int) measureWidth(textFont, ellipsis);
        if (ellipsisWidth >= maxWidth) {
            return "";
        }

        int end = text.length();
        // Characters are removed from the end until the prefix plus the ellipsis width fits. If
        // nothing fits, an empty string is returned.
        while (end > 0 && measureWidth(textFont, text.substring(0, end)) + ellipsisWidth > maxWidth) {
            end--;
        }

        if (end <= 0) {
            return "";
        }
        return text.substring(0, end) + ellipsis;
    }

    private boolean isHarmful(Effect effect) {
        if (effect == null) {
            return false;
        }
        // This one effect constant counts as harmful regardless of its flag. Every other effect is
        // harmful when its flag check returns false.
        if (effect == Effects.field_204839_B) {
            return true;
        }
        return !effect.func_188408_i();
    }

    private Color withAlpha(Color base, float alpha) {
        // The float is truncated to int, then clamped to 0..255, so results of multiplying by
        // progress values can never go out of range.
        int a = MathHelper.func_76125_a((int) alpha, 0, 255);
        return new Color(base.getRed(), base.getGreen(), base.getBlue(), a);
    }

    private float measureWidth(FontTexture font, String text) {
        // Null or empty text measures 0 without asking the font.
        if (text == null || text.isEmpty()) {
            return 0.0F;
        }
        return font.getStringWidth(text);
    }

    private void drawRoundedBox(double x, double y, double w, double h, double r, Color c) {
        // Zero or negative sizes draw nothing.
        if (w <= 0.0D || h <= 0.0D) {
            return;
        }
        DrawHelper.drawRoundedRect(x, y + h, w, h, r, c);
    }

    @SubscribeEvent
    public void onMouseClick(GuiScreenEvent.MouseClickedEvent.Pre event) {
        // Dragging only starts inside the chat screen with the left button. Any other click
        // cancels a drag already in progress.
        if (!(event.getGui() instanceof ChatScreen)) {
            dragging = false;
            return;
        }
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = false;
            return;
        }
        if (mc.field_71439_g == null) {
            return;
        }

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        int left = renderX;
        int top = renderY;
        float right = renderX + currentWidth;
        float bottom = renderY + currentHeight;

        // Hit testing uses the undisplaced render position and last frame's size, not the slid
        // draw position.
        if (mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom) {
            dragging = true;
            dragOffsetX = (int) mouseX - renderX;
            dragOffsetY = (int) mouseY - renderY;
            // Cancelling the event keeps the chat screen from also handling the click that grabbed
            // the panel.
            event.setCanceled(true);
            return;
        }
        dragging = false;
    }

    @SubscribeEvent
    public void onMouseRelease(GuiScreenEvent.MouseReleasedEvent.Pre event) {
        if (!(event.getGui() instanceof ChatScreen)) {
            dragging = false;
            return;
        }
        // Only a left-button release ends the drag. Outside chat, any release ends it.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = false;
        }
    }

    @SubscribeEvent
    public void onMouseDrag(GuiScreenEvent.MouseDragEvent.Pre event) {
        if (!dragging || !(event.getGui() instanceof ChatScreen)) {
            return;
        }
        panelX = (int) event.getMouseX() - dragOffsetX;
        panelY = (int) event.getMouseY() - dragOffsetY;
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();
        // The panel is clamped so it stays fully on screen. On a 400-wide screen with a 102-wide
        // panel, x stays within 0..298. If the panel is larger than the screen, it is pinned to 0.
        panelX = Math.max(0, Math.min(panelX, (int) (screenWidth - currentWidth)));
        panelY = Math.max(0, Math.min(panelY, (int) (screenHeight - currentHeight)));
        event.setCanceled(true);
    }

}
