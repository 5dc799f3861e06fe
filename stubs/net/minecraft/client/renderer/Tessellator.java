// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.Tessellator: holds only what this mod calls.
package net.minecraft.client.renderer;

/** The shared immediate-mode buffer. Drawing only adds to the counters below. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    /** Draw calls and vertices drawn so far (Tessellator and buffer sources alike); the runner prints and resets them. */
    public static int draws;
    public static int vertices;
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    public void func_78381_a() {
        count(buffer.finish());
    }

    static void count(int vertexCount) {
        draws++;
        vertices += vertexCount;
    }
}
