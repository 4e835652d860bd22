// Stand-in for the Paper API (the Minecraft server is not rebuilt): meta of an item that wears.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);

    int getMaxDamage();

    void setMaxDamage(int maxDamage);
}
