// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import java.util.Optional;
import net.skinsrestorer.api.property.SkinIdentifier;
import net.skinsrestorer.api.property.SkinProperty;
import org.bukkit.entity.Player;

public class SkinApplier<P> {
    private final SkinsRestorer api;

    SkinApplier(SkinsRestorer api) { this.api = api; }

    // Sets the player's "textures" to its chosen skin, or removes them when it has none (its own skin).
    // A skin id naming no known skin leaves the player as it is.
    public void applySkin(P player) {
        Player target = (Player) player;
        PlayerProfile profile = target.getPlayerProfile();
        Optional<SkinIdentifier> id = api.getPlayerStorage().getSkinIdOfPlayer(target.getUniqueId());
        if (id.isPresent()) {
            Optional<SkinProperty> skin = api.getSkinStorage().getSkinDataByIdentifier(id.get());
            if (skin.isEmpty()) return;
            profile.setProperty(new ProfileProperty("textures", skin.get().getValue(), skin.get().getSignature()));
        } else {
            profile.removeProperty("textures");
        }
        target.setPlayerProfile(profile);
    }
}
