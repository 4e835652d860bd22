// Stand-in for the Paper API (the Minecraft server is not rebuilt): arguments naming players.
package io.papermc.paper.command.brigadier.argument;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import io.papermc.paper.command.brigadier.argument.resolvers.PlayerProfileListResolver;
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver;
import java.util.List;
import java.util.Optional;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ArgumentTypes {
    private ArgumentTypes() {}

    /** An online player's name; it resolves to no player when nobody online has it. */
    public static ArgumentType<PlayerSelectorArgumentResolver> player() {
        return reader -> {
            String name = reader.readUnquotedString();
            // Only a name is accepted, and no match gives an empty list; Paper also takes
            // selectors and throws instead.
            return source -> Optional.ofNullable(Bukkit.getPlayerExact(name)).stream().toList();
        };
    }

    /** A player's name; a name nobody online has gives a profile without an id. */
    public static ArgumentType<PlayerProfileListResolver> playerProfiles() {
        return reader -> {
            String name = reader.readUnquotedString();
            return source -> {
                Player player = Bukkit.getPlayerExact(name);
                return List.of(player != null ? player.getPlayerProfile() : new PlayerProfile(null, null));
            };
        };
    }
}
