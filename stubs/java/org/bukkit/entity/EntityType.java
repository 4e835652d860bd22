// Stand-in for the Paper API (the Minecraft server is not rebuilt): the entity types spawned by type.
package org.bukkit.entity;

public enum EntityType {
    ITEM_DISPLAY(ItemDisplay.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) { this.entityClass = entityClass; }

    public Class<? extends Entity> getEntityClass() { return entityClass; }
}
