/*
 * Exposes the GUI's screenWidth and screenHeight fields through generated Mixin getters for use
 * outside the class.
 */
package me.evnonix.mixin;

import net.minecraft.client.gui.IngameGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(IngameGui.class)
public interface IngameGuiAccessor {
    @Accessor("screenWidth")
    int evnonix$getScreenWidth();

    @Accessor("screenHeight")
    int evnonix$getScreenHeight();
}
