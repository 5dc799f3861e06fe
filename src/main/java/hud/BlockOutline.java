/*
 * Replaces the game's highlight box around the block under the crosshair with its own outline,
 * drawn in one of three colour modes, with optional translucent fill and an option to draw through
 * other blocks. onBlockHighlight checks that the mouse is over a block, cancels the default
 * highlight, refreshes the shared color field with updateColor and then calls renderBlockOutline.
 * renderBlockOutline sets GL state, takes the block's shape and draws each of its boxes with
 * drawBoxFaces and drawBoxEdges. drawBoxEdges in turn makes twelve drawLine calls. The GL state is
 * restored at the end of every render, so each highlight starts from the same settings.
 */
package hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.List;

import me.evnonix.features.Feature;
import me.evnonix.features.FeatureManager;
import me.evnonix.features.Setting.ColorSetting;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.block.BlockState;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class BlockOutline extends Feature {

    private final ModeSetting colorMode = new ModeSetting("Цвет подсветки", "Основной", "Основной", "Радужный", "Пипетка");
    private final ColorSetting customColor = new ColorSetting("Кастомный цвет", 0xFFFFFFFF);
    private final BooleanSetting throughBlocks = new BooleanSetting("Через блоки", false);
    private final BooleanSetting fill = new BooleanSetting("Заливка", false);
    private final ModeSetting fillAlpha = new ModeSetting("Прозрачность заливки", "0.3");
    private final ModeSetting lineWidth = new ModeSetting("Толщина линий", "2.0");

    /**
     * Written by updateColor on every highlight just before rendering, so renderBlockOutline must
     * never run before updateColor has set it.
     */
    private Color color;
    private boolean highlighted = false;
    /**
     * Reference time for the rainbow cycle, captured once when the feature is built and never
     * reset.
     */
    private long startTime;

    public BlockOutline() {
        super(ObfText.decodeText("llIlIlIllllIIlIlllIIlllllllIlIIIllllIIlllllIlIIIllllllIlllllIIIIlllIIIIlllIIllIIlllIIIlIllllllllllIIlIIIlllIIIII"), 0,
                "Меняет обводку блока ", Category.Visuals, "b");

        // Both numeric mode settings become sliders, and getCurrentValue later reads them as the
        // fill alpha and the GL line width, whose default is 2.0.
        fillAlpha.setAsSlider(0.1f, 1.0f, 0.3f, 0.05f);
        lineWidth.setAsSlider(1.0f, 5.0f, 2.0f, 0.5f);
        addSetting(colorMode);
        addSetting(customColor);
        addSetting(throughBlocks);
        addSetting(fill);
        addSetting(fillAlpha);
        addSetting(lineWidth);

        startTime = System.currentTimeMillis();
    }

    @SubscribeEvent
    public void onBlockHighlight(DrawHighlightEvent.HighlightBlock event) {
        // Returning here leaves the event uncancelled, so the game still draws its normal
        // highlight while that client field is null or the feature is off.
        if (FeatureManager.mc.field_71439_g == null || !isToggled()) return;

        RayTraceResult mouseOver = FeatureManager.mc.field_71476_x;
        // Only block hits are outlined; for entity hits or no hit the default highlight is left
        // alone.
        if (mouseOver != null && mouseOver.func_216346_c() == RayTraceResult.Type.BLOCK) {
            BlockPos blockPos = ((BlockRayTraceResult) mouseOver).func_216350_a();
            highlighted = true;
            // Cancelling first keeps the game from drawing its own box on top of or beside the
            // custom one.
            event.setCanceled(true);

            updateColor();
            renderBlockOutline(event.getMatrix(), blockPos);
        } else {
            highlighted = false;
        }
    }

    private void updateColor() {
        String mode = colorMode.getValue();

        if (mode.equals("Радужный")) {
            // The hue repeats every 5000 ms: 1250 ms after construction gives 1250 / 5000 = 0.25,
            // and 6250 ms gives the same 0.25 again.
            float hue = ((System.currentTimeMillis() - startTime) % 5000L) / 5000.0f;
            color = Color.getHSBColor(hue, 1.0f, 1.0f);
        } else if (mode.equals("Пипетка")) {
            color = new Color(customColor.getColor(), true);
        } else {
            // Any mode other than the two named above, including the default one, falls back to
            // the shared UI colour.
            color = new Color(Colors.uiColor.getColor());
        }
    }

    private void renderBlockOutline(MatrixStack matrixStack, BlockPos blockPos) {
        // Paired with the call on matrixStack at the end of this method; the view-vector offset
        // applied in between must not leak to later renderers.
        matrixStack.func_227860_a_();

        Vector3d projectedView = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        // Shifting the stack by the negated view vector lets the boxes below be given in absolute
        // block coordinates.
        matrixStack.func_227861_a_(-projectedView.func_82615_a(), -projectedView.func_82617_b(), -projectedView.func_82616_c());

        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.enableDepthTest();

        // With through-blocks on, depth testing and depth writes are both off, so the outline
        // shows even where other geometry is in front of it.
        if (throughBlocks.isEnabled()) {
            RenderSystem.depthMask(false);
            RenderSystem.disableDepthTest();
        } else {
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
        }
        // Culling is off so both sides of the fill quads show whatever their winding.
        RenderSystem.disableCull();
        RenderSystem.lineWidth(lineWidth.getCurrentValue());

        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();

        BlockState blockState = FeatureManager.mc.field_71441_e.func_180495_p(blockPos);
        // If this first shape query gives a shape that passes the check below, a second query is
        // tried, and after that a fixed shape from VoxelShapes, so some box is always available to
        // draw.
        VoxelShape shape = blockState.func_215700_a(FeatureManager.mc.field_71441_e, blockPos,
                ISelectionContext.func_216374_a(FeatureManager.mc.field_71439_g));

        if (shape.func_197766_b()) {
            shape = blockState.func_215685_b(FeatureManager.mc.field_71441_e, blockPos,
                    ISelectionContext.func_216374_a(FeatureManager.mc.field_71439_g));
        }

        if (shape.func_197766_b()) {
            shape = VoxelShapes.func_197868_b();
        }

        // Only the RGB parts of color are used; even in the custom-colour mode its alpha is
        // ignored, because edges always use 0.8 and fill uses the slider value.
        float red = color.getRed() / 255.0f;
        float green = color.getGreen() / 255.0f;
        float blue = color.getBlue() / 255.0f;
        float alpha = 0.8f;
        float fillAlphaValue = fillAlpha.getCurrentValue();

        List<AxisAlignedBB> boxes = shape.func_197756_d();

        for (AxisAlignedBB box : boxes) {
            // Box bounds are relative to the block, so they are added to its position: a block at
            // x = 10 with a box from 0 to 1 gives x1 = 10 and x2 = 11, and a box from 0 to 0.5 in
            // y marks the lower half only.
            float x1 = (float) (blockPos.func_177958_n() + box.field_72340_a);
            float y1 = (float) (blockPos.func_177956_o() + box.field_72338_b);
            float z1 = (float) (blockPos.func_177952_p() + box.field_72339_c);
            float x2 = (float) (blockPos.func_177958_n() + box.field_72336_d);
            float y2 = (float) (blockPos.func_177956_o() + box.field_72337_e);
            float z2 = (float) (blockPos.func_177952_p() + box.field_72334_f);

            // Faces are drawn before edges so the opaque-looking lines blend over the translucent
            // fill.
            if (fill.isEnabled()) {
                drawBoxFaces(buffer, matrixStack, x1, y1, z1, x2, y2, z2, red, green, blue, fillAlphaValue);
            }

            drawBoxEdges(buffer, matrixStack, x1, y1, z1, x2, y2, z2, red, green, blue, alpha);
        }

        // This restore sets fixed values, not saved ones: depth test on, depth writes on, culling
        // on, texture on, blend off and line width 1, whatever they were before this render.
        RenderSystem.popMatrix();
        RenderSystem.enableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.lineWidth(1.0f);

        matrixStack.func_227865_b_();
    }

    private void drawBoxEdges(BufferBuilder buffer, MatrixStack stack,
                              float x1, float y1, float z1, float x2, float y2, float z2,
                              float r, float g, float b, float a) {
        // The first four calls trace the bottom rectangle at y1, the next four the top one at y2,
        // and the last four join their corners vertically, one call per edge of the box.
        drawLine(buffer, stack, x1, y1, z1, x2, y1, z1, r, g, b, a);
        drawLine(buffer, stack, x2, y1, z1, x2, y1, z2, r, g, b, a);
        drawLine(buffer, stack, x2, y1, z2, x1, y1, z2, r, g, b, a);
        drawLine(buffer, stack, x1, y1, z2, x1, y1, z1, r, g, b, a);
        drawLine(buffer, stack, x1, y2, z1, x2, y2, z1, r, g, b, a);
        drawLine(buffer, stack, x2, y2, z1, x2, y2, z2, r, g, b, a);
        drawLine(buffer, stack, x2, y2, z2, x1, y2, z2, r, g, b, a);
        drawLine(buffer, stack, x1, y2, z2, x1, y2, z1, r, g, b, a);
        drawLine(buffer, stack, x1, y1, z1, x1, y2, z1, r, g, b, a);
        drawLine(buffer, stack, x2, y1, z1, x2, y2, z1, r, g, b, a);
        drawLine(buffer, stack, x2, y1, z2, x2, y2, z2, r, g, b, a);
        drawLine(buffer, stack, x1, y1, z2, x1, y2, z2, r, g, b, a);
    }

    private void drawBoxFaces(BufferBuilder buffer, MatrixStack stack,
                              float x1, float y1, float z1, float x2, float y2, float z2,
                              float r, float g, float b, float a) {
        // Slightly inflate the box so the faces don't z-fight with the block
        float offset = 0.01f;
        // With the 0.01 offset a box from 10 to 11 becomes 9.99 to 11.01 on each axis, so the fill
        // lies just outside the block surface.
        x1 -= offset;
        y1 -= offset;
        z1 -= offset;
        x2 += offset;
        y2 += offset;
        z2 += offset;
        // The 24 vertices form six quads, one for each face of the box.
        // Culling is disabled, so the winding order of the faces does not matter.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y1, z2).func_227885_a_(r, g, b, a).func_181675_d();
        // All 24 vertices go out in one draw call, unlike the edges, which take one draw call
        // each.
        Tessellator.func_178181_a().func_78381_a();
    }

    private void drawLine(BufferBuilder buffer, MatrixStack stack,
                          float x1, float y1, float z1, float x2, float y2, float z2,
                          float r, float g, float b, float a) {
        // The line strip has exactly two vertices, so each call draws one line segment and
        // flushes it through the tessellator by itself.
        buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x1, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
        buffer.func_227888_a_(stack.func_227866_c_().func_227870_a_(), x2, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Clears the flag so it does not stay set once the feature stops handling highlight
        // events.
        highlighted = false;
    }
}
