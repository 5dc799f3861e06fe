// Stand-in of Minecraft 1.16.5's net.minecraft.world.World: holds only what this mod calls. Every block is air
// except solid ground below y = 64; it holds the entities the runner adds.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public class World implements IBlockReader {
    public static final int GROUND_TOP = 64;

    /** The entities in the world, in the order they were added. */
    public final List<Entity> entities = new ArrayList<>();
    /** Every sound played through the world, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    /** How many particles were added. */
    public int particleCount;
    /** Ticks since the world started. */
    private long gameTime;
    /** The time of day the sky shows, in ticks; the server's time packets set it. */
    private long dayTime;

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** One game tick: the clock and every entity advance. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            entity.tick();
        }
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        return pos.func_177956_o() < GROUND_TOP ? BlockState.STONE : BlockState.AIR;
    }

    @Override
    public FluidState func_204610_c(BlockPos pos) {
        return FluidState.EMPTY;
    }

    public Entity func_73045_a(int id) {
        for (Entity entity : entities) {
            if (entity.func_145782_y() == id) return entity;
        }
        return null;
    }

    /**
     * Only records the sound; Minecraft's World also uses the position, category, volume and
     * pitch, which are all ignored here.
     */
    public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particleCount++;
    }

    public long func_82737_E() {
        return gameTime;
    }

    public long func_72820_D() {
        return dayTime;
    }

    public void func_72877_b(long time) {
        dayTime = time;
    }
}
