// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player disconnects.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) { super(player); }
}
