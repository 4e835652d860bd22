// Stand-in for the Paper API (the Minecraft server is not rebuilt): an entity with a place, flags
// and persistent data.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final UUID uniqueId;
    Location location;
    private PersistentDataContainer persistentData = new PersistentDataContainer();
    private boolean invulnerable;
    private int fireTicks;

    public Entity(Location location) { this(UUID.randomUUID(), location); }

    protected Entity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location;
    }

    /** The same entity loaded again: a new object with the saved one's place, flags and data. */
    protected Entity(Entity saved) {
        this(saved.uniqueId, saved.location);
        persistentData = saved.persistentData.copy();
        invulnerable = saved.invulnerable;
        fireTicks = saved.fireTicks;
    }

    public UUID getUniqueId() { return uniqueId; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location location) {
        // Always true here; on a server a cancelled teleport event makes it return false.
        this.location = location.clone();
        return true;
    }

    /** Puts an entity made by World.createEntity into the world. */
    public boolean spawnAt(Location location) {
        this.location = location.clone();
        getWorld().addEntity(this);
        return true;
    }

    public void remove() { getWorld().removeEntity(this); }

    public PersistentDataContainer getPersistentDataContainer() { return persistentData; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public int getFireTicks() { return fireTicks; }

    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
}
