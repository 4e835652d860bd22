/*
 * Builds an operator-only "tools" command tree whose subcommands give the executor
 * location-marking items or any custom item by name, reload the plugin, and list or remove the bed
 * locations stored under the config key "bed-locations". sendBed renders that list as chat lines
 * with clickable links. Each "remove" link runs the "location bed remove <index>" subcommand with
 * that entry's position. That subcommand rewrites and saves the list, then sends a fresh listing.
 * Indices shown in an older listing may no longer match after a removal, because later entries
 * shift down.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.tree.LiteralCommandNode
import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.items.CustomItems
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player

object Tools {
    /**
     * The requirement sits on the root node, so every subcommand below it is hidden from and
     * refused to non-operators.
     */
    val root: LiteralCommandNode<CommandSourceStack> = Commands.literal("tools")
        .requires{ sender -> sender.sender.isOp }
        .then(
            Commands.literal("location")
                .then(
                    Commands.literal("bed")
                        .executes {
                            // The executor is cast to Player, so these item-giving branches assume
                            // a player runs them.
                            val player = it.source.executor as Player
                            player.inventory.addItem(CustomItems.BedLocTool.item)
                            1
                        }
                        .then(
                            Commands.literal("get")
                                .executes {
                                    it.source.sender.sendMessage(sendBed())
                                    1
                                }
                        )
                        .then(
                            Commands.literal("remove")
                                .then(
                                    Commands.argument("index", IntegerArgumentType.integer(0))
                                        .executes {
                                            // The plugin is looked up by its name, and the command
                                            // returns 0 when no plugin with that name is loaded.
                                            val plugin = Bukkit.getPluginManager().getPlugin("tcoww") ?: return@executes 0
                                            val index = IntegerArgumentType.getInteger(it, "index")

                                            val bedList = plugin.config.getList("bed-locations") ?: listOf<Location>()
                                            // Remove the entry at the listed index, keeping only valid locations
                                            val newBedList = bedList.filterIndexed { i, _ -> i != index }.filterIsInstance<Location>()
                                            // Writing the list back and saving persists the
                                            // removal. For example, with [A, B, C] and index 1,
                                            // the stored list becomes [A, C]. An index past the
                                            // end keeps every Location and drops only non-Location
                                            // entries.
                                            plugin.config.set("bed-locations", newBedList)
                                            plugin.saveConfig()

                                            // The listing is sent again so the links carry indices
                                            // that match the list as it now stands.
                                            it.source.sender.sendMessage(sendBed())
                                            1
                                        }
                                )
                        )
                )
                .then(
                    Commands.literal("spawn")
                        .executes {
                            val player = it.source.executor as Player
                            player.inventory.addItem(CustomItems.SpawnLocTool.item)
                            1
                        }
                )
                .then(
                    Commands.literal("lobby")
                        .executes {
                            val player = it.source.executor as Player
                            player.inventory.addItem(CustomItems.LobbyLocTool.item)
                            1
                        }
                )
        )
        .then(
            Commands.literal("reload")
                .executes {
                    // The cast to Tcoww gives access to its reload method.
                    val plugin = Bukkit.getPluginManager().getPlugin("tcoww") as Tcoww
                    plugin.reload()
                    1
                }
        )
        .then(
            Commands.literal("customitem")
                .then(
                    Commands.argument("item", StringArgumentType.greedyString())
                        .suggests { _, s ->
                            for (item in CustomItems.entries) {
                                // Suggestions are the enum constant names, and valueOf below needs
                                // the argument to match one of them exactly, including case.
                                s.suggest(item.name)
                            }
                            s.buildFuture()
                        }
                        .executes {
                            val itemName = StringArgumentType.getString(it, "item")
                            val item = CustomItems.valueOf(itemName).item
                            val exe = it.source.executor
                            // Only a player executor receives the item. Any other executor gets
                            // nothing, but the command still reports success.
                            if (exe is Player) {
                                exe.inventory.addItem(item)
                            }
                            1
                        }
                )
        )
        .build()

    /**
     * Builds a chat component with a header line, then one line per entry in "bed-locations".
     * Location entries show their coordinates, a link that teleports to them and a remove link.
     * Any other entry shows a placeholder and a remove link only. It returns an empty component
     * when the plugin cannot be found.
     */
    fun sendBed(): Component {
        val plugin = Bukkit.getPluginManager().getPlugin("tcoww") ?: return Component.empty()
        val bedList = plugin.config.getList("bed-locations") ?: listOf<Location>()
        // The index passed to the lambda is the entry's position in the stored list, which is the
        // value the remove subcommand expects.
        val bedLocationComponent = bedList.mapIndexed{ index, location ->
            if (location is Location) {
                Component.text("[${location.x}, ${location.y}, ${location.z}] ").color(
                    NamedTextColor.LIGHT_PURPLE
                )
                .append(
                    Component.text("teleport")
                        .clickEvent(ClickEvent.runCommand("/minecraft:tp ${location.x} ${location.y} ${location.z}"))
                        .color(NamedTextColor.LIGHT_PURPLE)
                        .decorate(TextDecoration.UNDERLINED)
                ).appendSpace()
                .append(
                Component.text("remove")
                    .clickEvent(ClickEvent.runCommand("/tcoww:tools location bed remove $index"))
                        .color(NamedTextColor.LIGHT_PURPLE)
                        .decorate(TextDecoration.UNDERLINED)
                ).appendNewline()
            } else {
                // Entries that did not load as a Location still get a remove link, so they can be
                // cleared from the config.
                Component.text("[unkown location] ").color(
                    NamedTextColor.LIGHT_PURPLE
                ).append(Component.text("remove")
                    .clickEvent(ClickEvent.runCommand("/tcoww:tools location bed remove $index"))
                    .color(NamedTextColor.LIGHT_PURPLE)
                    .decorate(TextDecoration.UNDERLINED)
                ).appendNewline()
            }
        }
        // With an empty list, only the header and its newline are produced.
        return Component.text("Current bed locations :")
            .color(NamedTextColor.DARK_PURPLE)
            .appendNewline()
            .append(bedLocationComponent)
    }
}
