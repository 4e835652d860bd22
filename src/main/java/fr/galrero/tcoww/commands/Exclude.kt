/*
 * Op-only "exclude" command that kills one selected player through Players.kill, but only while a
 * game exists.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.Command.SINGLE_SUCCESS
import com.mojang.brigadier.tree.LiteralCommandNode
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.utils.Players
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.command.brigadier.argument.ArgumentTypes
import io.papermc.paper.command.brigadier.argument.resolvers.PlayerProfileListResolver
import org.bukkit.Bukkit

object Exclude {

    val root: LiteralCommandNode<CommandSourceStack> = Commands.literal("exclude")
        .requires { sender -> sender.sender.isOp }
        .then(Commands.argument("players", ArgumentTypes.playerProfiles())
            .executes { ctx ->
                val targets = ctx.getArgument("players", PlayerProfileListResolver::class.java)
                val profileList = targets.resolve(ctx.source)
                // Only the first resolved profile is acted on. Any further profiles matched by the
                // argument are ignored.
                val profile = profileList.first()

                // A missing profile id, an offline player or the absence of a running game all end
                // the command with success and no message to the sender.
                val uuid = profile.id ?: return@executes SINGLE_SUCCESS
                val player = Bukkit.getPlayer(uuid) ?: return@executes SINGLE_SUCCESS
                Game.current ?: return@executes SINGLE_SUCCESS
                Players.kill(player)
                SINGLE_SUCCESS
            }
        ).build()
}
