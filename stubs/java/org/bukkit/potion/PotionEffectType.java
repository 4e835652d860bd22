// Stand-in for the Paper API (the Minecraft server is not rebuilt): the potion effects in use.
package org.bukkit.potion;

public enum PotionEffectType { BLINDNESS, INSTANT_DAMAGE, REGENERATION, SATURATION, WITHER }
