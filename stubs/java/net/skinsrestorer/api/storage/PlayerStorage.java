// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api.storage;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.skinsrestorer.api.property.SkinIdentifier;

public class PlayerStorage {
    private final Map<UUID, SkinIdentifier> skinIds = new ConcurrentHashMap<>();

    public Optional<SkinIdentifier> getSkinIdOfPlayer(UUID player) { return Optional.ofNullable(skinIds.get(player)); }
    public void setSkinIdOfPlayer(UUID player, SkinIdentifier identifier) { skinIds.put(player, identifier); }
    public void removeSkinIdOfPlayer(UUID player) { skinIds.remove(player); }
}
