// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.vertex.VertexFormat: holds only what this mod calls (the type).
package net.minecraft.client.renderer.vertex;

/** The layout of a vertex; formats are told apart by identity. */
public class VertexFormat {
}
