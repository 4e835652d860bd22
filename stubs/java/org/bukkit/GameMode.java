// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player's game mode.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
