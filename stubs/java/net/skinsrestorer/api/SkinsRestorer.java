// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api;

import net.skinsrestorer.api.storage.PlayerStorage;
import net.skinsrestorer.api.storage.SkinStorage;
import org.bukkit.entity.Player;

public class SkinsRestorer {
    private final SkinStorage skinStorage = new SkinStorage();
    private final PlayerStorage playerStorage = new PlayerStorage();

    public SkinStorage getSkinStorage() { return skinStorage; }
    public PlayerStorage getPlayerStorage() { return playerStorage; }

    public <P> SkinApplier<P> getSkinApplier(Class<P> playerClass) {
        if (!Player.class.isAssignableFrom(playerClass)) {
            throw new IllegalArgumentException("No skin applier for " + playerClass.getName());
        }
        return new SkinApplier<>(this);
    }
}
