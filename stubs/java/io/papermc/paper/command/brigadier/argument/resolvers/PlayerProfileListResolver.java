// Stand-in for the Paper API (the Minecraft server is not rebuilt): a parsed profiles argument.
package io.papermc.paper.command.brigadier.argument.resolvers;

import com.destroystokyo.paper.profile.PlayerProfile;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import java.util.Collection;

public interface PlayerProfileListResolver {
    Collection<PlayerProfile> resolve(CommandSourceStack source);
}
