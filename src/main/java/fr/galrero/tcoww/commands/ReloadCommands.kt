/*
 * Command that resends the command tree to the calling player, so the client's suggestions match
 * what is registered now.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.Command.SINGLE_SUCCESS
import com.mojang.brigadier.tree.LiteralCommandNode
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.entity.Player

object ReloadCommands {
    /**
     * No requires clause is set, so any sender may run this. Non-player senders get success
     * without any effect or message.
     */
    val root: LiteralCommandNode<CommandSourceStack> = Commands.literal("reload-commands")
        .executes { ctx ->
            val sender = ctx.source.sender
            if (sender is Player) sender.updateCommands()
            if (sender is Player) sender.sendMessage(Component.text("Commands recharg\u00e9s !", NamedTextColor.GOLD))
            SINGLE_SUCCESS
        }
        .build()
}
