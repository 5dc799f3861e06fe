/*
 * Draws an on-screen arrow that points from the player toward a chosen block, and can show the
 * horizontal distance to it. A target can be set in three ways: from integer X and Z text
 * settings, from a `.gps` chat command, or from a key bind that takes the block under the
 * crosshair (or the player's own position). In the first two ways, Y comes from the player. Each
 * overlay frame, the arrow is turned by the difference between the target angle and the player's
 * yaw. While the chat screen is open, the mouse handlers let the arrow be dragged. The arrow
 * position lives in static fields shared by every instance.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import me.evnonix.features.Feature;
import me.evnonix.features.KeyBindSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.features.Setting.TextSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public class GpsArrow extends Feature
{
    private final Minecraft minecraft;
    /**
     * Only counts as a target while hasTarget is also true; setTarget and clearTarget always
     * change both fields together.
     */
    private BlockPos target;
    private boolean hasTarget;
    private static final ResourceLocation arrowTexture;
    private static final FontTexture font;
    /**
     * Static, so every GpsArrow instance reads and moves the same arrow position; both the render
     * and drag handlers write it.
     */
    private static int arrowX;
    private static int arrowY;
    /**
     * Per instance, so the first render of each instance recentres the shared position once, even
     * after setArrowPosition.
     */
    private boolean positionInitialized;
    private boolean dragging;
    /**
     * Distance from the arrow centre to the point where the drag started, so the grabbed point
     * stays under the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    public final BooleanSetting arrowEnabled;
    public final BooleanSetting showDistance;
    public final ModeSetting arrowSize;
    public final KeyBindSetting keyBind;
    private final Path keybindFile;
    /**
     * The key state seen on the last tick; the crosshair target is taken only on the up-to-down
     * change, not on every tick the key is held.
     */
    private boolean keyWasDown;
    public final TextSetting xInput;
    public final TextSetting zInput;
    
    public int getArrowX() {
        return arrowX;
    }
    
    public int getArrowY() {
        return arrowY;
    }
    
    /**
     * Stores the values as given; the next render passes them through the same limits used for
     * dragging.
     */
    public void setArrowPosition(final int x, final int y) {
        GpsArrow.arrowX = x;
        GpsArrow.arrowY = y;
    }
    
    public GpsArrow() {
        super(ObfText.d(""), 0, "Стрелка направления до точки ", Feature.Category.Interface, "GPS Arrow");
        this.minecraft = Minecraft.func_71410_x();
        this.target = null;
        this.hasTarget = false;
        this.positionInitialized = false;
        this.dragging = false;
        this.dragOffsetX = 0;
        this.dragOffsetY = 0;
        this.arrowEnabled = new BooleanSetting("", true);
        this.showDistance = new BooleanSetting("", true);
        // Slider values are 8.0, 128.0, 32.0 and 1.0; callers truncate the float value to an int
        // pixel size.
        this.arrowSize = new ModeSetting("Размер стрелки", "SIZE", "SIZE").setAsSlider(8.0f, 128.0f, 32.0f, 1.0f);
        this.keyBind = new KeyBindSetting("Быстрая установка GPS", "NONE");
        // The saved key bind file sits under config/EvnoNix in the directory taken from the
        // Minecraft instance.
        this.keybindFile = Paths.get(this.minecraft.field_71412_D.getPath(), "config", "EvnoNix", "evnonix_gps_keybind.json");
        this.keyWasDown = false;
        this.xInput = new TextSetting("", "0");
        this.zInput = new TextSetting("", "0");
        this.addSetting(this.arrowEnabled);
        this.addSetting(this.showDistance);
        this.addSetting(this.arrowSize);
        this.addSetting(this.keyBind);
        this.addSetting(this.xInput);
        this.addSetting(this.zInput);
        // Runs after keyBind exists, so a saved value replaces the "NONE" default. When the file
        // is missing or blank, the default stays.
        this.loadKeyBind();
    }
    
    /**
     * Without a player there is no Y to use, so nothing happens. A blank field, a decimal such as
     * "12.5", or a number outside the int range each end with a message and leave the target
     * unchanged.
     */
    public void setTargetFromFields() {
        if (this.minecraft.field_71439_g == null) {
            return;
        }
        final String xs = (this.xInput.getValue() == null) ? "" : this.xInput.getValue().trim();
        final String zs = (this.zInput.getValue() == null) ? "" : this.zInput.getValue().trim();
        if (xs.isEmpty() || zs.isEmpty()) {
            this.sendMessage("");
            return;
        }
        int x;
        int z;
        try {
            x = Integer.parseInt(xs);
            z = Integer.parseInt(zs);
        }
        catch (NumberFormatException e) {
            this.sendMessage("");
            return;
        }
        // Y is taken from the player's current position
        final int y = this.minecraft.field_71439_g.func_233580_cy_().func_177956_o();
        this.setTarget(new BlockPos(x, y, z));
        this.sendMessage("" + y);
    }
    
    public void resetTarget() {
        this.clearTarget();
    }
    
    /**
     * Writes the bind's text as-is, or "NONE" when it is null, creating parent folders first. An
     * IOException is caught and nothing further happens.
     */
    public void saveKeyBind() {
        try {
            Files.createDirectories(this.keybindFile.getParent());
            Files.write(this.keybindFile, ((this.keyBind.getValue() == null) ? "NONE" : this.keyBind.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ex) {}
    }
    
    public void setTarget(final BlockPos pos) {
        this.target = pos;
        this.hasTarget = true;
        this.sendMessage("" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p());
    }
    
    public void clearTarget() {
        this.target = null;
        this.hasTarget = false;
        this.sendMessage("§cЦелевая точка очищена");
    }
    
    public boolean hasTarget() {
        // Both checks are needed: hasTarget alone could be true with a null target only if the
        // fields were set apart.
        return this.target != null && this.hasTarget;
    }
    
    private void loadKeyBind() {
        try {
            if (!Files.exists(this.keybindFile)) {
                return;
            }
            // The content is trimmed, so surrounding whitespace or a trailing newline in the file
            // does not become part of the key name.
            final String s = new String(Files.readAllBytes(this.keybindFile), StandardCharsets.UTF_8).trim();
            if (!s.isEmpty()) {
                this.keyBind.setValue(s);
            }
        }
        catch (IOException ex) {}
    }
    
    // Horizontal distance between the player and the target
    public double getTargetDistance() {
        if (!this.hasTarget() || this.minecraft.field_71439_g == null) {
            return 0.0;
        }
        final Vector3d playerPos = this.minecraft.field_71439_g.func_213303_ch();
        // Y is ignored. Example: the player at x 3.5, z 4.5 and the target at 0, 0 gives
        // sqrt(12.25 + 20.25) ≈ 5.70.
        return Math.sqrt(Math.pow(playerPos.field_72450_a - this.target.func_177958_n(), 2.0) + Math.pow(playerPos.field_72449_c - this.target.func_177952_p(), 2.0));
    }
    
    // World yaw pointing from the player to the target
    private float getTargetAngle() {
        if (!this.hasTarget() || this.minecraft.field_71439_g == null) {
            return 0.0f;
        }
        final Vector3d playerPos = this.minecraft.field_71439_g.func_213303_ch();
        final double dx = this.target.func_177958_n() - playerPos.field_72450_a;
        final double dz = this.target.func_177952_p() - playerPos.field_72449_c;
        // atan2 measures from +X toward +Z, and subtracting 90 moves zero to +Z. Example: a target
        // straight along +Z gives atan2(10, 0) = 90, minus 90 = 0; a target along +X gives 0 - 90
        // = -90.
        return (float)Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
    }
    
    private boolean isKeyBindPressed() {
        final String keyValue = this.keyBind.getValue();
        // The check for "NONE" comes before the key code lookup, so an unset bind never reaches
        // GLFW. A lookup result of -1 is also treated as not pressed.
        if (keyValue.equals("NONE")) {
            return false;
        }
        final int keyCode = this.keyBind.getKeyCode(keyValue);
        if (keyCode == -1) {
            return false;
        }
        // Names starting with MOUSE_ are polled as mouse buttons and all others as keyboard keys.
        // Both read the live GLFW state, not queued events.
        if (keyValue.startsWith("MOUSE_")) {
            return GLFW.glfwGetMouseButton(this.minecraft.func_228018_at_().func_198092_i(), keyCode) == GLFW.GLFW_PRESS;
        }
        return GLFW.glfwGetKey(this.minecraft.func_228018_at_().func_198092_i(), keyCode) == GLFW.GLFW_PRESS;
    }
    
    @SubscribeEvent
    public void onTick(final TickEvent.ClientTickEvent event) {
        // Runs once per tick at the END phase, and only when a player exists.
        if (event.phase != TickEvent.Phase.END || this.minecraft.field_71439_g == null) {
            return;
        }
        // While any screen is open, the bind is ignored and the edge state is reset. A key that is
        // already held when the screen closes then fires once on the next tick.
        if (this.minecraft.field_71462_r != null) {
            this.keyWasDown = false;
            return;
        }
        final boolean keyDown = this.isKeyBindPressed();
        if (keyDown && !this.keyWasDown) {
            this.keyWasDown = true;
            this.setTargetToCrosshair();
        }
        else if (!keyDown) {
            this.keyWasDown = false;
        }
    }
    
    private void setTargetToCrosshair() {
        if (this.minecraft.field_71476_x == null) {
            this.sendMessage("§cНет цели под прицелом!");
            return;
        }
        // A block hit gives its position. Any other hit kind falls back to the player's current
        // block position, with an extra notice.
        if (this.minecraft.field_71476_x.func_216346_c() == RayTraceResult.Type.BLOCK) {
            this.setTarget(((BlockRayTraceResult)this.minecraft.field_71476_x).func_216350_a());
        }
        else {
            this.setTarget(this.minecraft.field_71439_g.func_233580_cy_());
            this.sendMessage("§eGPS установлен на вашу позицию (не блок под прицелом).");
        }
    }
    
    @SubscribeEvent
    public void onChatCommand(final ClientChatEvent event) {
        final String msg = event.getMessage();
        if (msg == null) {
            return;
        }
        final String trimmed = msg.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        // The match ignores case and checks only the prefix. Once it matches, the event is
        // cancelled, so the text is never sent as normal chat, even when the arguments are bad.
        if (!trimmed.toLowerCase().startsWith(".gps")) {
            return;
        }
        event.setCanceled(true);
        final String[] args = trimmed.split("");
        if (args.length != 3) {
            this.sendMessage("");
            return;
        }
        // The player check comes after the argument count check, so a wrong count is reported even
        // without a player.
        if (this.minecraft.field_71439_g == null) {
            this.sendMessage("§cИгрок не найден.");
            return;
        }
        int x;
        int z;
        try {
            x = Integer.parseInt(args[1]);
            z = Integer.parseInt(args[2]);
        }
        catch (NumberFormatException e) {
            this.sendMessage("");
            return;
        }
        final int y = this.minecraft.field_71439_g.func_233580_cy_().func_177956_o();
        this.setTarget(new BlockPos(x, y, z));
        this.sendMessage("" + x + ", " + y + ", " + z + " §7(Y взят автоматически)");
    }
    
    @SubscribeEvent
    public void onRenderOverlay(final RenderGameOverlayEvent.Post event) {
        // Drawing only on the ALL element type keeps the arrow to one draw per overlay pass.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || this.minecraft.field_71439_g == null) {
            return;
        }
        if (!this.arrowEnabled.isEnabled()) {
            return;
        }
        if (!this.hasTarget()) {
            return;
        }
        final MatrixStack ms = event.getMatrixStack();
        final int screenW = this.minecraft.func_228018_at_().func_198107_o();
        final int screenH = this.minecraft.func_228018_at_().func_198087_p();
        final int size = (int)this.arrowSize.getSliderValue();
        final int half = size / 2;
        // The first frame places the arrow at the horizontal centre, 50 px above the vertical
        // centre. Example: a 480×270 scaled screen gives (240, 85).
        if (!this.positionInitialized) {
            GpsArrow.arrowX = screenW / 2;
            GpsArrow.arrowY = screenH / 2 - 50;
            this.positionInitialized = true;
        }
        // The result for the limits half and screenW - half is written back into the shared
        // fields, so the stored position matches what was drawn after a resize or a size change.
        final int drawX = GpsArrow.arrowX = MathHelper.func_76125_a(GpsArrow.arrowX, half, screenW - half);
        final int drawY = GpsArrow.arrowY = MathHelper.func_76125_a(GpsArrow.arrowY, half, screenH - half);
        final float playerYaw = this.minecraft.field_71439_g.field_70177_z;
        final float targetAngle = this.getTargetAngle();
        // The raw difference can fall outside one turn, for example when playerYaw has built up
        // over many spins. It is passed through MathHelper before it becomes the draw angle.
        final float relativeAngle = MathHelper.func_76142_g(targetAngle - playerYaw);
        this.drawArrow(ms, drawX, drawY, size, relativeAngle);
        if (this.showDistance.isEnabled()) {
            final double distance = this.getTargetDistance();
            final String distText = String.format("", (int)distance);
            final int textWidth = Math.round(GpsArrow.font.getStringWidth(distText));
            // Subtracting half the rounded text width centres the label on the arrow. The label
            // sits 6 px below the arrow's bottom edge; for example, size 32 at drawY 85 gives
            // textY 107.
            final int textX = drawX - textWidth / 2;
            final int textY = drawY + size / 2 + 6;
            // Color(-1, true) sets every ARGB bit, giving opaque white.
            TextUtil.drawString(ms, GpsArrow.font, distText, textX, textY, new Color(-1, true));
        }
    }
    
    @SubscribeEvent
    public void onMouseClick(final GuiScreenEvent.MouseClickedEvent.Pre event) {
        // Each early return clears dragging, so a drag can start only from a fresh left click on
        // the arrow while chat is open.
        if (!(this.minecraft.field_71462_r instanceof ChatScreen)) {
            this.dragging = false;
            return;
        }
        if (!this.arrowEnabled.isEnabled()) {
            this.dragging = false;
            return;
        }
        if (!this.hasTarget()) {
            this.dragging = false;
            return;
        }
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            this.dragging = false;
            return;
        }
        final int size = (int)this.arrowSize.getSliderValue();
        final int half = size / 2;
        final int mx = (int)event.getMouseX();
        final int my = (int)event.getMouseY();
        // Hit test on the arrow's square, edges included. Example: size 32 centred at x 100
        // accepts mx from 84 to 116.
        if (mx >= GpsArrow.arrowX - half && mx <= GpsArrow.arrowX + half && my >= GpsArrow.arrowY - half && my <= GpsArrow.arrowY + half) {
            this.dragging = true;
            this.dragOffsetX = mx - GpsArrow.arrowX;
            this.dragOffsetY = my - GpsArrow.arrowY;
            // Cancelling keeps the click from reaching the chat screen while the arrow is grabbed.
            event.setCanceled(true);
        }
        else {
            this.dragging = false;
        }
    }
    
    @SubscribeEvent
    public void onMouseDrag(final GuiScreenEvent.MouseDragEvent event) {
        // Leaving chat ends a drag. The other early returns keep the dragging flag, so a drag
        // resumes once the arrow is shown again.
        if (!(this.minecraft.field_71462_r instanceof ChatScreen)) {
            this.dragging = false;
            return;
        }
        if (!this.arrowEnabled.isEnabled()) {
            return;
        }
        if (!this.hasTarget()) {
            return;
        }
        if (!this.dragging) {
            return;
        }
        final int size = (int)this.arrowSize.getSliderValue();
        final int half = size / 2;
        final int mx = (int)event.getMouseX();
        final int my = (int)event.getMouseY();
        final int screenW = this.minecraft.func_228018_at_().func_198107_o();
        final int screenH = this.minecraft.func_228018_at_().func_198087_p();
        // Example: arrow at (100, 80), grabbed at (110, 75), gives offset (10, -5). Moving the
        // mouse to (200, 150) gives (190, 155) before the screen limits are applied.
        final int newX = mx - this.dragOffsetX;
        final int newY = my - this.dragOffsetY;
        GpsArrow.arrowX = MathHelper.func_76125_a(newX, half, screenW - half);
        GpsArrow.arrowY = MathHelper.func_76125_a(newY, half, screenH - half);
        event.setCanceled(true);
    }
    
    @SubscribeEvent
    public void onMouseRelease(final GuiScreenEvent.MouseReleasedEvent.Pre event) {
        if (!(this.minecraft.field_71462_r instanceof ChatScreen)) {
            this.dragging = false;
            return;
        }
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }
        // Only a release that ends this feature's drag is cancelled; other left releases reach the
        // screen as usual.
        if (this.dragging) {
            this.dragging = false;
            event.setCanceled(true);
        }
    }
    
    private void drawArrow(final MatrixStack ms, final int x, final int y, final int size, final float angle) {
        // The texture points downwards, so it is turned by a half rotation
        final float finalAngle = angle + 180.0f;
        // Draws the quad from -half so its centre sits at the transformed origin and the rotation
        // turns it in place. Pushing before and popping after keeps these changes from reaching
        // later overlay drawing.
        ms.func_227860_a_();
        ms.func_227861_a_(x, y, 0.0);
        ms.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(finalAngle));
        // Blend is turned on for the texture's alpha and turned off after the quad, along with the
        // alpha test, so later HUD drawing starts from those states switched off.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableAlphaTest();
        this.minecraft.func_110434_K().func_110577_a(GpsArrow.arrowTexture);
        final int half = size / 2;
        this.drawTexturedQuad(ms, -half, -half, size, size);
        RenderSystem.disableAlphaTest();
        RenderSystem.disableBlend();
        ms.func_227865_b_();
    }
    
    private void drawTexturedQuad(final MatrixStack ms, final int x, final int y, final int width, final int height) {
        // Passes width and height again as the texture dimensions, with the texture origin at 0,
        // 0.
        AbstractGui.func_238463_a_(ms, x, y, 0.0f, 0.0f, width, height, width, height);
    }
    
    /**
     * Does nothing without a player. Otherwise it builds one component from a prefix coloured from
     * Colors.uiColor with a hover text, a grey separator and the converted message, and shows it
     * to the player.
     */
    private void sendMessage(final String message) {
        if (this.minecraft.field_71439_g != null) {
            final int prefixColor = Colors.uiColor.getColor();
            final StringTextComponent prefix = new StringTextComponent("");
            final StringTextComponent prefixPart = new StringTextComponent("EvnoNix");
            prefixPart.func_240700_a_(style -> style.func_240718_a_(net.minecraft.util.text.Color.func_240743_a_(prefixColor)).func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, new StringTextComponent("GPS Arrow System"))));
            final StringTextComponent separator = new StringTextComponent("");
            separator.func_240699_a_(TextFormatting.GRAY);
            final ITextComponent messageComponent = convertFormattingCodes(message);
            prefix.func_230529_a_(prefixPart).func_230529_a_(separator).func_230529_a_(messageComponent);
            this.minecraft.field_71439_g.func_145747_a(prefix, this.minecraft.field_71439_g.func_110124_au());
        }
    }
    
    /**
     * Splits the text into parts. A part that starts with the marker and has at least two
     * characters uses its second character to look up a TextFormatting; the rest of the part is
     * added in that formatting. Parts whose lookup gives null, or that have nothing after the
     * code, add nothing. Other non-empty parts are added as plain text.
     */
    private ITextComponent convertFormattingCodes(final String text) {
        final StringTextComponent result = new StringTextComponent("");
        final String[] parts = text.split("");
        for (final String part : parts) {
            if (part.startsWith("")) {
                if (part.length() >= 2) {
                    final TextFormatting color = TextFormatting.func_211165_a(part.charAt(1));
                    if (color != null) {
                        final String content = part.substring(2);
                        if (!content.isEmpty()) {
                            final StringTextComponent component = new StringTextComponent(content);
                            component.func_240699_a_(color);
                            result.func_230529_a_(component);
                        }
                    }
                }
            }
            else if (!part.isEmpty()) {
                result.func_230529_a_(new StringTextComponent(part));
            }
        }
        return result;
    }
    
    static {
        // The arrow texture comes from the evnonix namespace and is shared by every instance.
        arrowTexture = new ResourceLocation("evnonix", "skins/arrow.png");
        font = new FontTexture("", 15, 0.0f, 2.0f, 0.5f, FontCharset.ENG_RU);
        // These start values are replaced on the first render, when the arrow is moved near the
        // screen centre.
        GpsArrow.arrowX = 0;
        GpsArrow.arrowY = 0;
    }
}
