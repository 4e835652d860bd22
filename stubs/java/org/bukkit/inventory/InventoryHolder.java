// Stand-in for the Paper API (the Minecraft server is not rebuilt): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
