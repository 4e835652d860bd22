// Stand-in for the Paper API (the Minecraft server is not rebuilt): meta of a potion.
package org.bukkit.inventory.meta;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

public interface PotionMeta extends ItemMeta {
    void setColor(Color color);

    PotionType getBasePotionType();

    void setBasePotionType(PotionType type);

    boolean addCustomEffect(PotionEffect effect, boolean overwrite);
}
