/*
 * Holds shared client objects as interface constants, so implementing classes reach the
 * tessellator, its buffer, the game client and window directly.
 */
package me.evnonix;

import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;

public interface Wrapper {
    Tessellator TESSELLATOR = Tessellator.func_178181_a();
    /**
     * Built from TESSELLATOR, and WINDOW from MC, so these must stay in this order when the
     * interface initializes.
     */
    BufferBuilder BUILDER = TESSELLATOR.func_178180_c();
    Minecraft MC = Minecraft.func_71410_x();
    MainWindow WINDOW = MC.func_228018_at_();
}
