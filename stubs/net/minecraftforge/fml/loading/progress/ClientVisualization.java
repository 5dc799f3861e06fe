// Stand-in of Forge 36's net.minecraftforge.fml.loading.progress.ClientVisualization: holds only what this mod's
// loading-screen mixin names (remap=false): the screen size it shadows and the method it replaces.
package net.minecraftforge.fml.loading.progress;

public class ClientVisualization {
    private int screenWidth;
    private int screenHeight;

    // The early loading screen's background; the stand-in draws nothing.
    private void renderBackground() {
    }
}
