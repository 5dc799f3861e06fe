package me.evnonix;

import me.evnonix.features.FeatureManager;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The mod's entry point: builds the feature list and toggles features by their keys. */
@Mod("evnonix")
public class TemplateMod {
    public static final SoundEvent CRIME_SOUND = sound("crime");
    public static final SoundEvent BUBBLE_SOUND = sound("bubble");
    public static final SoundEvent BONK_SOUND = sound("bonk");
    public static final SoundEvent BELL_SOUND = sound("bell");
    public static final SoundEvent METALLIC_SOUND = sound("metallic");
    public static final SoundEvent CLICK_SOUND = sound("click");
    public static final SoundEvent LITVINA_SOUND = sound("litvina");
    public static final SoundEvent AKH_SOUND = sound("akh");
    public static final SoundEvent PAY_SOUND = sound("pay");

    /** The "Custom" choice of the particle features. */
    public static final CustomParticle CUSTOM_PARTICLE =
            new CustomParticle(new ResourceLocation("evnonix", "skins/custom.png"));

    public TemplateMod() {
        MinecraftForge.EVENT_BUS.register(this);
        FeatureManager.FeatureList();
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        FeatureManager.keyPressed(event.getKey(), event.getAction());
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation("evnonix", name));
    }

    public static class CustomParticle {
        private final ResourceLocation texture;

        public CustomParticle(ResourceLocation texture) {
            this.texture = texture;
        }

        public ResourceLocation getTexture() {
            return texture;
        }
    }
}
