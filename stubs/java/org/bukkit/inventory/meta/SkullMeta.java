// Stand-in for the Paper API (the Minecraft server is not rebuilt): meta of a player head.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;
import org.bukkit.entity.Player;

public interface SkullMeta extends ItemMeta {
    Player getOwningPlayer();

    void setOwningPlayer(Player owner);

    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);
}
