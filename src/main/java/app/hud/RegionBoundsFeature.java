/*
 * Watches for a region info command the player sends in chat, buffers the reply lines that follow,
 * and turns the coordinate pair in them into an axis-aligned box with an optional expiry time.
 * onChatSend arms the capture, onChatReceived collects lines until a bounds line arrives and then
 * calls parseRegion. On every world-render event onRenderWorld refreshes the player's grid origin
 * at most once a second, drops expired boxes, and draws the remaining ones as outlines, corner
 * posts or particles, optionally with translucent walls. It can also show a grid of 16-block cells
 * around the player, and all drawing uses one shared UI colour.
 */
package app.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.Colors;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.gui.settings.BooleanSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class RegionBoundsFeature extends Feature {
	private static final Minecraft minecraft = Minecraft.func_71410_x();
	/**
	 * Matches "(x, y, z) -> (x, y, z)" with optional minus signs and optional spaces after commas
	 * and around the arrow; groups 1 to 6 are the six numbers in order, e.g. "(10, 64, -5) -> (-3,
	 * 70, 20)".
	 */
	private static final Pattern boundsPattern = Pattern.compile(
		"\\((-?\\d+),\\s*(-?\\d+),\\s*(-?\\d+)\\)\\s*->\\s*\\((-?\\d+),\\s*(-?\\d+),\\s*(-?\\d+)\\)",
		Pattern.CASE_INSENSITIVE);
	/**
	 * Captures the token after "Регион:" or "Region:" up to the first whitespace or opening
	 * parenthesis.
	 */
	private static final Pattern regionNamePattern = Pattern.compile("(?:Регион|Region):\\s*([^\\s(]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * onRenderWorld compares against the particle and post labels; any other value falls through
	 * to the outline branch.
	 */
	private final ModeSetting regionMode = new ModeSetting("Режим региона", "Контур", "Контур", "Столбы", "Частицы");
	/**
	 * Read in parseRegion as seconds; a value of 0 gives the region no expiry at all.
	 */
	private final ModeSetting durationSetting = new ModeSetting("Длительность (сек)", "30").setAsSlider(0, 180, 30, 1);
	/**
	 * Shared by region and chunk drawing; in the particle modes it picks a different particle
	 * layout rather than adding a fill.
	 */
	private final BooleanSetting fillSetting = new BooleanSetting("Заливка", false);
	private final BooleanSetting chunksSetting = new BooleanSetting("Показывание чанков", false);
	private final ModeSetting chunkMode = new ModeSetting("Режим чанков", "Контур", "Контур", "Частицы");
	/**
	 * Passed as the percent density to shouldSpawn for chunk particles.
	 */
	private final ModeSetting chunkParticlesSetting = new ModeSetting("Частицы чанков (%)", "100").setAsSlider(0, 100, 100, 5);
	/**
	 * Cells on each side of the origin cell, so radius r yields 2r+1 cells per axis.
	 */
	private final ModeSetting chunkRadiusSetting = new ModeSetting("Радиус чанков", "5").setAsSlider(1, 12, 5, 1);

	/**
	 * A box is appended for every parsed reply, repeats included, and is pruned by
	 * removeExpiredRegions on each render.
	 */
	private final List<RegionBox> regions = new ArrayList<>();

	/**
	 * Filled only while awaitingInfo is true and emptied when a request starts or a reply ends.
	 */
	private final List<String> chatLines = new ArrayList<>();
	private boolean awaitingInfo = false;

	/**
	 * Millisecond timestamp that limits updatePlayerChunk to one refresh per second.
	 */
	private long lastChunkUpdate = 0L;

	/**
	 * Block coordinates of the grid origin, always multiples of 16, meaningful only once hasChunk
	 * is true.
	 */
	private int chunkX = 0;
	private int chunkZ = 0;
	private boolean hasChunk = false;
	private final Random random = new Random();

	public RegionBoundsFeature() {
		super(ObfText.decodeText("llIIIlIlllIIlllIlllIlIIIlllIlllIllllIlIIllIlIIIIllllIIIllllIIlIlllIllIllllllIlll"), 0,
			"Показывает границы региона", Category.Helper, "region");
		addSetting(this.regionMode);
		addSetting(this.durationSetting);
		addSetting(this.fillSetting);
		addSetting(this.chunksSetting);
		addSetting(this.chunkMode);
		addSetting(this.chunkParticlesSetting);
		addSetting(this.chunkRadiusSetting);
	}

	@SubscribeEvent
	public void onChatSend(ClientChatEvent event) {
		// Even while disabled, no request is armed, so replies are ignored in onChatReceived.
		if (!this.isEnable()) {
			return;
		}
		String message = event.getMessage();
		if (message == null) {
			return;
		}
		// Lower-casing with Locale.ROOT lets "/RG I" match too; clearing chatLines discards any
		// partial reply from an earlier request.
		String trimmed = message.trim().toLowerCase(Locale.ROOT);
		if (trimmed.startsWith("/rg i") || trimmed.startsWith("/rg info")) {
			this.awaitingInfo = true;
			this.chatLines.clear();
		}
	}

	@SubscribeEvent
	public void onChatReceived(ClientChatReceivedEvent event) {
		if (!this.isEnable() || !this.awaitingInfo) {
			return;
		}

		// Section-sign colour codes are removed first so coloured text such as a green "Region:"
		// label still matches the patterns.
		String line = stripFormatting(event.getMessage().getString());
		if (line == null || line.isEmpty()) {
			return;
		}
		// The line is buffered before the check, so the terminating line, usually the one holding
		// the coordinates, reaches parseRegion.
		this.chatLines.add(line);
		// The label or the coordinate pattern ends the capture; awaitingInfo is reset even when
		// parsing yields nothing, so later chat is not buffered, and parseRegion only sees lines
		// up to this one.
		if (line.contains("Границы:") || line.toLowerCase(Locale.ROOT).contains("bounds:") ||
			boundsPattern.matcher(line).find()) {
			RegionBox region = parseRegion(this.chatLines);
			if (region != null) {
				this.regions.add(region);
			}
			this.awaitingInfo = false;
			this.chatLines.clear();
		}
	}

	@SubscribeEvent
	public void onRenderWorld(RenderWorldLastEvent event) {
		// Drawing reads the player's position and particles are spawned into the world, so both
		// must exist.
		if (!this.isEnable() || minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
			return;
		}

		event.getPartialTicks();
		// Refreshing the origin and removing expired boxes before drawing keeps a region that just
		// passed its expiry from being drawn this frame.
		updatePlayerChunk();
		removeExpiredRegions();

		MatrixStack stack = event.getMatrixStack();
		Vector3d cameraPos = minecraft.func_175598_ae().field_217783_c.func_216785_c();

		// The colour is packed as 0xRRGGBB; e.g. 0x33CCFF gives r 0.2, g 0.8, b 1.0. Any bits
		// above the low 24 are ignored.
		int color = Colors.uiColor.getColor();
		float r = ((color >> 16) & 0xff) / 255.0f;
		float g = ((color >> 8) & 0xff) / 255.0f;
		float b = (color & 0xff) / 255.0f;

		if (!this.regions.isEmpty()) {
			String mode = this.regionMode.getValue();
			// With fill on, particles trace the region's edges spread over its own Y range; with
			// fill off they outline it at the player's feet height.
			if (mode.equals("Частицы")) {
				if (this.fillSetting.isEnabled()) {
					spawnBorderParticles();
				} else {
					spawnWallParticles();
				}
			} else if (mode.equals("Столбы")) {
				if (this.fillSetting.isEnabled()) {
					drawRegionFill(stack, cameraPos, r, g, b, 0.20f);
				}
				drawRegionCorners(stack, cameraPos, r, g, b);
			} else {
				if (this.fillSetting.isEnabled()) {
					drawRegionFill(stack, cameraPos, r, g, b, 0.20f);
				}
				drawRegionBoxes(stack, cameraPos, r, g, b);
			}
		}

		// The chunk grid is drawn independently of whether any regions are stored.
		if (this.chunksSetting.isEnabled()) {
			if (this.chunkMode.getValue().equals("Частицы")) {
				if (this.fillSetting.isEnabled()) {
					spawnChunkBounds();
				} else {
					spawnChunkGridParticles();
				}
			} else {
				if (this.fillSetting.isEnabled()) {
					drawChunkBlocks(stack, cameraPos, r, g, b, 0.15f);
				}
				drawChunkGrid(stack, cameraPos, r, g, b);
			}
		}

	}

	/**
	 * Each region is outlined at the player's current Y, so the rectangle follows the player
	 * vertically; the buffer for this render type is flushed once after all regions.
	 */
	private void drawRegionBoxes(MatrixStack stack, Vector3d cameraPos, float r, float g, float b) {
		IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
		IVertexBuilder builder = buffer.getBuffer(RenderType.field_228614_Q_);
		stack.func_227860_a_();
		stack.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
		Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
		float y = (float) minecraft.field_71439_g.func_226278_cu_();
		for (RegionBox region : this.regions) {
			addBlockFrame(builder, matrix, region.minX, region.minZ, region.maxX, region.maxZ, y, r, g, b, 0.9f);
		}
		stack.func_227865_b_();
		buffer.func_228462_a_(RenderType.field_228614_Q_);
	}

	/**
	 * Four vertical lines through the centres of the corner blocks, 20 blocks tall around the
	 * player's Y; e.g. minX 10 and maxX 20 put posts at x 10.5 and 20.5.
	 */
	private void drawRegionCorners(MatrixStack stack, Vector3d cameraPos, float r, float g, float b) {
		IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
		IVertexBuilder builder = buffer.getBuffer(RenderType.field_228614_Q_);
		stack.func_227860_a_();
		stack.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
		Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
		float minY = (float) minecraft.field_71439_g.func_226278_cu_() - 10.0f;
		float maxY = (float) minecraft.field_71439_g.func_226278_cu_() + 10.0f;
		for (RegionBox region : this.regions) {
			addLine(builder, matrix, region.minX + 0.5f, minY, region.minZ + 0.5f, region.minX + 0.5f, maxY,
				region.minZ + 0.5f, r, g, b, 0.9f);
			addLine(builder, matrix, region.maxX + 0.5f, minY, region.minZ + 0.5f, region.maxX + 0.5f, maxY,
				region.minZ + 0.5f, r, g, b, 0.9f);
			addLine(builder, matrix, region.minX + 0.5f, minY, region.maxZ + 0.5f, region.minX + 0.5f, maxY,
				region.maxZ + 0.5f, r, g, b, 0.9f);
			addLine(builder, matrix, region.maxX + 0.5f, minY, region.maxZ + 0.5f, region.maxX + 0.5f, maxY,
				region.maxZ + 0.5f, r, g, b, 0.9f);
		}
		stack.func_227865_b_();
		buffer.func_228462_a_(RenderType.field_228614_Q_);
	}

	private void spawnWallParticles() {
		// Density is fixed at 100, so shouldSpawn passes every step and each sample point spawns a
		// particle.
		int density = Math.round(100);
		if (density <= 0) {
			return;
		}
		float y = (float) minecraft.field_71439_g.func_226278_cu_();
		for (RegionBox region : this.regions) {
			spawnFloorParticles(region.minX, region.minZ, region.maxX, region.maxZ, y, density);
		}
	}

	private void spawnBorderParticles() {
		int density = Math.round(100);
		if (density <= 0) {
			return;
		}
		for (RegionBox region : this.regions) {
			spawnFrameParticles(region.minX, region.minZ, region.maxX, region.maxZ, region.minY, region.maxY,
				density);
		}
	}

	/**
	 * Faces are batched through the tessellator in world coordinates; culling is disabled so inner
	 * faces show from inside, and texture, culling and blend are restored after the draw.
	 */
	private void drawRegionFill(MatrixStack stack, Vector3d cameraPos, float r, float g, float b, float alpha) {
		BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableTexture();
		RenderSystem.disableCull();
		// Quad mode with a position-and-colour format matches the vertices addCubeQuads emits:
		// 24 vertices, forming six faces.
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
		stack.func_227860_a_();
		stack.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
		Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
		for (RegionBox region : this.regions) {
			// Max coordinates are inclusive block indexes, so +1 reaches the far face: a region
			// from 0 to 9 spans 10 blocks and ends at 10.
			addBoxWalls(buffer, matrix, region.minX, region.minY, region.minZ,
				region.maxX + 1.0f, region.maxY + 1.0f, region.maxZ + 1.0f, r, g, b, alpha);
		}
		stack.func_227865_b_();
		Tessellator.func_178181_a().func_78381_a();
		RenderSystem.enableTexture();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Draws walls around each of the (2r+1)^2 cells from y 0 to 256; with r 5 that is 121 cells,
	 * 484 slabs and 11616 vertices per frame.
	 */
	private void drawChunkBlocks(MatrixStack stack, Vector3d cameraPos, float r, float g, float b, float alpha) {
		if (!this.hasChunk) {
			return;
		}

		int radius = Math.round(this.chunkRadiusSetting.getSliderValue());
		int size = 16;
		int minX = this.chunkX - radius * size;
		int maxX = this.chunkX + radius * size;
		int minZ = this.chunkZ - radius * size;
		int maxZ = this.chunkZ + radius * size;
		BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableTexture();
		RenderSystem.disableCull();
		buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
		stack.func_227860_a_();
		stack.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
		Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
		float minY = 0.0f;
		float maxY = 256.0f;
		// The loop includes maxX, so the last cell spans maxX to maxX+16.
		for (int x = minX; x <= maxX; x += size) {
			for (int z = minZ; z <= maxZ; z += size) {
				addBoxWalls(buffer, matrix, x, minY, z, x + size, maxY, z + size, r, g, b, alpha);
			}
		}
		stack.func_227865_b_();
		Tessellator.func_178181_a().func_78381_a();
		RenderSystem.enableTexture();
		RenderSystem.enableCull();
		RenderSystem.disableBlend();
	}

	/**
	 * Emits 24 vertices in six groups of four (bottom, top, two Z faces, two X faces) after
	 * growing the box by 0.01 on every side so faces sit just outside coincident surfaces.
	 */
	private void addCubeQuads(BufferBuilder buffer, MatrixStack stack, Matrix4f matrix, float minX, float minY,
							  float minZ, float maxX, float maxY, float maxZ, float r, float g, float b, float a) {
		float o = 0.01f;
		minX -= o;
		minY -= o;
		minZ -= o;
		maxX += o;
		maxY += o;
		maxZ += o;
		buffer.func_227888_a_(matrix, minX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, minX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, minZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, maxY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, maxX, minY, maxZ).func_227885_a_(r, g, b, a).func_181675_d();
	}

	private void addBoxWalls(BufferBuilder buffer, Matrix4f matrix, float minX, float minY, float minZ, float maxX,
							 float maxY, float maxZ, float r, float g, float b, float a) {
		// Four slabs 0.18 thick: the two X-end slabs take the full depth and the two Z-end slabs
		// fit between them, so corners never overlap; for x 0 to 10 the Z slabs span 0.18 to 9.82.
		float th = 0.18f;
		addCubeQuads(buffer, null, matrix, minX, minY, minZ, minX + th, maxY, maxZ, r, g, b, a);
		addCubeQuads(buffer, null, matrix, maxX - th, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
		addCubeQuads(buffer, null, matrix, minX + th, minY, minZ, maxX - th, maxY, minZ + th, r, g, b, a);
		addCubeQuads(buffer, null, matrix, minX + th, minY, maxZ - th, maxX - th, maxY, maxZ, r, g, b, a);
	}

	/**
	 * Lines run every 16 blocks from minX to maxX, each extended to the opposite max plus 16 so
	 * the far edge closes; with r 5 that is 11 lines per axis at the player's Y.
	 */
	private void drawChunkGrid(MatrixStack stack, Vector3d cameraPos, float r, float g, float b) {
		if (!this.hasChunk) {
			return;
		}

		int radius = Math.round(this.chunkRadiusSetting.getSliderValue());
		int size = 16;
		int minX = this.chunkX - radius * size;
		int maxX = this.chunkX + radius * size;
		int minZ = this.chunkZ - radius * size;
		int maxZ = this.chunkZ + radius * size;
		IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
		IVertexBuilder builder = buffer.getBuffer(RenderType.field_228614_Q_);
		stack.func_227860_a_();
		stack.func_227861_a_(-cameraPos.field_72450_a, -cameraPos.field_72448_b, -cameraPos.field_72449_c);
		Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
		float y = (float) minecraft.field_71439_g.func_226278_cu_();
		for (int x = minX; x <= maxX; x += size) {
			addLine(builder, matrix, x, y, minZ, x, y, maxZ + size, r, g, b, 0.6f);
		}
		for (int z = minZ; z <= maxZ; z += size) {
			addLine(builder, matrix, minX, y, z, maxX + size, y, z, r, g, b, 0.6f);
		}
		stack.func_227865_b_();
		buffer.func_228462_a_(RenderType.field_228614_Q_);
	}

	/**
	 * Spawns particles along the same lines drawChunkGrid draws, thinned by the chunk particle
	 * percent.
	 */
	private void spawnChunkGridParticles() {
		if (!this.hasChunk) {
			return;
		}
		int density = Math.round(this.chunkParticlesSetting.getSliderValue());
		if (density <= 0) {
			return;
		}
		int radius = Math.round(this.chunkRadiusSetting.getSliderValue());
		int size = 16;
		int minX = this.chunkX - radius * size;
		int maxX = this.chunkX + radius * size;
		int minZ = this.chunkZ - radius * size;
		int maxZ = this.chunkZ + radius * size;
		float y = (float) minecraft.field_71439_g.func_226278_cu_();
		for (int x = minX; x <= maxX; x += size) {
			spawnLineParticlesAtHeight(x, minZ, x, maxZ + size, y, density);
		}
		for (int z = minZ; z <= maxZ; z += size) {
			spawnLineParticlesAtHeight(minX, z, maxX + size, z, y, density);
		}
	}

	/**
	 * Only the outer perimeter: maxX is origin + r*16 + 15 and spawnFrameParticles adds 1,
	 * reaching origin + r*16 + 16, the same outer edge as the grid; heights are clamped to 0..320
	 * around the player.
	 */
	private void spawnChunkBounds() {
		if (!this.hasChunk) {
			return;
		}
		int density = Math.round(this.chunkParticlesSetting.getSliderValue());
		if (density <= 0) {
			return;
		}
		int radius = Math.round(this.chunkRadiusSetting.getSliderValue());
		int size = 16;
		int minX = this.chunkX - radius * size;
		int maxX = this.chunkX + radius * size + size - 1;
		int minZ = this.chunkZ - radius * size;
		int maxZ = this.chunkZ + radius * size + size - 1;
		int minY = (int) minecraft.field_71439_g.func_226278_cu_() - 10;
		int maxY = (int) minecraft.field_71439_g.func_226278_cu_() + 10;
		spawnFrameParticles(minX, minZ, maxX, maxZ, Math.max(0, minY), Math.min(320, maxY), density);
	}

	/**
	 * Traces the four horizontal edges, adding 1 to the inclusive maxima, with each particle at a
	 * random height in the Y range.
	 */
	private void spawnFrameParticles(int minX, int minZ, int maxX, int maxZ, int minY, int maxY, int density) {
		spawnLineParticles(minX, minZ, maxX + 1, minZ, minY, maxY, density);
		spawnLineParticles(minX, maxZ + 1, maxX + 1, maxZ + 1, minY, maxY, density);
		spawnLineParticles(minX, minZ, minX, maxZ + 1, minY, maxY, density);
		spawnLineParticles(maxX + 1, minZ, maxX + 1, maxZ + 1, minY, maxY, density);
	}

	private void spawnFloorParticles(int minX, int minZ, int maxX, int maxZ, float y, int density) {
		spawnLineParticlesAtHeight(minX, minZ, maxX + 1, minZ, y, density);
		spawnLineParticlesAtHeight(minX, maxZ + 1, maxX + 1, maxZ + 1, y, density);
		spawnLineParticlesAtHeight(minX, minZ, minX, maxZ + 1, y, density);
		spawnLineParticlesAtHeight(maxX + 1, minZ, maxX + 1, maxZ + 1, y, density);
	}

	/**
	 * Steps equal the larger axis delta, giving one sample per block along straight edges; e.g.
	 * (0,0) to (17,0) yields 18 points at x 0.5 to 17.5. A zero-length edge still takes one step.
	 * Heights are uniform in [minY, maxY+1).
	 */
	private void spawnLineParticles(int x1, int z1, int x2, int z2, int minY, int maxY, int density) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(z2 - z1));
		if (steps <= 0) {
			steps = 1;
		}
		float dx = (float) (x2 - x1) / (float) steps;
		float dz = (float) (z2 - z1) / (float) steps;
		int ySpan = Math.max(1, (maxY - minY) + 1);
		for (int i = 0; i <= steps; i++) {
			if (!shouldSpawn(density)) {
				continue;
			}
			double x = x1 + dx * i;
			double z = z1 + dz * i;
			double y = minY + this.random.nextDouble() * ySpan;
			minecraft.field_71441_e.func_195594_a(ParticleTypes.field_197624_q, x + 0.5, y, z + 0.5, 0.0, 0.0, 0.0);
		}
	}

	/**
	 * Same sampling as spawnLineParticles, but every particle sits at the fixed height y.
	 */
	private void spawnLineParticlesAtHeight(int x1, int z1, int x2, int z2, float y, int density) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(z2 - z1));
		if (steps <= 0) {
			steps = 1;
		}
		float dx = (float) (x2 - x1) / (float) steps;
		float dz = (float) (z2 - z1) / (float) steps;
		for (int i = 0; i <= steps; i++) {
			if (!shouldSpawn(density)) {
				continue;
			}
			double x = x1 + dx * i;
			double z = z1 + dz * i;
			minecraft.field_71441_e.func_195594_a(ParticleTypes.field_197624_q, x + 0.5, y, z + 0.5, 0.0, 0.0, 0.0);
		}
	}

	private void spawnVolumeParticles(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int density,
									  int maxCount) {
		int sizeX = Math.max(1, (maxX - minX) + 1);
		int sizeY = Math.max(1, (maxY - minY) + 1);
		int sizeZ = Math.max(1, (maxZ - minZ) + 1);

		int base = sizeX * sizeZ * Math.max(1, sizeY / 2);
		int count = Math.min(Math.max(10, (base * Math.max(1, density)) / 6000), maxCount);
		for (int i = 0; i < count; i++) {
			double x = minX + this.random.nextDouble() * sizeX;
			double y = minY + this.random.nextDouble() * sizeY;
			double z = minZ + this.random.nextDouble() * sizeZ;
			minecraft.field_71441_e.func_195594_a(ParticleTypes.field_197624_q, x, y, z, 0.0, 0.0, 0.0);
		}
	}

	/**
	 * For density 40, nextInt(100) returns 0..99 and only 0..39 pass, about 40 percent; zero or
	 * negative never passes.
	 */
	private boolean shouldSpawn(int density) {
		if (density >= 100) {
			return true;
		}

		return this.random.nextInt(100) < density;
	}

	/**
	 * Rectangle on the outer block edges at height y, using +1 on the inclusive maxima.
	 */
	private void addBlockFrame(IVertexBuilder buffer, Matrix4f matrix, int minX, int minZ, int maxX, int maxZ, float y,
							   float r, float g, float b, float a) {
		addLine(buffer, matrix, minX, y, minZ, maxX + 1, y, minZ, r, g, b, a);
		addLine(buffer, matrix, minX, y, maxZ + 1, maxX + 1, y, maxZ + 1, r, g, b, a);
		addLine(buffer, matrix, minX, y, minZ, minX, y, maxZ + 1, r, g, b, a);
		addLine(buffer, matrix, maxX + 1, y, minZ, maxX + 1, y, maxZ + 1, r, g, b, a);
	}

	/**
	 * Each call emits exactly two vertices, the endpoints of one segment, both with the same
	 * colour.
	 */
	private void addLine(IVertexBuilder buffer, Matrix4f matrix, float x1, float y1, float z1, float x2, float y2,
						 float z2, float r, float g, float b, float a) {
		buffer.func_227888_a_(matrix, x1, y1, z1).func_227885_a_(r, g, b, a).func_181675_d();
		buffer.func_227888_a_(matrix, x2, y2, z2).func_227885_a_(r, g, b, a).func_181675_d();
	}

	/**
	 * Only runs while chunk display is on and at most once a second. The cell index is rounded: x
	 * 100 gives 6.25, then 6, then origin 96; x 104 gives 6.5, then 7, then 112. hasChunk stays
	 * false until the first refresh, so chunk drawing waits for it.
	 */
	private void updatePlayerChunk() {
		if (!this.chunksSetting.isEnabled()) {
			return;
		}

		if (minecraft.field_71439_g == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - this.lastChunkUpdate < 1000) {
			return;
		}
		this.lastChunkUpdate = now;
		PlayerEntity player = minecraft.field_71439_g;
		int cx = (int) Math.round(player.func_226277_ct_() / 16.0);
		int cz = (int) Math.round(player.func_226281_cx_() / 16.0);
		this.chunkX = cx * 16;
		this.chunkZ = cz * 16;
		this.hasChunk = true;
	}

	/**
	 * expiresAt of -1 means no expiry and is never removed; the iterator's remove deletes safely
	 * during the loop.
	 */
	private void removeExpiredRegions() {
		long now = System.currentTimeMillis();
		Iterator<RegionBox> it = this.regions.iterator();
		while (it.hasNext()) {
			RegionBox region = it.next();
			if (region.expiresAt > 0 && now > region.expiresAt) {
				it.remove();

			}
		}
	}

	/**
	 * Scans every buffered line, and a later match overwrites an earlier one for both name and
	 * coordinates; the name stays "region" if none matches. Digits beyond int range make
	 * Integer.parseInt throw NumberFormatException out of this method.
	 */
	private RegionBox parseRegion(List<String> lines) {
		String name = "region";
		int[] coords = null;
		for (String line : lines) {
			Matcher nameMatcher = regionNamePattern.matcher(line);
			if (nameMatcher.find()) {
				name = nameMatcher.group(1);
			}
			Matcher coordMatcher = boundsPattern.matcher(line);
			if (coordMatcher.find()) {
				coords = new int[] { Integer.parseInt(coordMatcher.group(1)),
					Integer.parseInt(coordMatcher.group(2)), Integer.parseInt(coordMatcher.group(3)),
					Integer.parseInt(coordMatcher.group(4)), Integer.parseInt(coordMatcher.group(5)),
					Integer.parseInt(coordMatcher.group(6)) };
			}
		}

		if (coords == null) {
			return null;
		}
		// Each axis is normalised: "(10, 64, -5) -> (-3, 70, 20)" gives min (-3, 64, -5) and max
		// (10, 70, 20).
		int minX = Math.min(coords[0], coords[3]);
		int minY = Math.min(coords[1], coords[4]);
		int minZ = Math.min(coords[2], coords[5]);
		int maxX = Math.max(coords[0], coords[3]);
		int maxY = Math.max(coords[1], coords[4]);
		int maxZ = Math.max(coords[2], coords[5]);
		// A slider value of 30 gives 30000 ms; 0 gives -1, which removeExpiredRegions never
		// removes.
		long durationMs = Math.round(this.durationSetting.getSliderValue()) * 1000L;
		long expiresAt = durationMs <= 0 ? -1 : System.currentTimeMillis() + durationMs;
		return new RegionBox(name, minX, minY, minZ, maxX, maxY, maxZ, expiresAt);
	}

	/**
	 * Removes each section sign and the single character after it, so a green "Region" label loses
	 * its colour code and reads "Region".
	 */
	private String stripFormatting(String input) {
		if (input == null) {
			return null;
		}
		return input.replaceAll("\u00a7.", "");
	}

	/**
	 * Holds inclusive block bounds with min not above max on each axis, as parseRegion builds
	 * them, plus an expiry in epoch milliseconds or -1 for none.
	 */
	static class RegionBox {
		final String name;
		final int minX;
		final int minY;
		final int minZ;
		final int maxX;
		final int maxY;
		final int maxZ;
		final long expiresAt;

		RegionBox(String name, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, long expiresAt) {
			this.name = name;
			this.minX = minX;
			this.minY = minY;
			this.minZ = minZ;
			this.maxX = maxX;
			this.maxY = maxY;
			this.maxZ = maxZ;
			this.expiresAt = expiresAt;
		}
	}
}
