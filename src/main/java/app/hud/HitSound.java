/*
 * Plays a chosen sound whenever an attack event fires. onAttackEntity checks the event and the
 * world, maps the mode name to a SoundEvent held as a TemplateMod constant, and playSound plays it
 * at the attacker's position. The volume setting, from 10 to 100, is scaled to 0.1 to 1.0.
 */
package app.hud;

import me.evnonix.TemplateMod;
import me.evnonix.features.Feature;
import me.evnonix.features.Setting.IntegerSetting;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class HitSound extends Feature {
    /**
     * The first string is the default choice. The ones after it are the choices offered.
     */
    public ModeSetting soundMode = new ModeSetting("Hit Sound",
            "Crime", "Crime", "Bubble", "Bonk", "Bell", "Metallic", "Click", "Litvina", "", "Pay");

    /**
     * The default is 80, with a range of 10 to 100.
     */
    public IntegerSetting volume = new IntegerSetting("",
            80, 10, 100);

    public HitSound() {
        super(ObfText.decodeText(""), 0, "Воспроизводит звук при ударе ", Category.Other, "");
        this.addSetting(this.soundMode);
        this.addSetting(this.volume);
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        // Returns without doing anything when either side of the attack is missing.
        if (event.getPlayer() == null || event.getTarget() == null) return;
        // playSound dereferences field_71441_e, so that call is skipped while it is null.
        if (Minecraft.func_71410_x().field_71441_e == null) return;
        String selectedSound = this.soundMode.getValue();
        SoundEvent soundEvent = getSoundEvent(selectedSound);
        // Because the switch falls back to CRIME_SOUND, this is null only if the chosen constant
        // itself is null.
        if (soundEvent != null) {
            playSound(event, soundEvent);
            System.out.println("Playing sound: " + selectedSound + " with volume: " + this.volume.getValue() + "%");
        }
    }

    private SoundEvent getSoundEvent(String soundName) {
        switch (soundName) {
            case "Crime": return TemplateMod.CRIME_SOUND;
            case "Bubble": return TemplateMod.BUBBLE_SOUND;
            case "Bonk": return TemplateMod.BONK_SOUND;
            case "Bell": return TemplateMod.BELL_SOUND;
            case "Metallic": return TemplateMod.METALLIC_SOUND;
            case "Click": return TemplateMod.CLICK_SOUND;
            case "Litvina": return TemplateMod.LITVINA_SOUND;
            case "Akh": return TemplateMod.AKH_SOUND;
            case "Pay": return TemplateMod.PAY_SOUND;
            // An unmatched name plays the Crime sound.
            default: return TemplateMod.CRIME_SOUND;
        }
    }

    private void playSound(AttackEntityEvent event, SoundEvent soundEvent) {
        // For example, 80 becomes 0.8F. Pitch stays fixed at 1.0F.
        float volumeValue = this.volume.getValue() / 100.0F;
        Minecraft.func_71410_x().field_71441_e.func_184148_a(
                event.getPlayer(),
                event.getPlayer().func_226277_ct_(),
                event.getPlayer().func_226278_cu_(),
                event.getPlayer().func_226281_cx_(),
                soundEvent,
                SoundCategory.PLAYERS,
                volumeValue,
                1.0F
        );
    }
}
