// Stand-in for the Paper API (the Minecraft server is not rebuilt): the enchantments in use.
package org.bukkit.enchantments;

public enum Enchantment { INFINITY }
