// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.vertex.DefaultVertexFormats: holds only what this mod calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat();
    public static final VertexFormat field_181709_i = new VertexFormat();
    public static final VertexFormat field_227851_o_ = new VertexFormat();
}
