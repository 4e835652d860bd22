// Stand-in for the Paper API (the Minecraft server is not rebuilt): an entity regains health.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
    private final Entity entity;

    public EntityRegainHealthEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
