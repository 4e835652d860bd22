// Stand-in for the Paper API (the Minecraft server is not rebuilt): an item's rarity.
package org.bukkit.inventory;

public enum ItemRarity { COMMON, EPIC }
