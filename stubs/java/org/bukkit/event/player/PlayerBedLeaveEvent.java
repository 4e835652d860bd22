// Stand-in for the Paper API (the Minecraft server is not rebuilt): a player leaves a bed.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedLeaveEvent extends PlayerEvent {
    public PlayerBedLeaveEvent(Player player) { super(player); }
}
