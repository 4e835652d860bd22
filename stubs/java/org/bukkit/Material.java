// Stand-in for the Paper API (the Minecraft server is not rebuilt): the item and block types in use.
package org.bukkit;

public enum Material {
    AIR, ARROW, BONE, CROSSBOW, DIRT, GLASS, GLASS_BOTTLE, MAGENTA_WOOL, PAPER, PLAYER_HEAD,
    POPPED_CHORUS_FRUIT, POTION, RED_BED, SUGAR_CANE, TIPPED_ARROW, WOODEN_HOE
}
