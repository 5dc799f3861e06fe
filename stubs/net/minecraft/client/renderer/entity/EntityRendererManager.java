// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.entity.EntityRendererManager: holds only what this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.util.math.vector.Quaternion;

/** Draws entities from the game renderer's camera. */
public class EntityRendererManager {
    public ActiveRenderInfo field_217783_c;

    /** Made by the game after its GameRenderer, whose camera it shares. */
    public EntityRendererManager() {
        // The game reassigns this before each frame.
        this.field_217783_c = Minecraft.func_71410_x().field_71460_t.func_215316_n();
    }

    public Quaternion func_229098_b_() {
        return field_217783_c.func_227995_f_();
    }
}
