// Stand-in for the Paper API (the Minecraft server is not rebuilt): the one world, with its time,
// game rules, the blocks that were placed and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private long time;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    /** Accepted; the stand-in's world has no vanilla rules to follow, its time moves only when set. */
    public <T> boolean setGameRule(GameRule<T> rule, T value) { return true; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new BlockData());
    }

    public void setBlockData(int x, int y, int z, BlockData data) { blocks.put(List.of(x, y, z), data); }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    /** The players and the spawned entities. */
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(getPlayers());
        all.addAll(entities);
        return all;
    }

    public void addEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Makes an entity that is not in the world until its spawnAt runs. */
    public <T extends Entity> T createEntity(Location location, Class<T> type) {
        try {
            return type.getConstructor(Location.class).newInstance(location.clone());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getSimpleName(), e);
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = createEntity(location, type.getEntityClass());
        entity.spawnAt(location);
        return entity;
    }
}
