/*
 * Draws a rounded information box centred at the top of the screen on every full overlay pass, and
 * moves the boss bars below it. onRender picks the box content in a fixed order: a notice about
 * another feature being toggled, then the PVP countdown alone, then a single joined line of info,
 * and otherwise one element that rotates every 2.2 seconds. The inner element classes share one
 * width-and-render contract and are addressed by their position in the elements list. The boss-bar
 * handlers hide a bar whose text contains "pvp", read a countdown from it into pvpEndTime, and
 * keep lastPvpSeenTime fresh. watermarkWidth and watermarkHeight persist across frames, so the box
 * resizes gradually toward its new content size.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.gui;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class WatermarkFeature extends Feature {
    private static final FontTexture font13 = new FontTexture("sf_med.ttf", 13, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    private static final FontTexture font12 = new FontTexture("sf_med.ttf", 12, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    private static final FontTexture font11 = new FontTexture("sf_med.ttf", 11, 0.0F, 2.0F, 0.5F, FontCharset.ENG_RU);
    private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Used both as setting names and as the values that onRender, isCdOnEdge and parsePvpTime
     * compare against, so editing one of these strings changes which mode or option matches.
     */
    private static final String displayModeLabel = "\u0420\u0435\u0436\u0438\u043C \u043E\u0442\u043E\u0431\u0440\u0430\u0436\u0435\u043D\u0438\u044F";
    private static final String switchLabel = "\u041F\u0435\u0440\u0435\u043A\u043B\u044E\u0447\u0430\u0442\u044C";
    private static final String inRowLabel = "\u0412 \u0440\u044F\u0434";
    private static final String showFpsLabel = "\u041F\u043E\u043A\u0430\u0437\u044B\u0432\u0430\u0442\u044C FPS";
    private static final String showPingLabel = "\u041F\u043E\u043A\u0430\u0437\u044B\u0432\u0430\u0442\u044C Ping";
    private static final String showIpLabel = "\u041F\u043E\u043A\u0430\u0437\u044B\u0432\u0430\u0442\u044C IP";
    private static final String showPvpLabel = "\u041F\u043E\u043A\u0430\u0437\u044B\u0432\u0430\u0442\u044C \u041A\u0414";
    private static final String cdInRowLabel = "\u041A\u0414 \u0432 \u0440\u044F\u0434\u0443";
    private static final String fromEdgeLabel = "\u0421 \u043A\u0440\u0430\u044E";
    private static final String hideLabel = "\u0421\u043A\u0440\u044B\u0442\u044C";
    private static final String enabledPrefix = "\u0412\u043A\u043B\u044E\u0447\u0435\u043D\u043E: ";
    private static final String disabledPrefix = "\u0412\u044B\u043A\u043B\u044E\u0447\u0435\u043D\u043E: ";
    private static final String ipLabel = "IP";
    private static final String cdLabel = "\u041A\u0414";
    private static final String inPvpPrefix = "\u0412\u044B \u0432 PVP \u0440\u0435\u0436\u0438\u043C\u0435: ";

    /**
     * padding is also the box's top offset and part of the boss-bar shift; textOffsetX leaves room
     * for the 7-pixel dot drawn at x + 4, so text starts 7 pixels after the dot ends.
     */
    private static final float padding = 7.0F;
    private static final float cornerRadius = 8.0F;
    private static final float textBaselineY = 11.0F;
    private static final float textOffsetX = 18.0F;

    private static final int fpsElementId = 2;
    private static final int fpsElementAltId = 2;
    private static final int pvpElementId = 0;
    private static final int defaultElementId = 1;
    private static final int pingElementAltId = 2;
    private static final int pingElementId = 3;
    private static final int ipElementId = 4;

    /**
     * The order of the adds in the constructor defines the indices used by currentElementIndex and
     * getEnabledElementIndices: 0 PVP, 1 brand, 2 FPS, 3 ping, 4 IP.
     */
    private final List<InfoElement> elements = new ArrayList<>();
    private final PvpElement pvpElement = new PvpElement();
    /**
     * onRender compares this setting's value with inRowLabel to choose between the joined
     * single-line layout and the rotating one.
     */
    private final ModeSetting displayModeSetting = new ModeSetting(
            displayModeLabel,
            switchLabel,
            switchLabel,
            inRowLabel
    );
    /**
     * Only matters in the joined layout: fromEdgeLabel appends a countdown chip to the line, while
     * hideLabel replaces the whole box with the PVP element while a countdown runs.
     */
    private final ModeSetting cdInRowSetting = new ModeSetting(
            cdInRowLabel,
            fromEdgeLabel,
            fromEdgeLabel,
            hideLabel
    );
    private final BooleanSetting showPvpSetting = new BooleanSetting(showPvpLabel, true);
    private final BooleanSetting showFpsSetting = new BooleanSetting(showFpsLabel, false);
    private final BooleanSetting showPingSetting = new BooleanSetting(showPingLabel, false);
    private final BooleanSetting showIpSetting = new BooleanSetting(showIpLabel, false);

    /**
     * Index into elements of the element shown in rotating mode; it starts on the brand element.
     */
    private int currentElementIndex = defaultElementId;
    private long lastSwitchTime = 0L;
    /**
     * Wall-clock millisecond time at which the PVP countdown reaches zero; 0 means no countdown.
     */
    private long pvpEndTime = 0L;
    /**
     * Refreshed each time a PVP boss bar is intercepted; once 1800 ms pass without one, the
     * countdown counts as over.
     */
    private long lastPvpSeenTime = 0L;
    /**
     * Set only when onBossInfoPre changes the matrix stack, so onBossInfoPost restores it only in
     * that case.
     */
    private boolean bossHealthTranslated = false;

    /**
     * Keyed by feature, so features that share a name keep their own entries.
     */
    private final Map<Feature, Boolean> featureStates = new HashMap<>();
    /**
     * The first pass over the features fills featureStates without raising notices, so existing
     * states at startup are not reported as toggles.
     */
    private boolean featureStatesInitialized = false;
    private String notificationText = "";
    private Color notificationColor = new Color(120, 190, 255, 255);
    /**
     * The notice shows while notificationText is non-empty and the current time is before this
     * moment.
     */
    private long notificationUntil = 0L;
    private static final long notificationDuration = 2200L;

    /**
     * timePattern matches one- or two-digit minutes and two-digit seconds; numberPattern matches
     * standalone numbers of up to three digits, so a four-digit run is skipped instead of being
     * split.
     */
    private static final Pattern timePattern = Pattern.compile("(\\d{1,2}):(\\d{2})");
    private static final Pattern numberPattern = Pattern.compile("\\b(\\d{1,3})\\b");

    /**
     * Animated box size carried between frames; onRender moves it toward the target size of the
     * current content.
     */
    private float watermarkWidth = 86.0F;
    private float watermarkHeight = 15.0F;

    public WatermarkFeature() {
        super("Watermark", 0,
                "\u0414\u0438\u043D\u0430\u043C\u0438\u0447\u0435\u0441\u043A\u0438\u0439 \u043E\u0441\u0442\u0440\u043E\u0432 \u0441 \u043F\u043E\u043B\u0435\u0437\u043D\u043E\u0439 \u0438\u043D\u0444\u043E\u0440\u043C\u0430\u0446\u0438\u0435\u0439",
                Feature.Category.Interface, "o");
        addSetting(displayModeSetting);
        addSetting(cdInRowSetting);
        addSetting(showPvpSetting);
        addSetting(showFpsSetting);
        addSetting(showPingSetting);
        addSetting(showIpSetting);
        elements.add(pvpElement);
        elements.add(new BrandElement());
        elements.add(new FpsElement());
        elements.add(new PingElement());
        elements.add(new IpElement());
    }

    public int getWidth() {
        return Math.round(watermarkWidth);
    }

    public int getPadding() {
        return Math.round(padding);
    }

    public void onScreenResize(int width, int height) {
    }

    /**
     * Half of the reported width minus half of the current animated width, so the box stays
     * centred while its width changes.
     */
    private float getX() {
        return FeatureManager.mc.func_228018_at_().func_198107_o() / 2.0F - watermarkWidth / 2.0F;
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post post) {
        // Only the ALL overlay pass draws the box, so it is drawn once per frame and not once for
        // each overlay element.
        if (post.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71441_e == null) return;
        // Clears a stale countdown once no PVP boss bar has been seen for 1800 ms, for example
        // after the server removes the bar.
        if (System.currentTimeMillis() - lastPvpSeenTime > 1800L) {
            pvpEndTime = 0L;
        }
        // Runs before the layout is chosen so that a toggle made in this frame can take over the
        // box right away.
        updateFeatureStates();

        boolean notificationActive = isNotificationActive();
        MatrixStack matrixStack = post.getMatrixStack();
        // A running notice turns off the joined layout and everything that depends on it, so the
        // notice replaces any other content.
        boolean inRowMode = !notificationActive && inRowLabel.equals(displayModeSetting.getValue());
        boolean cdInRowMode = inRowMode && hideLabel.equals(cdInRowSetting.getValue());
        // Example: the joined layout, cdInRowSetting set to hideLabel, PVP shown and a countdown
        // running leaves only the PVP element; if the countdown is not running, the joined line is
        // drawn instead.
        boolean pvpOnly = cdInRowMode && showPvpSetting.getValue() && pvpElement.isActive();
        InfoElement info;
        if (notificationActive) {
            info = null;
        } else if (pvpOnly) {
            info = pvpElement;
        } else if (inRowMode) {
            info = null;
        } else {
            updateCurrentElement();
            info = getCurrentElement();
            if (info == null) return;
        }

        // Each target width comes from the same source that renders that content, so the box fits
        // the text that is drawn.
        float baseWidth = notificationActive ? getNotificationWidth() :
                (pvpOnly ? pvpElement.getWidth(false) :
                        inRowMode ? getInRowWidth() : info.getWidth(false));
        float baseHeight = 15.0F;
        // With factor 0.18 the stored size is blended toward the target each frame instead of
        // jumping, so a change of content resizes the box over several frames.
        watermarkWidth = MathHelper.func_219799_g(0.18F, watermarkWidth, baseWidth);
        watermarkHeight = MathHelper.func_219799_g(0.18F, watermarkHeight, baseHeight);

        float boxX = getX();
        float boxY = padding;
        boolean whiteTheme = gui.isWhiteTheme();
        Color bgColor = gui.applyInterfaceBackgroundOpacity(whiteTheme ? new Color(246, 246, 246, 220) : new Color(11, 13, 18, 225));
        Color outlineColor = whiteTheme ? new Color(175, 175, 175, 110) : new Color(255, 255, 255, 34);
        Color textColor = whiteTheme ? new Color(36, 36, 36, 255) : new Color(245, 245, 245, 255);
        Color dotColor = whiteTheme ? new Color(94, 94, 94, 220) : new Color(185, 185, 185, 220);

        // The outline is drawn after the fill so that it stays visible on top of it.
        drawRoundedBox(boxX, boxY, watermarkWidth, watermarkHeight, cornerRadius, bgColor);
        DrawHelper.drawRoundedOutline(boxX, boxY, watermarkWidth, watermarkHeight, cornerRadius, 1.0F, outlineColor);

        if (notificationActive) {
            renderNotification(matrixStack, boxX, boxY, textColor);
        } else if (pvpOnly) {
            pvpElement.render(matrixStack, boxX, boxY, watermarkWidth, watermarkHeight, textColor);
        } else if (inRowMode) {
            renderInRow(matrixStack, boxX, boxY, textColor);
        } else {
            info.render(matrixStack, boxX, boxY, watermarkWidth, watermarkHeight, textColor);
        }
    }

    // Remembers every feature's state and shows a short notice when one of them is toggled.
    private void updateFeatureStates() {
        if (FeatureManager.getfeatures() == null || FeatureManager.getfeatures().isEmpty()) return;
        // If the list is null or empty, nothing is recorded and initialization waits for a later
        // frame.
        if (!featureStatesInitialized) {
            for (Feature feature : FeatureManager.getfeatures()) {
                if (feature == null) continue;
                featureStates.put(feature, feature.isEnable());
            }
            featureStatesInitialized = true;
            return;
        }
        for (Feature feature : FeatureManager.getfeatures()) {
            // This feature is left out of change detection, so switching the watermark itself
            // raises no notice.
            if (feature == null || feature == this) continue;
            String name = feature.getName();
            boolean enabled = feature.isEnable();
            Boolean previous = featureStates.get(feature);
            // A feature not seen before has no previous entry. It is recorded silently rather than
            // reported.
            if (previous != null && previous != enabled) {
                // When several features change within one frame, each overwrites the notice, so
                // the one that comes last in the feature list is shown.
                notificationText = (enabled ? enabledPrefix : disabledPrefix) + name;
                notificationColor = enabled ? new Color(95, 220, 115, 255) : new Color(245, 105, 105, 255);
                notificationUntil = System.currentTimeMillis() + notificationDuration;
            }
            featureStates.put(feature, enabled);
        }
    }

    private boolean isNotificationActive() {
        return !notificationText.isEmpty() && System.currentTimeMillis() < notificationUntil;
    }

    /**
     * 24 is textOffsetX (18) plus 6 pixels of right margin; the same constant is used by the other
     * text widths.
     */
    private float getNotificationWidth() {
        return 24.0F + measureText(font12, notificationText);
    }

    private void renderNotification(MatrixStack matrixStack, float boxX, float boxY, Color textColor) {
        drawRoundedBox(boxX + 4.0F, boxY + 4.0F, 7.0, 7.0, 3.0, notificationColor);
        drawText(matrixStack, font12, notificationText, boxX + textOffsetX, boxY + textBaselineY, textColor);
    }

    private void renderInRow(MatrixStack matrixStack, float boxX, float boxY, Color textColor) {
        Color uiColor = new Color(Colors.uiColor.getColor(), true);
        drawRoundedBox(boxX + 4.0F, boxY + 4.0F, 7.0, 7.0, 3.0, uiColor);
        float textX = boxX + textOffsetX;
        float textY = boxY + textBaselineY;
        String line = buildInfoText(false);
        // Without an active edge countdown the plain joined line is drawn; otherwise the line gets
        // a trailing separator and a red chip with the countdown.
        if (!isCdOnEdge()) {
            drawText(matrixStack, font12, line, textX, textY, textColor);
            return;
        }
        String lineWithSep = line + " | ";
        drawText(matrixStack, font12, lineWithSep, textX, textY, textColor);
        String cdText = cdLabel + " " + formatPvpCountdown();
        // The chip starts where the measured "line | " ends, and the box is 2 pixels wider on each
        // side (x - 2, width + 4), leaving a margin around the digits.
        float cdX = textX + measureText(font12, lineWithSep);
        float cdWidth = measureText(font12, cdText) + 4.0F;
        float cdHeight = 8.0F;
        // The chip top sits 7.5 pixels above the text baseline and is 8 pixels high, so it sits
        // behind the glyphs.
        float cdY = textY - 7.5F;
        drawRoundedBox(cdX - 2.0F, cdY, cdWidth, cdHeight, 2.5, new Color(185, 52, 52, 195));
        drawText(matrixStack, font12, cdText, cdX, textY, new Color(255, 255, 255, 255));
    }

    /**
     * Must stay in step with renderInRow: both build the same strings, so a change to one layout
     * needs the same change in the other, or the box will clip or pad the text.
     */
    private float getInRowWidth() {
        String line = buildInfoText(false);
        if (!isCdOnEdge()) {
            return 24.0F + measureText(font12, line);
        }
        String separator = " | ";
        String cdText = cdLabel + " " + formatPvpCountdown();
        float baseWidth = measureText(font12, line + separator);
        return 24.0F + baseWidth + measureText(font12, cdText) + 4.0F;
    }

    /**
     * The brand text always comes first. FPS, ping and IP follow in that order when enabled,
     * joined by " | ". A ping of -1 is shown as "--".
     */
    private String buildInfoText(boolean includePvp) {
        List<String> parts = new ArrayList<>();
        parts.add("EvnoNix");
        if (showFpsSetting.getValue()) {
            parts.add(getFpsText());
        }
        if (showPingSetting.getValue()) {
            int ping = getPing();
            parts.add("Ping " + (ping < 0 ? "--" : ping) + " ms");
        }
        if (showIpSetting.getValue()) {
            parts.add("IP " + truncate(getServerName(), 20));
        }
        if (includePvp && isCdOnEdge()) {
            parts.add(cdLabel + " " + formatPvpCountdown());
        }
        return String.join(" | ", parts);
    }

    /**
     * True only while PVP display is on, a countdown is active and the edge option is selected;
     * both the width and the render path check it so they agree.
     */
    private boolean isCdOnEdge() {
        return showPvpSetting.getValue() && pvpElement.isActive() && fromEdgeLabel.equals(cdInRowSetting.getValue());
    }

    // Cycles through the enabled elements; an active PVP countdown takes precedence.
    private void updateCurrentElement() {
        if (showPvpSetting.getValue() && pvpElement.isActive()) {
            currentElementIndex = pvpElementId;
            return;
        }

        // Rotation order follows the ascending element indices that getEnabledElementIndices
        // returns; the brand is always included, so with every option off only the brand is shown.
        List<Integer> enabled = getEnabledElementIndices();
        if (enabled.isEmpty()) {
            currentElementIndex = defaultElementId;
            return;
        }
        if (enabled.size() == 1) {
            currentElementIndex = enabled.get(0);
            return;
        }
        // If the option that was showing has just been switched off, rotation restarts from the
        // first enabled element.
        if (!enabled.contains(currentElementIndex)) {
            currentElementIndex = enabled.get(0);
        }

        long now = System.currentTimeMillis();
        // An element stays on screen for at least 2200 ms; lastSwitchTime is updated only when a
        // switch happens.
        if (now - lastSwitchTime < 2200L) return;
        lastSwitchTime = now;

        int pos = enabled.indexOf(currentElementIndex);
        // Example: enabled [1, 2, 3] with current index 3 gives pos 2 and (2 + 1) % 3 = 0, so the
        // brand element (index 1) comes next.
        currentElementIndex = enabled.get((pos + 1) % enabled.size());
    }

    /**
     * Returns element indices, not positions in this list; the PVP index 0 is never included
     * because it is handled before rotation.
     */
    private List<Integer> getEnabledElementIndices() {
        List<Integer> enabled = new ArrayList<>();
        enabled.add(defaultElementId);
        if (showFpsSetting.getValue()) enabled.add(fpsElementAltId);
        if (showPingSetting.getValue()) enabled.add(pingElementId);
        if (showIpSetting.getValue()) enabled.add(ipElementId);
        return enabled;
    }

    private InfoElement getCurrentElement() {
        if (elements.isEmpty()) return null;
        // Guards against an index outside the elements list by falling back to the brand element.
        if (currentElementIndex < 0 || currentElementIndex >= elements.size()) {
            currentElementIndex = defaultElementId;
        }
        InfoElement current = elements.get(currentElementIndex);
        // Only PvpElement can report itself inactive, so the fallback loop below matters only when
        // index 0 is stored and its countdown has ended.
        if (current.isActive()) return current;

        for (int index : getEnabledElementIndices()) {
            if (index >= 0 && index < elements.size() && elements.get(index).isActive()) {
                return elements.get(index);
            }
        }
        // Reached only if no enabled element is active; the brand element at index 1 always
        // reports itself active.
        return elements.get(defaultElementId);
    }

    @SubscribeEvent
    public void onMouseClick(GuiScreenEvent.MouseClickedEvent.Pre pre) {
        if (FeatureManager.mc.field_71462_r instanceof ChatScreen && isEnable()) return;
    }

    // Shifts the boss bars down so they do not overlap the watermark.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBossInfoPre(RenderGameOverlayEvent.Pre pre) {
        if (!isEnable()) return;
        if (pre.getType() == RenderGameOverlayEvent.ElementType.BOSSHEALTH) {
            // The shift equals the current animated box height plus padding, so the boss bars move
            // together with the box as it resizes.
            pre.getMatrixStack().func_227860_a_();
            pre.getMatrixStack().func_227861_a_(0.0, watermarkHeight + padding, 0.0);
            bossHealthTranslated = true;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBossInfoPost(RenderGameOverlayEvent.Post post) {
        if (!isEnable()) return;
        // The flag pairs this restore with the change made in onBossInfoPre, so a frame in which
        // the pre handler did not act leaves the stack untouched.
        if (post.getType() == RenderGameOverlayEvent.ElementType.BOSSHEALTH && bossHealthTranslated) {
            post.getMatrixStack().func_227865_b_();
            bossHealthTranslated = false;
        }
    }

    // Hides the server's PVP boss bar and takes the countdown from its text.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBossInfo(RenderGameOverlayEvent.BossInfo info) {
        if (!isEnable()) return;
        if (!showPvpSetting.getValue()) return;

        // The text check is case-insensitive; bars without "pvp" in their text are drawn as usual.
        if (info.getBossInfo() == null || info.getBossInfo().func_186744_e() == null) return;
        String raw = info.getBossInfo().func_186744_e().getString();
        if (raw == null) raw = "";
        if (!raw.toLowerCase().contains("pvp")) return;

        parsePvpTime(raw);
        lastPvpSeenTime = System.currentTimeMillis();
        // Cancelling the event stops this bar from being drawn once its countdown has been taken
        // into pvpEndTime.
        info.setCanceled(true);
    }

    private int getPing() {
        if (FeatureManager.mc.field_71439_g == null || FeatureManager.mc.func_147114_u() == null) return -1;
        // Looks up this player's own entry by profile id; -1 means there is no player, no
        // connection or no entry, which the ping texts show as "--".
        NetworkPlayerInfo info = FeatureManager.mc.func_147114_u().func_175102_a(FeatureManager.mc.field_71439_g.func_146103_bH().getId());
        return info != null ? info.func_178853_c() : -1;
    }

    private String getFpsText() {
        if(FeatureManager.mc.field_71426_K == null || FeatureManager.mc.field_71426_K.isEmpty()) return "0 FPS";
        // Only the first space-separated token is kept. A string made only of spaces splits into
        // an empty array, which the length check turns into "0".
        String[] fpsArr = FeatureManager.mc.field_71426_K.split(" ");
        String fps = fpsArr.length > 0 ? fpsArr[0] : "0";
        return fps + " FPS";
    }

    private String getServerName() {
        // Both the no-player case and the func_71356_B case report "Singleplayer"; "Unknown"
        // appears only when neither holds and func_147104_D returns null.
        if (FeatureManager.mc.field_71439_g == null) return "Singleplayer";
        if (FeatureManager.mc.func_71356_B()) return "Singleplayer";
        if (FeatureManager.mc.func_147104_D() != null) return FeatureManager.mc.func_147104_D().field_78845_b;
        return "Unknown";
    }

    private String truncate(String s, int max) {
        if (s == null) return "";
        if (s.length() <= max) return s;
        // Example with max 20: a 25-character name becomes its first 17 characters plus "...", 20
        // in all; names of 20 characters or fewer are kept whole.
        return s.substring(0, Math.max(0, max - 3)) + "...";
    }

    private String formatPvpCountdown() {
        long ms = Math.max(0L, pvpEndTime - System.currentTimeMillis());
        // Rounds up to whole seconds, so 1500 ms left shows "02" and zero shows "00"; the value
        // stays in seconds, so 75 s is shown as "75" and not as minutes.
        int seconds = (int) Math.ceil(ms / 1000.0D);
        return String.format("%02d", Math.max(0, seconds));
    }

    // Reads "mm:ss" first; otherwise uses the last number in the text as seconds.
    private void parsePvpTime(String bossText) {
        String text = bossText.toLowerCase();
        if (!text.contains("pvp")) return;
        // An outside-PVP message clears the countdown at once instead of reading numbers from it.
        if (text.contains("outside pvp") || text.contains("\u0432\u043D\u0435 pvp")) {
            pvpEndTime = 0L;
            return;
        }

        long now = System.currentTimeMillis();
        Matcher timeMatcher = timePattern.matcher(text);
        // Only the first time match is used. Example: "pvp 0:45" gives 0 * 60 + 45 = 45, so
        // pvpEndTime = now + 45000.
        if (timeMatcher.find()) {
            int minutes = parseIntSafe(timeMatcher.group(1));
            int seconds = parseIntSafe(timeMatcher.group(2));
            int total = Math.max(0, minutes * 60 + seconds);
            // A zero total such as "0:00" does not stop the search; it falls through to the number
            // scan, which then finds only zeros and leaves pvpEndTime unchanged.
            if (total > 0) {
                pvpEndTime = now + total * 1000L;
                return;
            }
        }

        // Every standalone number is scanned and the last one is kept. Example: "pvp 15" gives
        // pvpEndTime = now + 15000.
        Matcher numberMatcher = numberPattern.matcher(text);
        int lastValue = -1;
        while (numberMatcher.find()) {
            lastValue = parseIntSafe(numberMatcher.group(1));
        }
        if (lastValue > 0) {
            pvpEndTime = now + lastValue * 1000L;
        }
    }

    private int parseIntSafe(String value) {
        try {
            // Any parse failure yields 0, which the callers treat as "no time found".
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return 0;
        }
    }

    private float measureText(FontTexture font, String text) {
        String safeText = text == null ? "" : text;
        try {
            // If the custom font fails for any reason, the width comes from the client's default
            // font, so layout still works without the custom font.
            return font.getStringWidth(safeText);
        } catch (Throwable ignored) {
            return FeatureManager.mc.field_71466_p.func_78256_a(safeText);
        }
    }

    private void drawText(MatrixStack matrixStack, FontTexture font, String text, float x, float y, Color color) {
        String safeText = text == null ? "" : text;
        try {
            // The custom font path rounds the position to whole pixels; the fallback font keeps
            // the float coordinates.
            TextUtil.drawString(matrixStack, font, safeText, Math.round(x), Math.round(y), color);
        } catch (Throwable ignored) {
            FeatureManager.mc.field_71466_p.func_238405_a_(matrixStack, safeText, x, y, color.getRGB());
        }
    }

    private void drawRoundedBox(double x, double y, double width, double height, double radius, Color color) {
        // Zero or negative sizes draw nothing. The bottom edge, y + height, is passed as
        // drawRoundedRect's y argument.
        if (width <= 0.0D || height <= 0.0D) return;
        DrawHelper.drawRoundedRect(x, y + height, width, height, radius, color);
    }

    private Color withAlpha(Color color, float alpha) {
        int a = MathHelper.func_76125_a((int) alpha, 0, 255);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
    }

    /**
     * Shared contract for the box contents: isActive decides whether an element may be shown,
     * getWidth supplies the target box width, and render draws into the box at x, y using the
     * given text colour.
     */
    abstract class InfoElement {
        private InfoElement() {
        }

        abstract boolean isActive();

        abstract float getWidth(boolean expanded);

        abstract float getHeight(boolean expanded);

        abstract void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor);
    }

    class BrandElement extends InfoElement {
        private BrandElement() {
            super();
        }

        @Override
        boolean isActive() {
            return true;
        }

        @Override
        float getWidth(boolean expanded) {
            // 26 rather than 24 because the brand uses the larger font13, which leaves a slightly
            // wider right margin.
            return 26.0F + measureText(font13, "EvnoNix");
        }

        @Override
        float getHeight(boolean expanded) {
            return 15.0F;
        }

        @Override
        void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor) {
            Color uiColor = new Color(Colors.uiColor.getColor(), true);
            drawRoundedBox(x + 4.0F, y + 4.0F, 7.0, 7.0, 3.0, uiColor);
            drawText(matrixStack, font13, "EvnoNix", x + textOffsetX, y + textBaselineY, textColor);
        }
    }

    class FpsElement extends InfoElement {
        private FpsElement() {
            super();
        }

        @Override
        boolean isActive() {
            return true;
        }

        @Override
        float getWidth(boolean expanded) {
            String fpsText = getFpsText();
            return 24.0F + measureText(font12, fpsText);
        }

        @Override
        float getHeight(boolean expanded) {
            return 15.0F;
        }

        @Override
        void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor) {
            drawRoundedBox(x + 4.0F, y + 4.0F, 7.0, 7.0, 3.0, new Color(80, 210, 120, 255));
            drawText(matrixStack, font12, getFpsText(), x + textOffsetX, y + textBaselineY, textColor);
        }
    }

    class PingElement extends InfoElement {
        private PingElement() {
            super();
        }

        @Override
        boolean isActive() {
            return true;
        }

        @Override
        float getWidth(boolean expanded) {
            // Uses "Ping: " with a colon, unlike the joined line, so this width must match the
            // string built in render below.
            String pingText = "Ping: " + (getPing() < 0 ? "--" : getPing()) + " ms";
            return 24.0F + measureText(font12, pingText);
        }

        @Override
        float getHeight(boolean expanded) {
            return 15.0F;
        }

        @Override
        void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor) {
            drawRoundedBox(x + 4.0F, y + 4.0F, 7.0, 7.0, 3.0, new Color(243, 196, 82, 255));
            drawText(matrixStack, font12, "Ping: " + (getPing() < 0 ? "--" : getPing()) + " ms", x + textOffsetX, y + textBaselineY, textColor);
        }
    }

    class IpElement extends InfoElement {
        private IpElement() {
            super();
        }

        @Override
        boolean isActive() {
            return true;
        }

        @Override
        float getWidth(boolean expanded) {
            String ipText = "IP: " + truncate(getServerName(), 20);
            return 24.0F + measureText(font12, ipText);
        }

        @Override
        float getHeight(boolean expanded) {
            return 15.0F;
        }

        @Override
        void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor) {
            drawRoundedBox(x + 4.0F, y + 4.0F, 7.0, 7.0, 3.0, new Color(84, 152, 255, 255));
            drawText(matrixStack, font12, "IP: " + truncate(getServerName(), 20), x + textOffsetX, y + textBaselineY, textColor);
        }
    }

    class PvpElement extends InfoElement {
        private PvpElement() {
            super();
        }

        @Override
        boolean isActive() {
            long now = System.currentTimeMillis();
            // Active only while the countdown has time left and a PVP bar was seen in the last
            // 1800 ms, the same window onRender uses to clear pvpEndTime.
            return pvpEndTime > now && (now - lastPvpSeenTime) < 1800L;
        }

        @Override
        float getWidth(boolean expanded) {
            String countdown = formatPvpCountdown();
            String pvpText = inPvpPrefix + countdown;
            // 30 instead of 24 covers the 4-pixel gap between the label and the digits plus the
            // chip's 2-pixel overhang on the right.
            return 30.0F + measureText(font12, pvpText);
        }

        @Override
        float getHeight(boolean expanded) {
            return 15.0F;
        }

        @Override
        void render(MatrixStack matrixStack, float x, float y, float width, float height, Color textColor) {
            drawRoundedBox(x + 4.0F, y + 4.0F, 7.0, 7.0, 3.0, new Color(255, 155, 90, 255));
            String label = inPvpPrefix;
            String value = formatPvpCountdown();
            float textX = x + textOffsetX;
            float textY = y + textBaselineY;
            drawText(matrixStack, font12, label, textX, textY, textColor);
            float valueWidth = measureText(font12, value);
            // The digits start 4 pixels after the measured label; their chip starts 2 pixels
            // before them and is 4 pixels wider, so it overhangs by 2 on each side.
            float valueX = textX + measureText(font12, label) + 4.0F;
            float chipWidth = valueWidth + 4.0F;
            float chipHeight = 8.0F;
            // The chip top sits 7.7 pixels above the baseline, slightly higher than the 7.5 used
            // by the chip in the joined layout.
            float chipY = textY - 7.7F;
            drawRoundedBox(valueX - 2.0F, chipY, chipWidth, chipHeight, 2.5, new Color(185, 52, 52, 195));
            drawText(matrixStack, font12, value, valueX, textY, new Color(255, 255, 255, 255));
        }
    }
}
