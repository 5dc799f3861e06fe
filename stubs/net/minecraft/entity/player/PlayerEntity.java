// Stand-in of Minecraft 1.16.5's net.minecraft.entity.player.PlayerEntity: holds only what this mod calls, plus
// the plain members the runner uses.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.LivingEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public class PlayerEntity extends LivingEntity {
    /** Ticks an empty hand needs to recharge a full-strength attack. */
    private static final float ATTACK_COOLDOWN_TICKS = 5.0F;

    public final PlayerInventory field_71071_by = new PlayerInventory();
    public final PlayerContainer field_71069_bz = new PlayerContainer(field_71071_by);
    public Container field_71070_bA = field_71069_bz;
    public float field_71106_cc;
    public int field_71068_ca;
    private final GameProfile gameProfile;
    private int ticksSinceLastSwing = 100;

    public PlayerEntity(World world, GameProfile gameProfile) {
        super(world, 0.6F, 1.8F);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.name = gameProfile.getName();
        this.eyeHeight = 1.62F;
    }

    /** An attack: the attack strength starts recharging. */
    public void resetCooldown() {
        ticksSinceLastSwing = 0;
    }

    @Override
    public void tick() {
        super.tick();
        ticksSinceLastSwing++;
    }

    public GameProfile func_146103_bH() {
        return gameProfile;
    }

    /**
     * The cooldown is fixed at the empty hand's 5 ticks; Minecraft derives it from the held item's
     * attack speed.
     */
    public float func_184825_o(float partialTicks) {
        return MathHelper.func_76131_a((ticksSinceLastSwing + partialTicks) / ATTACK_COOLDOWN_TICKS, 0.0F, 1.0F);
    }

    /** Nothing in the stand-in puts a player in spectator mode. */
    public boolean func_175149_v() {
        return false;
    }

    @Override
    public ItemStack func_184614_ca() {
        return field_71071_by.func_70301_a(field_71071_by.field_70461_c);
    }

    @Override
    public ItemStack func_184592_cb() {
        return field_71071_by.offHand;
    }

    /** The stand-in's players are right-handed. */
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }
}
