// Stand-in for the Paper API (the Minecraft server is not rebuilt): a block such as a hopper moves a
// stack from one inventory to another.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event {
    private final Inventory source;
    private final ItemStack item;
    private final Inventory destination;

    public InventoryMoveItemEvent(Inventory source, ItemStack item, Inventory destination) {
        this.source = source;
        this.item = item;
        this.destination = destination;
    }

    public Inventory getSource() { return source; }

    public ItemStack getItem() { return item; }

    public Inventory getDestination() { return destination; }
}
