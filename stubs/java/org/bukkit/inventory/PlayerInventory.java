// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player's 36 slots, one of them
// held in the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory(Player player) { super(player, 36, null); }

    public int getHeldItemSlot() { return heldItemSlot; }

    /**
     * Accepts any slot; Bukkit rejects one outside 0–8.
     */
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }

    /** Air when the hand is empty, as on a server. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }
}
