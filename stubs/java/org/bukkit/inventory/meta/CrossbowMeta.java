// Stand-in for the Paper API (the Minecraft server is not rebuilt): meta of a crossbow.
package org.bukkit.inventory.meta;

import org.bukkit.inventory.ItemStack;

public interface CrossbowMeta extends ItemMeta {
    void addChargedProjectile(ItemStack projectile);
}
