// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player right-clicks with the
// item in hand, in the air or at a point of a block.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final ItemStack item;
    private final Location interactionPoint;

    public PlayerInteractEvent(Player player, ItemStack item, Location interactionPoint) {
        super(player);
        this.item = item;
        this.interactionPoint = interactionPoint;
    }

    public ItemStack getItem() { return item; }

    public Location getInteractionPoint() { return interactionPoint == null ? null : interactionPoint.clone(); }
}
