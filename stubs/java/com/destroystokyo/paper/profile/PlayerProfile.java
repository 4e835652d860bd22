// Stand-in for Paper's player profile (the host is not rebuilt): a UUID and properties such as
// "textures", which skin plug-ins set.
package com.destroystokyo.paper.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerProfile {
    private final UUID id;
    private final Map<String, ProfileProperty> properties = new HashMap<>();

    public PlayerProfile(UUID id) { this.id = id; }

    public UUID getId() { return id; }

    public ProfileProperty getProperty(String name) { return properties.get(name); }

    public void setProperty(ProfileProperty property) { properties.put(property.name(), property); }

    public void removeProperty(String name) { properties.remove(name); }

    public PlayerProfile copy() {
        PlayerProfile copy = new PlayerProfile(id);
        copy.properties.putAll(properties);
        return copy;
    }
}
