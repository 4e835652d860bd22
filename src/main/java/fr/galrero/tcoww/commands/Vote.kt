/*
 * Provides the /vote command, which is accepted only while the current game is in the VOTE phase
 * and the sender is among its remaining players. Votes go into the shared map vote, from the
 * voter's UUID to the chosen player's UUID. With a target argument, the vote is recorded at once.
 * Without one, a player selection menu opens and the vote is recorded when its future completes.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.tree.LiteralCommandNode
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import fr.galrero.tcoww.ui.PlayerSelectMenu
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.command.brigadier.argument.ArgumentTypes
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver
import org.bukkit.entity.Player
import java.util.UUID

object Vote {
    /**
     * Keying by the voter's UUID gives each voter at most one entry, so a later vote replaces an
     * earlier one.
     */
    var vote = mutableMapOf<UUID, UUID>()
    val root: LiteralCommandNode<CommandSourceStack> = Commands.literal("vote")
        .requires { c -> Game.current?.timeGestion?.phase == NightLightCycle.Phase.VOTE && Game.current!!.remainingPlayer.contains(c.sender) }
        .then(
            Commands.argument("target", ArgumentTypes.player())
                .requires { c -> Game.current?.timeGestion?.phase == NightLightCycle.Phase.VOTE && Game.current!!.remainingPlayer.contains(c.sender) }
                .suggests { _, b ->
                    Game.current?.remainingPlayer?.forEach {
                        b.suggest(it.name)
                    }
                    b.buildFuture()
                }
                .executes {
                    val target = it.getArgument("target", PlayerSelectorArgumentResolver::class.java)
                    // The selector may resolve to several players, and only the first is used.
                    val targetPlayer = target.resolve(it.source).first()
                    // The command falls back to the sender when no executor is set, and either one
                    // is cast to Player.
                    val player = (it.source.executor ?: it.source.sender) as Player

                    // A target who is not among the remaining players is ignored, and the command
                    // still returns 1.
                    if (Game.current?.remainingPlayer?.contains(targetPlayer) == true) {
                        vote[player.uniqueId] = targetPlayer.uniqueId
                    }
                    1
                }
        ).executes {
            // Without a running game, the command returns 1 and opens no menu.
            val game = Game.current ?: return@executes 1
            val player = (it.source.executor ?: it.source.sender) as Player

            val playerSelectMenu = PlayerSelectMenu(game.remainingPlayer)
            player.openInventory(playerSelectMenu.inventory)
            // The callback runs when the menu's future completes. A null target records nothing
            // and leaves any earlier vote in place.
            playerSelectMenu.future.whenComplete { target, _ ->
                if (target != null) {
                    vote[player.uniqueId] = target.uniqueId
                }
            }
            1
        }
        .build()
}
