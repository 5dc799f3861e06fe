// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.texture.OverlayTexture: holds only what this mod calls.
package net.minecraft.client.renderer.texture;

/**
 * The 16x16 tint entities are drawn with: rows 0-7 hold the red hurt tint, rows 8-15 none. A pixel's
 * alpha is inverted (255 = no tint); an overlay coordinate packs u | v << 16.
 */
public class OverlayTexture {
    public static final int field_229196_a_ = 10 << 16;
    private final DynamicTexture texture = new DynamicTexture(new NativeImage(16, 16));

    public OverlayTexture() {
        NativeImage image = texture.func_195414_e();
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // The game fades rows 8-15 towards white as x grows.
                image.func_195700_a(x, y, y < 8 ? 0x4D0000FF : 0xFFFFFFFF);
            }
        }
    }
}
