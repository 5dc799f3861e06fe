// Stand-in of Minecraft 1.16.5's net.minecraft.client.world.ClientWorld: holds only what this mod and the game runner
// call: the entities and players the runner adds.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class ClientWorld extends World {
    private final List<AbstractClientPlayerEntity> players = new ArrayList<>();

    @Override
    public void addEntity(Entity entity) {
        super.addEntity(entity);
        if (entity instanceof AbstractClientPlayerEntity) {
            players.add((AbstractClientPlayerEntity) entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        players.remove(entity);
    }

    public List<AbstractClientPlayerEntity> func_217369_A() {
        return players;
    }

    public Iterable<Entity> func_217416_b() {
        return entities;
    }
}
