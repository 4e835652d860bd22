// Stand-in for Paper's player profile (the host is not rebuilt): a UUID, a name and properties such
// as "textures", which skin plug-ins set.
package com.destroystokyo.paper.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Paper's PlayerProfile is an interface; this stub is a class.
 */
public class PlayerProfile {
    private final UUID id;
    private final String name;
    private final Map<String, ProfileProperty> properties = new HashMap<>();

    public PlayerProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    public ProfileProperty getProperty(String name) { return properties.get(name); }

    public void setProperty(ProfileProperty property) { properties.put(property.name(), property); }

    public void removeProperty(String name) { properties.remove(name); }

    public PlayerProfile copy() {
        PlayerProfile copy = new PlayerProfile(id, name);
        copy.properties.putAll(properties);
        return copy;
    }
}
