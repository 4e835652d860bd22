// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player's open inventory closes.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends Event {
    private final Inventory inventory;

    public InventoryCloseEvent(Inventory inventory) { this.inventory = inventory; }

    public Inventory getInventory() { return inventory; }
}
