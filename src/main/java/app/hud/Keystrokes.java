/*
 * Draws a keystroke display on the in-game overlay each frame: W, A, S and D keys, a wide space
 * bar and, optionally, left and right mouse buttons, with held keys filled in a highlight color.
 * All shapes are laid out from the shared top-left corner posX/posY and the fixed size constants.
 * While the chat screen is open, the click, drag and release handlers share the dragging flag and
 * grab offsets to move the display, clamped to the window. The click handler must start a drag
 * before drag events move anything.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.gui.gui;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;
import me.evnonix.helpers.util.render.DrawHelper;

import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class Keystrokes extends Feature {
    private static final FontTexture keyFont = new FontTexture("", 13, 0.0f, 2.0f, 0.5f, FontCharset.ENG_RU);
    private static final FontTexture spaceFont = new FontTexture("", 12, 0.0f, 2.0f, 0.5f, FontCharset.ENG_RU);

    /**
     * Layout constants share the coordinate space of posX/posY and the mouse events; three keys
     * plus two gaps give a width of 24*3 + 3*2 = 78.
     */
    private static final int KEY_WIDTH = 24;
    private static final int KEY_HEIGHT = 20;
    private static final int GAP = 3;
    private static final int SPACE_HEIGHT = 16;
    private static final int MOUSE_HEIGHT = 16;
    private static final float CORNER_RADIUS = 4.0f;

    private final BooleanSetting showKeys = new BooleanSetting("", true);
    private final ColorSetting backgroundColor = new ColorSetting("Цвет фона", 0x55151515);
    private final BooleanSetting useUiColor = new BooleanSetting("Нажатие из UI цвета", true);
    private final ColorSetting pressedColor = new ColorSetting("Цвет фона (нажатие)", 0xC8FFFFFF);
    private final ColorSetting textColor = new ColorSetting("Цвет текста", 0xFFFFFFFF);
    private final BooleanSetting showMouseButtons = new BooleanSetting("Показывать кнопки мыши", true);

    /**
     * Top-left corner of the whole display; every key position is derived from these two values.
     */
    private int posX = 10;
    private int posY = 120;

    /**
     * Set only by a left click inside the display on the chat screen, and cleared by a release, a
     * click elsewhere, or the button being found up during a drag.
     */
    private boolean dragging = false;
    /**
     * Distance from the corner to the grab point, so the display keeps its place under the cursor
     * instead of jumping its corner to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public Keystrokes() {
        super(
                ObfText.decodeText(""),
                0,
                "Показывает WASD и SPACE",
                Category.Interface,
                ""
        );

        this.addSetting(showKeys);
        this.addSetting(backgroundColor);
        this.addSetting(useUiColor);
        this.addSetting(pressedColor);
        this.addSetting(textColor);
        this.addSetting(showMouseButtons);
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPos(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Always 78, whether or not the mouse row is shown.
     */
    public int getWidth() {
        return KEY_WIDTH * 3 + GAP * 2;
    }

    /**
     * Two key rows, two gaps and the space bar give 20*2 + 3*2 + 16 = 62; the mouse row adds 16
     * plus a 3-unit gap, for 81.
     */
    public int getHeight() {
        int height = KEY_HEIGHT * 2 + GAP * 2 + SPACE_HEIGHT;
        if (showMouseButtons.isEnabled()) {
            height += MOUSE_HEIGHT + 3;
        }
        return height;
    }


    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post event) {
        // The Post event fires once per overlay element, so filtering on ALL draws the display
        // once per frame; a null player means no world is loaded.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || FeatureManager.mc.field_71439_g == null) {
            return;
        }

        MatrixStack stack = event.getMatrixStack();
        boolean isWhiteTheme = gui.isWhiteTheme();

        Color bgColor = gui.applyInterfaceBackgroundOpacity(new Color(backgroundColor.getColor(), true));
        // The pressed fill keeps only the RGB of the chosen color; its alpha is replaced by 210 on
        // the white theme or 195 otherwise before the interface opacity is applied.
        int pressedRgb = useUiColor.isEnabled() ? Colors.uiColor.getColor() : pressedColor.getColor();
        Color pressedBack = new Color(pressedRgb, true);
        pressedBack = gui.applyInterfaceBackgroundOpacity(new Color(pressedBack.getRed(), pressedBack.getGreen(), pressedBack.getBlue(), isWhiteTheme ? 210 : 195));
        Color textAccent = new Color(textColor.getColor(), true);
        Color borderColor = isWhiteTheme ? new Color(110, 110, 110, 115) : new Color(255, 255, 255, 56);

        // W sits above S in the middle column at posX + 27; A, S and D form the second row at posY
        // + 23 with D at posX + 54; the space bar row starts at posY + 46 and spans the full 78.
        int wX = posX + KEY_WIDTH + GAP, wY = posY;
        int aX = posX, aY = posY + KEY_HEIGHT + GAP;
        int sX = posX + KEY_WIDTH + GAP, sY = posY + KEY_HEIGHT + GAP;
        int dX = posX + KEY_WIDTH * 2 + GAP * 2, dY = posY + KEY_HEIGHT + GAP;
        int spaceX = posX, spaceY = posY + KEY_HEIGHT * 2 + GAP * 2;
        int spaceW = KEY_WIDTH * 3 + GAP * 2;

        boolean showKeysEnabled = showKeys.isEnabled();

        // Each pressed flag is read from the game options at draw time, so the highlight follows
        // the current frame's key state.
        drawKey(wX, wY, KEY_WIDTH, KEY_HEIGHT, FeatureManager.mc.field_71474_y.field_74351_w.func_151470_d(), showKeysEnabled, bgColor, pressedBack, borderColor);
        drawKey(aX, aY, KEY_WIDTH, KEY_HEIGHT, FeatureManager.mc.field_71474_y.field_74370_x.func_151470_d(), showKeysEnabled, bgColor, pressedBack, borderColor);
        drawKey(sX, sY, KEY_WIDTH, KEY_HEIGHT, FeatureManager.mc.field_71474_y.field_74368_y.func_151470_d(), showKeysEnabled, bgColor, pressedBack, borderColor);
        drawKey(dX, dY, KEY_WIDTH, KEY_HEIGHT, FeatureManager.mc.field_71474_y.field_74366_z.func_151470_d(), showKeysEnabled, bgColor, pressedBack, borderColor);
        drawKey(spaceX, spaceY, spaceW, SPACE_HEIGHT, FeatureManager.mc.field_71474_y.field_74314_A.func_151470_d(), showKeysEnabled, bgColor, pressedBack, borderColor);

        drawLabel(stack, keyFont, "", wX, wY, KEY_WIDTH, KEY_HEIGHT, textAccent);
        drawLabel(stack, keyFont, "", aX, aY, KEY_WIDTH, KEY_HEIGHT, textAccent);
        drawLabel(stack, keyFont, "", sX, sY, KEY_WIDTH, KEY_HEIGHT, textAccent);
        drawLabel(stack, keyFont, "", dX, dY, KEY_WIDTH, KEY_HEIGHT, textAccent);
        drawLabel(stack, spaceFont, "SPACE", spaceX, spaceY, spaceW, SPACE_HEIGHT, textAccent);
        // Must stay in step with getHeight, which adds the same 16 + 3 only when this setting is
        // on, so dragging bounds match what is drawn.
        if (showMouseButtons.isEnabled()) {
            int mouseY = spaceY + SPACE_HEIGHT + 3;
            // Integer division: (78 - 3) / 2 = 37 per button, with the right one starting at posX
            // + 40.
            int mouseButtonWidth = (getWidth() - GAP) / 2;
            int mouseLeftX = posX;
            int mouseRightX = posX + mouseButtonWidth + GAP;
            // Mouse buttons are polled directly from GLFW on the window handle, so they show the
            // physical left and right buttons rather than any binding.
            boolean leftClick = GLFW.glfwGetMouseButton(FeatureManager.mc.func_228018_at_().func_198092_i(), GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS;
            boolean rightClick = GLFW.glfwGetMouseButton(FeatureManager.mc.func_228018_at_().func_198092_i(), GLFW.GLFW_MOUSE_BUTTON_2) == GLFW.GLFW_PRESS;
            drawKey(mouseLeftX, mouseY, mouseButtonWidth, MOUSE_HEIGHT, leftClick, showKeysEnabled, bgColor, pressedBack, borderColor);
            drawKey(mouseRightX, mouseY, mouseButtonWidth, MOUSE_HEIGHT, rightClick, showKeysEnabled, bgColor, pressedBack, borderColor);
            drawLabel(stack, spaceFont, "", mouseLeftX, mouseY, mouseButtonWidth, MOUSE_HEIGHT, textAccent);
            drawLabel(stack, spaceFont, "", mouseRightX, mouseY, mouseButtonWidth, MOUSE_HEIGHT, textAccent);
        }
    }

    private void drawKey(int x, int y, int width, int height, boolean pressed, boolean showKeysEnabled, Color bgColor, Color pressedBack, Color borderColor) {
        // With showKeys off, only pressed keys are drawn
        if (!showKeysEnabled && !pressed) {
            return;
        }

        // The outline is drawn after the fill so it lies over the box edge.
        drawRoundedBox(x, y, width, height, CORNER_RADIUS, pressed ? pressedBack : bgColor);
        DrawHelper.drawRoundedOutline(x, y, width, height, CORNER_RADIUS, 1.0f, borderColor);
    }

    private void drawLabel(MatrixStack stack, FontTexture font, String text, int x, int y, int width, int height, Color textColor) {
        float textWidth = labelWidth(font, text);
        float drawX = x + (width - textWidth) * 0.5f;
        // Centers a 7-unit band in the box and then adds 7, so the y passed is that band's lower
        // edge; for a 20-high key this is y + 13.5, rounded to y + 14.
        float drawY = y + (height - 7.0f) * 0.5f + 7.0f;
        TextUtil.drawString(stack, font, text, Math.round(drawX), Math.round(drawY), textColor);
    }

    /**
     * A null label counts as empty; if the custom font throws anything, the width comes from the
     * game's own font renderer instead.
     */
    private float labelWidth(FontTexture font, String text) {
        try {
            return font.getStringWidth(text == null ? "" : text);
        } catch (Throwable ignored) {
            return FeatureManager.mc.field_71466_p.func_78256_a(text == null ? "" : text);
        }
    }

    /**
     * Bounds are inclusive and use the current height, so the mouse row is grabbable only while it
     * is shown.
     */
    private boolean isInside(double mouseX, double mouseY) {
        return mouseX >= posX && mouseX <= posX + getWidth() && mouseY >= posY && mouseY <= posY + getHeight();
    }

    @SubscribeEvent
    public void onMouseClick(GuiScreenEvent.MouseClickedEvent.Pre event) {
        // Only a left click on the chat screen can start a drag; any other click clears a stale
        // drag.
        if (!(event.getGui() instanceof ChatScreen) || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = false;
            return;
        }

        if (!isInside(event.getMouseX(), event.getMouseY())) {
            dragging = false;
            return;
        }

        dragging = true;
        dragOffsetX = (int) (event.getMouseX() - posX);
        dragOffsetY = (int) (event.getMouseY() - posY);
        // Cancelling keeps the chat screen from also handling the click that grabbed the display.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onMouseDrag(GuiScreenEvent.MouseDragEvent.Pre event) {
        if (!(event.getGui() instanceof ChatScreen) || !dragging) {
            return;
        }

        // The button is checked again here, since a release may have happened without reaching the
        // release handler.
        if (GLFW.glfwGetMouseButton(FeatureManager.mc.func_228018_at_().func_198092_i(), GLFW.GLFW_MOUSE_BUTTON_1) != GLFW.GLFW_PRESS) {
            dragging = false;
            return;
        }

        posX = (int) event.getMouseX() - dragOffsetX;
        posY = (int) event.getMouseY() - dragOffsetY;

        int screenWidth = FeatureManager.mc.func_228018_at_().func_198107_o();
        int screenHeight = FeatureManager.mc.func_228018_at_().func_198087_p();

        // Clamps the corner so the display stays inside the window; with a window 480 wide, posX
        // tops out at 480 - 78 = 402, and a window smaller than the display pins it to 0.
        posX = Math.max(0, Math.min(posX, screenWidth - getWidth()));
        posY = Math.max(0, Math.min(posY, screenHeight - getHeight()));
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onMouseRelease(GuiScreenEvent.MouseReleasedEvent.Pre event) {
        // A release on any other screen also ends the drag so it cannot resume later.
        if (!(event.getGui() instanceof ChatScreen)) {
            dragging = false;
            return;
        }

        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = false;
        }
    }

    /**
     * Zero or negative sizes draw nothing; the y given to drawRoundedRect is the box's lower edge,
     * y + height.
     */
    private void drawRoundedBox(double x, double y, double width, double height, double radius, Color color) {
        if (width <= 0 || height <= 0) {
            return;
        }

        DrawHelper.drawRoundedRect(x, y + height, width, height, radius, color);
    }
}
