// Stand-in of Minecraft 1.16.5's net.minecraft.client.MouseHelper: holds only the fields MouseHelperMixin shadows.
package net.minecraft.client;

public class MouseHelper {
    private final Minecraft field_198036_a;
    private double field_198048_m;
    private double field_198049_n;

    public MouseHelper(Minecraft minecraft) {
        this.field_198036_a = minecraft;
    }
}
