// Stand-in for the Paper API (the Minecraft server is not rebuilt): a profile shown by an entity.
package io.papermc.paper.datacomponent.item;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.UUID;

public record ResolvableProfile(PlayerProfile profile) {
    public static ResolvableProfile resolvableProfile(PlayerProfile profile) { return new ResolvableProfile(profile); }

    public UUID uuid() { return profile.getId(); }

    public String name() { return profile.getName(); }
}
