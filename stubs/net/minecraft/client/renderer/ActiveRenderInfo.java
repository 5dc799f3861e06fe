// Stand-in of Minecraft 1.16.5's net.minecraft.client.renderer.ActiveRenderInfo: holds only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.IBlockReader;

/** The camera: placed at an entity's eyes and turned by its look angles, both interpolated to the frame. */
public class ActiveRenderInfo {
    private Vector3d pos = Vector3d.field_186680_a;
    private float yaw;
    private float pitch;
    private Quaternion rotation = new Quaternion(0.0F, 0.0F, 0.0F, true);

    /**
     * The world and both view flags are ignored here; the game moves a third-person camera back
     * and turns an inverse view round.
     */
    public void func_216772_a(IBlockReader world, Entity entity, boolean thirdPerson, boolean inverseView, float partialTicks) {
        yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        pos = entity.func_174824_e(partialTicks);
        rotation = new Quaternion(0.0F, 0.0F, 0.0F, true);
        rotation.func_195890_a(Vector3f.field_229181_d_.func_229187_a_(-yaw));
        rotation.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(pitch));
    }

    public Vector3d func_216785_c() {
        return pos;
    }

    public Quaternion func_227995_f_() {
        return rotation;
    }

    public float func_216778_f() {
        return yaw;
    }

    public float func_216777_e() {
        return pitch;
    }
}
