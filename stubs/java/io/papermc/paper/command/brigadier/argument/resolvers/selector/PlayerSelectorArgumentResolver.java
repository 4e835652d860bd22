// Stand-in for the Paper API (the Minecraft server is not rebuilt): a parsed player argument.
package io.papermc.paper.command.brigadier.argument.resolvers.selector;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import java.util.List;
import org.bukkit.entity.Player;

public interface PlayerSelectorArgumentResolver {
    List<Player> resolve(CommandSourceStack source);
}
