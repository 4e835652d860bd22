// Stand-in for the Paper API (the Minecraft server is not rebuilt): an item's names, lore and data.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta {
    Component customName();

    void customName(Component name);

    void displayName(Component name);

    Component itemName();

    void itemName(Component name);

    void lore(List<? extends Component> lore);

    PersistentDataContainer getPersistentDataContainer();

    int getMaxStackSize();

    void setMaxStackSize(int size);

    void setRarity(ItemRarity rarity);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
