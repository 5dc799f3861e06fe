/*
 * Keeps a detached camera rotation on the client. While active, every camera-setup event has its
 * yaw and pitch replaced by stored values that addRotation adjusts. While inactive, the same event
 * keeps copying the player's rotation into those values, so turning the override on starts from
 * where the player is already looking.
 */
package app.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnonix", value = Dist.CLIENT)
public class CameraOverride {

    private static boolean active = false;
    private static float yaw;
    private static float pitch;

    private static final Minecraft minecraft = Minecraft.func_71410_x();

    public static boolean isActive() {
        return active;
    }

    /**
     * Setting the current value again does nothing. A real change, in either direction, recaptures
     * the stored angles from the player.
     */
    public static void setActive(boolean value) {
        if (active == value) return;
        active = value;
        captureRotation();
    }

    public static float getYaw() {
        return yaw;
    }

    public static float getPitch() {
        return pitch;
    }

    /**
     * Deltas are dropped while inactive. Yaw accumulates without wrapping. Pitch is passed through
     * func_76131_a with the bounds -90 and 90.
     */
    public static void addRotation(double deltaYaw, double deltaPitch) {
        if (!active) return;

        yaw += (float) deltaYaw;
        pitch = MathHelper.func_76131_a(pitch + (float) deltaPitch, -90.0F, 90.0F);
    }

    public static void captureRotation() {
        PlayerEntity player = minecraft.field_71439_g;
        // With no player in field_71439_g, the stored angles keep their previous values.
        if (player == null) return;

        yaw = player.field_70177_z;
        pitch = player.field_70125_A;
    }

    @SubscribeEvent
    public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
        // Пока камера отвязана, подменяем её поворот, иначе следуем за игроком
        if (active) {
            event.setYaw(yaw);
            event.setPitch(pitch);
        } else {
            captureRotation();
        }
    }
}
