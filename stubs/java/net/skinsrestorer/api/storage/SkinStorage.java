// Stand-in for the SkinsRestorer API (no registry serves it here): custom skins and per-player skin ids kept in memory.
package net.skinsrestorer.api.storage;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.skinsrestorer.api.property.InputDataResult;
import net.skinsrestorer.api.property.SkinIdentifier;
import net.skinsrestorer.api.property.SkinProperty;

public class SkinStorage {
    private final Map<String, SkinProperty> customSkins = new ConcurrentHashMap<>();

    public void setCustomSkinData(String name, SkinProperty property) { customSkins.put(name, property); }

    // Only custom skins are found: fetching one by player name or URL would need the internet.
    public Optional<InputDataResult> findOrCreateSkinData(String input) {
        return Optional.ofNullable(customSkins.get(input))
                .map(property -> new InputDataResult(new SkinIdentifier(input), property));
    }

    public Optional<SkinProperty> getSkinDataByIdentifier(SkinIdentifier identifier) {
        return Optional.ofNullable(customSkins.get(identifier.getIdentifier()));
    }
}
