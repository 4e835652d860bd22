// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player's health reached 0.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
    private final Player player;

    public PlayerDeathEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
}
