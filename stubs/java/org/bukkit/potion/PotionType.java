// Stand-in for the Paper API (the Minecraft server is not rebuilt): a potion's base type.
package org.bukkit.potion;

public enum PotionType { WATER }
