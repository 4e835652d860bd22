// Stand-in for the Paper API (the Minecraft server is not rebuilt): a stack of items; its meta is
// copied in and out.
package org.bukkit.inventory;

import java.util.Locale;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.ItemMetaImpl;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount = 1;
    private ItemMetaImpl meta = new ItemMetaImpl();

    public ItemStack(Material type) { this.type = type; }

    public static ItemStack of(Material type) { return new ItemStack(type); }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((ItemMetaImpl) meta).clone();
        return true;
    }

    /** A copy: changes to it do not reach the item. */
    public PersistentDataContainer getPersistentDataContainer() { return meta.getPersistentDataContainer().copy(); }

    public Component displayName() {
        if (meta.customName() != null) return meta.customName();
        if (meta.itemName() != null) return meta.itemName();
        // Gives the plain lowercase material name, unlike Paper, which gives a bracketed,
        // hoverable chat name.
        return Component.text(type.name().toLowerCase(Locale.ROOT).replace('_', ' '));
    }

    public boolean isSimilar(ItemStack other) { return other != null && other.type == type && other.meta.equals(meta); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.meta = meta.clone();
        return copy;
    }
}
