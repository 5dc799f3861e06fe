// Stand-in of Minecraft 1.16.5's net.minecraft.entity.Entity: holds only what this mod calls, plus the plain
// fields and setters the runner uses to place and drive entities.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class Entity {
    private static int nextId = 1;

    public final World world;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    public String name = getClass().getSimpleName();
    public final float width;
    public final float height;
    protected float eyeHeight;

    private double x;
    private double y;
    private double z;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    private Vector3d motion = Vector3d.field_186680_a;

    public boolean field_70123_F;
    public boolean field_70124_G;
    public int field_70172_ad;
    public boolean onGround;
    public boolean invisible;
    public boolean removed;

    public Entity(World world, float width, float height) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.eyeHeight = height * 0.85F;
    }

    /** Moves the entity; the previous-tick position stays until the next tick. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setMotion(Vector3d motion) {
        this.motion = motion;
    }

    /** One game tick: this tick's position and rotation become the previous ones. */
    public void tick() {
        field_70169_q = x;
        field_70167_r = y;
        field_70166_s = z;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        if (field_70172_ad > 0) field_70172_ad--;
    }

    public double func_226277_ct_() {
        return x;
    }

    public double func_226278_cu_() {
        return y;
    }

    public double func_226281_cx_() {
        return z;
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(x, y, z);
    }

    public Vector3d func_213322_ci() {
        return motion;
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(x, y, z);
    }

    /** The eye point, between the previous and the current position. */
    public Vector3d func_174824_e(float partialTicks) {
        return new Vector3d(field_70169_q + (x - field_70169_q) * partialTicks,
                field_70167_r + (y - field_70167_r) * partialTicks + eyeHeight,
                field_70166_s + (z - field_70166_s) * partialTicks);
    }

    /** The unit look vector; yaw 0 looks towards +z, yaw 90 towards -x, pitch 90 straight down. */
    public Vector3d func_70676_i(float partialTicks) {
        return direction(MathHelper.func_219799_g(partialTicks, field_70127_C, field_70125_A),
                MathHelper.func_219799_g(partialTicks, field_70126_B, field_70177_z));
    }

    /** The unit vector pointing up from the entity's view, square to the look vector. */
    public Vector3d func_213286_i(float partialTicks) {
        return direction(MathHelper.func_219799_g(partialTicks, field_70127_C, field_70125_A) - 90.0F,
                MathHelper.func_219799_g(partialTicks, field_70126_B, field_70177_z));
    }

    private static Vector3d direction(float pitch, float yaw) {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new Vector3d(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public AxisAlignedBB func_174813_aQ() {
        double half = width / 2.0D;
        return new AxisAlignedBB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public int func_145782_y() {
        return id;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public ITextComponent func_200200_C_() {
        return new StringTextComponent(name);
    }

    public float func_213302_cg() {
        return height;
    }

    /** Nothing in the stand-in makes an entity sneak. */
    public boolean func_213453_ef() {
        return false;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    /**
     * Ignores the player. Minecraft also lets spectators, and teammates who can see friendly
     * invisibles, see the entity.
     */
    public boolean func_98034_c(PlayerEntity player) {
        return func_82150_aj();
    }

    public boolean func_70089_S() {
        return !removed;
    }

    public boolean func_70090_H() {
        return world.func_204610_c(func_233580_cy_()).func_206884_a(FluidTags.field_206959_a);
    }

    public boolean func_233570_aj_() {
        return onGround;
    }

    /** Nothing in the stand-in makes an entity sprint. */
    public boolean func_70051_ag() {
        return false;
    }

    /** Only the local player shows messages; other entities drop them. */
    public void func_145747_a(ITextComponent message, UUID sender) {
    }
}
