/*
 * Builds the Brigadier "power" command for the Paper server, with three subcommands: kill, save
 * and view. Each one is shown only to a player of the matching role (Witch or FortuneTeller) who
 * holds an inventory item tagged with a matching power id (1, 2 or 4). On execution, each resolves
 * the target and the caller and checks that the target is among Game.current's remaining players
 * before acting. Kill and save then delete the tagged item. View removes it and schedules a clone
 * to come back after a cooldown worked out from the current game's phase durations.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import fr.galrero.tcoww.events.PowerEvents
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import fr.galrero.tcoww.roles.FortuneTeller
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.roles.Witch
import fr.galrero.tcoww.utils.DataKeys
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.command.brigadier.argument.ArgumentTypes
import io.papermc.paper.command.brigadier.argument.resolvers.selector.PlayerSelectorArgumentResolver
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

class Power {

    val root: LiteralArgumentBuilder<CommandSourceStack> = Commands.literal("power")
        .requires { ctx ->
            val player = ctx.sender
            // The root check looks at the sender, while each subcommand's check looks at the
            // executor, so both must pass for a subcommand to show.
            player is Player && (Role.getRole(player)?.hasPowerCommand == true)
        }

            //kill: Kill les joueurs (Sorcière 1x)
        .then(Commands.literal("kill")
            .requires { ctx ->
                val player = ctx.executor
                (player is Player && Role.getRole(player) is Witch && hasPowerItem(player, 1))
            }
            .then(Commands.argument("target", ArgumentTypes.player())
                .suggests { _, builder ->
                    Game.current?.remainingPlayer?.forEach { builder.suggest(it.name); }
                    // Suggestions list only remaining players, but the player argument still
                    // accepts any online player; the remainingPlayer check in executes filters the
                    // rest.
                    return@suggests builder.buildFuture()
                }
                .executes { ctx ->
                    val target: Player = getTargetPlayer(ctx, "target") ?: return@executes 0
                    // Returning 0 reports failure to Brigadier; a non-player source or an
                    // unresolved target stops here before any item is touched.
                    val player: Player = getPlayer(ctx.source) ?: return@executes 0

                    if (Game.current?.remainingPlayer?.contains(target) == true) {
                        // 30 × 20 = 600 ticks, so 30 seconds of Wither at amplifier 4. The item is
                        // removed only when the target is still remaining; otherwise the command
                        // returns 1 having done nothing.
                        target.addPotionEffect(PotionEffect(PotionEffectType.WITHER, 30 * 20, 4))
                        removePowerItem(player, 1)
                    }
                    1
                }))

            //save: Ressuscite un joueur mort (Sorcière 1x)
        .then(Commands.literal("save")
            .requires { ctx ->
                val player = ctx.executor
                (player is Player && Role.getRole(player) is Witch && hasPowerItem(player, 2))
            }
            .then(Commands.argument("target", ArgumentTypes.player())
                .executes { ctx ->
                    val target: Player = getTargetPlayer(ctx, "target") ?: return@executes 0
                    val player: Player = getPlayer(ctx.source) ?: return@executes 0

                    // Both conditions must hold: the target is still remaining and its persistent
                    // playerDead flag is true. A missing flag counts as not dead.
                    if (Game.current?.remainingPlayer?.contains(target) == true && target.persistentDataContainer.get(DataKeys.playerDead, PersistentDataType.BOOLEAN) == true) {
                        target.persistentDataContainer[DataKeys.playerDead, PersistentDataType.BOOLEAN] = false

                        // backLocation is keyed by UUID; with no entry the target is revived where
                        // they stand.
                        val loc: Location? = PowerEvents.backLocation[target.uniqueId]

                        if(loc != null) target.teleport(loc)
                        target.isInvulnerable = false

                        target.sendMessage(Component.text("Vous avez été résucité.").color(NamedTextColor.AQUA))
                        player.sendMessage(Component.text("Vous avez résuciter ").color(NamedTextColor.AQUA).append(target.displayName()))

                        removePowerItem(player, 2)
                    }
                    1
                }))

            //view: Voyance (Voyante, pouvoir rendu après un délai)
        .then(Commands.literal("view")
            .requires { ctx ->
                val player = ctx.executor
                (player is Player && Role.getRole(player) is FortuneTeller && hasPowerItem(player, 4))
            }
            .then(Commands.argument("target", ArgumentTypes.player())
                .suggests { _, builder ->
                    Game.current?.remainingPlayer?.forEach { builder.suggest(it.name); }
                    return@suggests builder.buildFuture()
                }
                .executes { ctx ->
                    val target: Player = getTargetPlayer(ctx, "target") ?: return@executes 0
                    val player: Player = getPlayer(ctx.source) ?: return@executes 0
                    // The plugin is fetched by name because the scheduler needs it; if it is not
                    // found, the command fails before the item is taken.
                    val plugin: Plugin = Bukkit.getPluginManager().getPlugin("tcoww") ?: return@executes 0


                    if (Game.current?.remainingPlayer?.contains(target) == true) {

                        val item = getPowerItem(player, 4) ?: return@executes 0
                        val timeGestion: NightLightCycle = Game.current!!.timeGestion
                        // The four phase durations are summed, reduced by 30, doubled and
                        // multiplied by 20. For example, 60, 30, 60 and 30 give (180 − 30) × 2 ×
                        // 20 = 6000 ticks.
                        val cooldown: Int = (timeGestion.duration.day + timeGestion.duration.vote + timeGestion.duration.night + timeGestion.duration.crepuscular - 30) * 2 * 20 //Des ticks

                        // The clone is kept so the returned item still carries its power tag;
                        // Inventory.remove(ItemStack) takes out every matching stack.
                        val cloneditem = item.clone();
                        player.inventory.remove(item);

                        Bukkit.getScheduler()
                            .runTaskLater(plugin, Runnable {
                                // This runs on the main thread once the cooldown has elapsed,
                                // giving the clone back to the same Player object.
                                player.inventory.addItem(cloneditem)
                                }, cooldown.toLong())

                        // A target with no role is shown as "Inconnu" with an empty hover text.
                        val targetrole = Role.getRole(target)
                        player.sendMessage(
                            target.displayName().append(
                                Component.text(" est ")
                            ).append(
                                (targetrole?.displayName ?:
                                Component.text("Inconnu"))
                                    .hoverEvent(HoverEvent.showText(targetrole?.getLineDescription() ?: Component.empty()))
                            )
                        )
                    }
                        1
                }))

    /**
     * The executor wins when set, otherwise the sender; any non-player source gives null.
     */
    private fun getPlayer(source: CommandSourceStack): Player? =
        (source.executor ?: source.sender) as? Player

    /**
     * Inventory iteration yields null for empty slots, hence the check; the power id is stored as
     * an INTEGER under DataKeys.powerItems.
     */
    private fun hasPowerItem(player: Player, id: Int): Boolean =
        player.inventory.any {
            it != null && it.persistentDataContainer[DataKeys.powerItems, PersistentDataType.INTEGER] == id
        }

    /**
     * This returns the first matching stack in inventory order, or null when the player holds
     * none.
     */
    private fun getPowerItem(player: Player, id: Int): ItemStack? =
        player.inventory.find {
            it != null && it.persistentDataContainer[DataKeys.powerItems, PersistentDataType.INTEGER] == id
        }

    private fun removePowerItem(player: Player, id: Int) {
        // If no item is found this does nothing; otherwise every stack equal to the first match is
        // removed.
        val powerItem = getPowerItem(player, id) ?: return
        player.inventory.remove(powerItem)
    }

    private fun getTargetPlayer(ctx: CommandContext<CommandSourceStack>, name: String): Player? {
        val resolver = ctx.getArgument(name, PlayerSelectorArgumentResolver::class.java)
        // A selector can resolve to several players; only the first is used, and none gives null.
        return resolver.resolve(ctx.source).firstOrNull()
    }
}
