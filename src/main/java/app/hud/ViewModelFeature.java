/*
 * Shifts the first-person hands by per-hand offsets read from six slider settings. It listens for
 * hand render events only while the feature is enabled, registering on enable and unregistering on
 * disable. For each event it decides whether the hand being drawn is on the right or left side and
 * translates the event's matrix stack by the matching X, Y, Z triple.
 */
package app.hud;

import me.evnonix.features.Feature;
import me.evnonix.features.Setting.ModeSetting;
import me.evnonix.helpers.ObfText;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ViewModelFeature extends Feature {

    /**
     * Right-hand offsets, with a slider range of -5 to 5, a step of 0.1 and a default of 0.
     */
    private final ModeSetting rightX;
    private final ModeSetting rightY;
    private final ModeSetting rightZ;
    /**
     * Left-hand offsets use a wider range, -10 to 10.
     */
    private final ModeSetting leftX;
    private final ModeSetting leftY;
    private final ModeSetting leftZ;

    public ViewModelFeature() {
        super(ObfText.decodeText(""), 0, "Меняет расположение рук ", Category.Other, "ViewModel");

        this.rightX = new ModeSetting("RightX", "0.0").setAsSlider(-5.0f,5.0f, 0.0f, 0.1f);
        this.rightY = new ModeSetting("RightY", "0.0").setAsSlider(-5.0f,5.0f, 0.0f, 0.1f);
        this.rightZ = new ModeSetting("RightZ", "0.0").setAsSlider(-5.0f,5.0f, 0.0f, 0.1f);

        this.leftX = new ModeSetting("LeftX", "0.0").setAsSlider(-10.0f,10.0f, 0.0f, 0.1f);
        this.leftY = new ModeSetting("LeftY", "0.0").setAsSlider(-10.0f,10.0f, 0.0f, 0.1f);
        this.leftZ = new ModeSetting("LeftZ", "0.0").setAsSlider(-10.0f,10.0f, 0.0f, 0.1f);

        this.addSetting(rightX);
        this.addSetting(rightY);
        this.addSetting(rightZ);
        this.addSetting(leftX);
        this.addSetting(leftY);
        this.addSetting(leftZ);
    }

    /**
     * Registering here ties the render hook to the feature's enabled state.
     */
    @Override
    public boolean onEnable() {
        MinecraftForge.EVENT_BUS.register(this);
        return super.onEnable();
    }

    @Override
    public void onDisable() {
        MinecraftForge.EVENT_BUS.unregister(this);
        super.onDisable();
    }

    /**
     * Highest priority lets this translation run before listeners registered at lower priorities.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderHand(RenderHandEvent event) {
        if (Minecraft.func_71410_x().field_71439_g == null) return;

        Hand hand = event.getHand();
        // The player's main-arm setting, needed to map main or off hand to a screen side.
        HandSide dominantSide = Minecraft.func_71410_x().field_71439_g.func_184591_cq();

        // Проверяем, является ли текущая рука правой
        boolean isRightHand = (hand == Hand.MAIN_HAND && dominantSide == HandSide.RIGHT) ||
                (hand == Hand.OFF_HAND && dominantSide == HandSide.LEFT);

        // Example: for a left-handed player, the off hand counts as the right hand, so the offsets
        // follow the screen side, not main or off hand.
        if (isRightHand) {
            // The translation goes onto the event's own stack, so it moves only the hand drawn for
            // this event.
            event.getMatrixStack().func_227861_a_(
                    rightX.getCurrentValue(),
                    rightY.getCurrentValue(),
                    rightZ.getCurrentValue()
            );
        } else {
            event.getMatrixStack().func_227861_a_(
                    leftX.getCurrentValue(),
                    leftY.getCurrentValue(),
                    leftZ.getCurrentValue()
            );
        }
    }
}
