// Stand-in of Minecraft 1.16.5's net.minecraft.resources.IAsyncReloader: holds only what this mod calls.
package net.minecraft.resources;

public interface IAsyncReloader {
    boolean func_219554_d();

    float func_219555_b();
}
