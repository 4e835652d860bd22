// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player enters a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
    public PlayerBedEnterEvent(Player player) { super(player); }
}
