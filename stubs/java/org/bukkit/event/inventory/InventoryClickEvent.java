// Stand-in for the Paper API (the Minecraft server is not rebuilt): a click in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Player player;
    private final Inventory inventory;
    private final int slot;
    private final boolean rightClick;

    public InventoryClickEvent(Player player, Inventory inventory, int slot, boolean rightClick) {
        this.player = player;
        this.inventory = inventory;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public Inventory getInventory() { return inventory; }

    /** The open inventory for its own slots, the player's below them. */
    public Inventory getClickedInventory() { return slot < inventory.getSize() ? inventory : player.getInventory(); }

    /**
     * Plain offset; on Bukkit the lower rows start at slot 9.
     */
    public int getSlot() { return slot < inventory.getSize() ? slot : slot - inventory.getSize(); }

    public boolean isLeftClick() { return !rightClick; }

    public boolean isRightClick() { return rightClick; }
}
