// Stand-in for the Paper API (the Minecraft server is not rebuilt): an entity showing an item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Entity {
    private ItemStack itemStack;

    public ItemDisplay(Location location) { super(location); }

    public ItemStack getItemStack() { return itemStack; }

    public void setItemStack(ItemStack itemStack) { this.itemStack = itemStack; }
}
