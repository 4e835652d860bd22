// Stand-in for the Paper API (the Minecraft server is not rebuilt): handler order, first to last.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
