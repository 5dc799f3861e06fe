/*
 * Highlights chosen item types in the hotbar and in container screens by drawing a soft glow and a
 * rounded outline, in a per-item color, at matching slots. The constructor registers the glow and
 * outline toggles and the intensity slider, then a toggle and a color setting for each item, kept
 * together as ItemEntry records. findEntry maps a slot's stack to the first enabled record with
 * the same Item. The hotbar glow comes from the static renderHotbarHighlights, which reads the
 * stored instance, while the hotbar outline and the container highlights come from event handlers
 * on this object. Each path enables blending and disables depth testing before drawing, and turns
 * depth testing back on afterwards.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ItemHighlight
extends Feature {
    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Set by the constructor so the static renderHotbarHighlights can reach the feature; it holds
     * the most recently constructed object and stays null until one exists.
     */
    private static ItemHighlight instance;
    /**
     * Scanned in insertion order by findEntry, so if two entries share an Item, the first enabled
     * one wins.
     */
    private final List<ItemEntry> entries = new ArrayList<ItemEntry>();
    /**
     * Keyed by each item's toggle so getColorSetting can return the color paired with it; lookups
     * rely on BooleanSetting's equals and hashCode.
     */
    private final Map<BooleanSetting, ColorSetting> colorSettings = new HashMap<BooleanSetting, ColorSetting>();
    private final BooleanSetting glowSetting = new BooleanSetting("\u0421\u0432\u0435\u0447\u0435\u043d\u0438\u0435", true);
    private final BooleanSetting outlineSetting = new BooleanSetting("\u041e\u0431\u0432\u043e\u0434\u043a\u0430", true);
    /**
     * Slider from 0 to 255 in steps of 1, default 80; getAlpha turns its value into the glow's
     * alpha.
     */
    private final ModeSetting intensitySetting = new ModeSetting("\u0418\u043d\u0442\u0435\u043d\u0441\u0438\u0432\u043d\u043e\u0441\u0442\u044c \u0441\u0432\u0435\u0447\u0435\u043d\u0438\u044f", "80").setAsSlider(0.0f, 255.0f, 80.0f, 1.0f);
    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_HEIGHT = 22;

    public ItemHighlight() {
        super(ObfText.decodeText("llIllllIllllllIlllIIIlIllllIIllIllIllIllllIIlllllllllIIIlllllIIIlllllIll"), 0, "\u041f\u043e\u0434\u0441\u0432\u0435\u0447\u0438\u0432\u0430\u0435\u0442 \u0432\u0430\u0436\u043d\u044b\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b \u0432 \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u0435", Category.Visuals, "ItemColor");
        instance = this;
        this.addSetting(this.glowSetting);
        this.addSetting(this.outlineSetting);
        this.addSetting(this.intensitySetting);
        this.addItemEntry("\u042d\u043d\u0434\u0435\u0440 \u0436\u0435\u043c\u0447\u0443\u0433", Items.field_151079_bi, -14102139, true);
        this.addItemEntry("\u0421\u043d\u0435\u0436\u043e\u043a", Items.field_151126_ay, -2691329, true);
        this.addItemEntry("\u0422\u0440\u0430\u043f\u043a\u0430", Items.field_185162_cT, -4694785, true);
        this.addItemEntry("\u0421\u0442\u0430\u043d", Items.field_151156_bN, -855310, true);
        this.addItemEntry("\u0421\u0432\u0435\u0442\u0438\u043b\u044c\u043d\u0438\u043a \u0418\u043b\u0430\u043d\u0434\u0435\u0440\u0430", Items.field_221697_cK, -30208, true);
        this.addItemEntry("\u0412\u0437\u0440\u044b\u0432\u043d\u0430\u044f \u0422\u0440\u0430\u043f\u043a\u0430", Items.field_179562_cC, -11352157, true);
        this.addItemEntry("\u0422\u0440\u0430\u043f\u043a\u0430", Items.field_234760_kn_, -8762806, true);
        this.addItemEntry("\u041f\u043b\u0430\u0441\u0442", Items.field_203180_bP, -7640258, true);
        this.addItemEntry("\u0417\u043e\u043b\u043e\u0442\u043e\u0435 \u044f\u0431\u043b\u043e\u043a\u043e", Items.field_151153_ao, -604672, true);
        this.addItemEntry("\u0427\u0430\u0440\u043a\u0430", Items.field_196100_at, -41037, true);
        this.addItemEntry("\u041f\u043b\u043e\u0434 \u0445\u043e\u0440\u0443\u0441\u0430", Items.field_185161_cS, -4694785, true);
        this.addItemEntry("\u0414\u0435\u0437\u043e\u0440\u0438\u0435\u043d\u0442\u0430\u0446\u0438\u044f", Items.field_151061_bv, -10233494, true);
        this.addItemEntry("\u041e\u0433\u043d\u0435\u043d\u043d\u044b\u0439 \u0417\u0430\u0440\u044f\u0434", Items.field_151059_bz, -1017308, true);
        this.addItemEntry("\u042f\u0432\u043d\u0430\u044f \u041f\u044b\u043b\u044c", Items.field_151102_aT, -1, true);
        this.addItemEntry("\u0422\u043e\u0442\u0435\u043c", Items.field_190929_cY, -865972, true);
        this.addItemEntry("\u0411\u0443\u0442\u044b\u043b\u043e\u0447\u043a\u0430 \u0441 \u043e\u043f\u044b\u0442\u043e\u043c", Items.field_151062_by, -9444397, true);
        this.addItemEntry("\u041a\u0440\u0438\u0441\u0442\u0430\u043b\u043b \u042d\u043d\u0434\u0430", Items.field_185158_cP, -41001, true);
        this.addItemEntry("\u0424\u0435\u0439\u0435\u0440\u0432\u0435\u0440\u043a", Items.field_196152_dE, -9590785, true);
        this.addItemEntry("\u042d\u043b\u0438\u0442\u0440\u044b", Items.field_185160_cR, -8750470, true);
        this.addItemEntry("\u0422\u0440\u0435\u0437\u0443\u0431\u0435\u0446", Items.field_203184_eO, -11549705, true);
    }

    /**
     * Registers a toggle and a color setting named after the item plus a suffix, links them in
     * colorSettings and appends an ItemEntry, so settings are listed in the order of these calls.
     */
    private void addItemEntry(String name, Item item, int color, boolean enabled) {
        BooleanSetting setting = new BooleanSetting(name, enabled);
        ColorSetting colorSetting = new ColorSetting(name + " \u0426\u0432\u0435\u0442", color);
        this.addSetting(setting);
        this.addSetting(colorSetting);
        this.colorSettings.put(setting, colorSetting);
        this.entries.add(new ItemEntry(item, setting, colorSetting));
    }

    public ColorSetting getColorSetting(BooleanSetting setting) {
        return this.colorSettings.get(setting);
    }

    /**
     * Draws only the glow, and only when an instance exists, the feature is enabled, glow is on,
     * and both mc.field_71439_g and mc.field_71441_e are set. The caller supplies the screen size.
     */
    public static void renderHotbarHighlights(MatrixStack stack, int screenWidth, int screenHeight) {
        ItemHighlight module = instance;
        if (module == null) {
            return;
        }
        if (!module.isEnable()) {
            return;
        }
        if (!module.glowSetting.isEnabled()) {
            return;
        }
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        // The hotbar is 182 px wide and centred, and its top edge sits 22 px above the screen
        // bottom. For example, with a screen 427 px wide and 240 px high, x = 122 and y = 218.
        int x = (screenWidth - HOTBAR_WIDTH) / 2;
        int y = screenHeight - HOTBAR_HEIGHT;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        // Indexes 0 through 8 are read with func_70301_a; each index whose stack matches no
        // enabled entry is skipped.
        for (int slot = 0; slot < 9; ++slot) {
            ItemEntry entry = module.findEntry(mc.field_71439_g.field_71071_by.func_70301_a(slot));
            if (entry == null) continue;
            // Slot n starts at x + 2 + 20n. With x = 122 and y = 218, slot 0 sits at 124, 220, and
            // after drawGlow's shift and the offsets 1.0 and 0.75, the glow origin is 123.0,
            // 238.75.
            module.drawGlow(stack, x + 2 + slot * 20, y + 2, new Color(entry.color.getColor(), true), 1.0, 0.75, module.getAlpha());
        }
        RenderSystem.enableDepthTest();
    }

    @SubscribeEvent
    public void onRenderOverlayPost(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR) {
            return;
        }
        if (!this.isEnable()) {
            return;
        }
        if (!this.outlineSetting.isEnabled()) {
            return;
        }
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        MatrixStack stack = event.getMatrixStack();
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();
        int startX = (screenWidth - HOTBAR_WIDTH) / 2;
        int y = screenHeight - HOTBAR_HEIGHT;
        // The push and pop restore the matrix after drawing; blending lets the translucent colors
        // mix, and with depth testing off the shapes are not rejected by depth.
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        for (int slot = 0; slot < 9; ++slot) {
            ItemEntry entry = this.findEntry(mc.field_71439_g.field_71071_by.func_70301_a(slot));
            if (entry == null) continue;
            this.drawOutline(stack, startX + 2 + slot * 20, y + 2, new Color(entry.color.getColor(), true), 1.0, 0.75);
        }
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    @SubscribeEvent
    public void onContainerBackground(GuiContainerEvent.DrawBackground event) {
        if (!this.isEnable()) {
            return;
        }
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        if (!(event.getGuiContainer() instanceof ContainerScreen)) {
            return;
        }
        ContainerScreen screen = (ContainerScreen)event.getGuiContainer();
        int guiLeft = screen.getGuiLeft();
        int guiTop = screen.getGuiTop();
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        for (Slot slot : screen.func_212873_a_().field_75151_b) {
            ItemEntry entry;
            // A slot is skipped if func_111238_b returns false or its stack matches no enabled
            // entry; the assignment inside the condition leaves entry set for the code below.
            if (!slot.func_111238_b() || (entry = this.findEntry(slot.func_75211_c())) == null) continue;
            // Slot coordinates are relative to the screen, so they are shifted by getGuiLeft and
            // getGuiTop.
            int x = guiLeft + slot.field_75223_e;
            int y = guiTop + slot.field_75221_f;
            if (this.glowSetting.isEnabled()) {
                // Negative offsets move the shape a quarter pixel left and up, where the hotbar
                // uses positive ones. For a slot at 60, 40 the glow origin is 57.75, 57.75.
                this.drawGlow(event.getMatrixStack(), x, y, new Color(entry.color.getColor(), true), -0.25, -0.25, this.getAlpha());
            }
            if (!this.outlineSetting.isEnabled()) continue;
            // For the same slot at 60, 40 the outline origin is 58.75, 56.75.
            this.drawOutline(event.getMatrixStack(), x, y, new Color(entry.color.getColor(), true), -0.25, -0.25);
        }
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    private ItemEntry findEntry(ItemStack stack) {
        // Returns null for a null stack or one where func_190926_b is true, so callers only test
        // the result for null.
        if (stack == null || stack.func_190926_b()) {
            return null;
        }
        Item item = stack.func_77973_b();
        for (ItemEntry entry : this.entries) {
            // Items are compared by reference. Disabled entries are passed over, so a later entry
            // with the same Item can still match.
            if (!entry.setting.isEnabled() || entry.item != item) continue;
            return entry;
        }
        return null;
    }

    private void drawHighlight(MatrixStack stack, int x, int y, Color color, double xOffset, double yOffset) {
        Color glowColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 80);
        Color outlineColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 200);
        DrawHelper.drawGlow(x - 2 + xOffset, y + 18 + yOffset, 20, 20, 6, glowColor);
        DrawHelper.drawRoundedRectOutline(x - 1 + xOffset, y + 17 + yOffset, 18.0, 18.0, 2.5, 1.2f, outlineColor);
    }

    private int getAlpha() {
        // Truncates the slider value to int and clamps it to 0..255, so 80.7 becomes 80 and 300
        // becomes 255; java.awt.Color throws for alpha outside that range.
        return Math.max(0, Math.min(255, (int)this.intensitySetting.getCurrentValue()));
    }

    private void drawGlow(MatrixStack stack, int x, int y, Color color, double xOffset, double yOffset, int alpha) {
        // Keeps only the RGB of the given color and uses the supplied alpha; the 20 by 20 glow
        // starts 2 px left of and 18 px below the slot position, plus the offsets.
        DrawHelper.drawGlow(x - 2 + xOffset, y + 18 + yOffset, 20, 20, 6, new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
    }

    private void drawOutline(MatrixStack stack, int x, int y, Color color, double xOffset, double yOffset) {
        // Alpha is fixed at 200 whatever the intensity slider says; the origin is 1 px left of and
        // 17 px below the slot position, plus the offsets.
        DrawHelper.drawRoundedRectOutline(x - 1 + xOffset, y + 17 + yOffset, 18.0, 18.0, 2.5, 1.2f, new Color(color.getRed(), color.getGreen(), color.getBlue(), 200));
    }

    // Links a highlighted item to its toggle and its color setting.
    static class ItemEntry {
        /**
         * Compared by reference in findEntry.
         */
        private final Item item;
        /**
         * Read on every lookup, so turning it off stops the highlight at the next lookup.
         */
        private final BooleanSetting setting;
        /**
         * Its ARGB value is read through getColor on each draw, and only the RGB part reaches the
         * drawn colors.
         */
        private final ColorSetting color;

        private ItemEntry(Item item, BooleanSetting setting, ColorSetting color) {
            this.item = item;
            this.setting = setting;
            this.color = color;
        }
    }
}
