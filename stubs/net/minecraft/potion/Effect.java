// Stand-in of Minecraft 1.16.5's net.minecraft.potion.Effect: holds only what this mod calls.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * Builds an effect from a name and beneficial flag, unlike Minecraft's category and colour.
 */
public class Effect {
    private final ResourceLocation registryName;
    private final boolean beneficial;

    public Effect(String name, boolean beneficial) {
        this.registryName = new ResourceLocation(name);
        this.beneficial = beneficial;
    }

    /** The translation key "effect.namespace.path". */
    public ITextComponent func_199286_c() {
        return new TranslationTextComponent("effect." + registryName.func_110624_b() + "." + registryName.func_110623_a());
    }

    public boolean func_188408_i() {
        return beneficial;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
