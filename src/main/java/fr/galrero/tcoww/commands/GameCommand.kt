/*
 * Op-only "game" command. "start" counts eligible players and opens a GameConfig inventory sized
 * to that count. When the menu's future completes with a role-count map, it shows a confirmation
 * dialog whose Start button constructs a Game. "stop" ends the current game, if there is one.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.Command.SINGLE_SUCCESS
import com.mojang.brigadier.tree.LiteralCommandNode
import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.ui.GameConfig
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.dialog.Dialog
import io.papermc.paper.registry.data.dialog.ActionButton
import io.papermc.paper.registry.data.dialog.DialogBase
import io.papermc.paper.registry.data.dialog.action.DialogAction
import io.papermc.paper.registry.data.dialog.type.DialogType
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.NamespacedKey
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin

object GameCommand {

    val root: LiteralCommandNode<CommandSourceStack> = Commands.literal("game")
        .requires { sender -> sender.sender.isOp }
        .then(Commands.literal("start")
            .executes { ctx ->
                val sender = ctx.source.executor ?: ctx.source.sender

                // Only a player can open the config inventory and receive the dialog, so console
                // or non-player sources get success and nothing happens.
                if (sender !is Player) return@executes SINGLE_SUCCESS

                // Only adventure and survival players take part. The list is captured here, so
                // joins or mode changes before Start is clicked are not reflected.
                val players = Bukkit.getOnlinePlayers().filter { it.gameMode == GameMode.ADVENTURE  || it.gameMode == GameMode.SURVIVAL }
                val menu = GameConfig(players.size)
                sender.openInventory(menu.inventory)

                // The dialog only appears once GameConfig completes its future. If the future
                // never completes, nothing further happens.
                menu.future.thenAccept { roles ->
                    val dialog = createDialog(Tcoww.instance, sender.world, players, roles)
                    sender.showDialog(dialog)
                }

                SINGLE_SUCCESS
            })
        .then(Commands.literal("stop")
            .executes {
                // Does nothing when no game is running.
                Game.current?.stopGame(true)
                SINGLE_SUCCESS
            })
        .build()

    private fun createDialog(plugin: Plugin, world: World, players: Iterable<Player>, roles: Map<NamespacedKey, Int>): Dialog = Dialog.create { builder ->
        builder.empty()
            .base(DialogBase.builder(Component.text("Start the Game", NamedTextColor.GREEN))
                .canCloseWithEscape(true)
                .build()
            )
            .type(
                DialogType.confirmation(
                    ActionButton.builder(Component.text("Start", NamedTextColor.GREEN))
                        .action(DialogAction.staticAction(ClickEvent.callback {
                            // Constructing the Game is the only start step in this code, and the
                            // instance is not stored here. It uses the world, players and roles
                            // captured when "start" was run.
                            Game(plugin, world, players, roles)
                            it.closeDialog()
                        }))
                        .build(),
                    ActionButton.builder(Component.text("Cancel", NamedTextColor.RED))
                        .action(DialogAction.staticAction(ClickEvent.callback { it.closeDialog() }))
                        .build()
                )
            )
    }
}
