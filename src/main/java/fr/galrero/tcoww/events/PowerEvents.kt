/*
 * Keeps power items inside their owner's inventory and turns a click with one into that power's
 * effect. Each power item carries an integer tag under DataKeys.powerItems, and the tag's value
 * picks the branch in clickEvent. Powers 1, 2 and 4 open a PlayerSelectMenu and act only once its
 * future completes with a non-null target; power 1 then removes the item, power 2 removes it as
 * well, and power 4 puts it on cooldown instead. Power 3 acts at once. Revival reads backLocation,
 * which is shared state keyed by player UUID.
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.ui.PlayerSelectMenu
import fr.galrero.tcoww.utils.DataKeys
import fr.galrero.tcoww.utils.Players
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryMoveItemEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.NamedTextColor
import java.util.UUID

object PowerEvents : Listener {
    /**
     * Location a revived player is teleported to, keyed by UUID; if a player has no entry, revival
     * leaves them where they are.
     */
    var backLocation : MutableMap<UUID, Location> = mutableMapOf()

    @EventHandler
    fun powerItemDrop(event: PlayerDropItemEvent) {

        val item = event.itemDrop.itemStack

        // Creative players may drop power items; everyone else is blocked.
        if (event.player.gameMode != GameMode.CREATIVE && item.itemMeta.persistentDataContainer.has(DataKeys.powerItems, PersistentDataType.INTEGER))
            event.isCancelled = true
    }

    @EventHandler
    fun powerItemTransfer(event: InventoryMoveItemEvent) {

        val item = event.item

        // Cancels automated moves of a tagged item between two different inventories, so it cannot
        // leave the inventory it is in.
        if (event.source != event.destination && item.itemMeta.persistentDataContainer.has(DataKeys.powerItems, PersistentDataType.INTEGER))
            event.isCancelled = true
    }

    @EventHandler
    fun clickEvent(event: PlayerInteractEvent) {
        val item = event.item ?: return
        val player = event.player

        if (!item.persistentDataContainer.has(DataKeys.powerItems))
            return

        // Cancelled before the cooldown check, so the item's normal use is suppressed even while
        // it is cooling down.
        event.isCancelled = true

        if (player.hasCooldown(item)) return

        when (item.persistentDataContainer.get(DataKeys.powerItems, PersistentDataType.INTEGER)) {
            1 -> {
                // With no running game, or no remaining players, the click does nothing.
                val playerList = Game.current?.remainingPlayer ?: return
                val menu = PlayerSelectMenu(playerList)
                player.openInventory(menu.inventory)

                menu.future.whenComplete { target, _ ->
                    if (target == null)
                        return@whenComplete
                    // Removed only after a target is picked, so closing the menu without a choice
                    // keeps the item.
                    player.inventory.remove(item)
                    // 600 ticks is 30 seconds; amplifier 4 is Wither V.
                    target.addPotionEffect(PotionEffect(PotionEffectType.WITHER, 600, 4))
                }
            }
            2 -> {
                // Only players whose playerDead flag is true are offered; a player without the
                // flag counts as alive.
                val playerList = Game.current?.remainingPlayer?.filter { it.persistentDataContainer.get(DataKeys.playerDead, PersistentDataType.BOOLEAN) ?: false } ?: return
                val menu = PlayerSelectMenu(playerList)
                player.openInventory(menu.inventory)

                menu.future.whenComplete { target, _ ->
                    if (target == null)
                        return@whenComplete
                    player.inventory.remove(item)
                    target.persistentDataContainer.set(DataKeys.playerDead, PersistentDataType.BOOLEAN, false)
                    backLocation[target.uniqueId]?.let { target.teleport(it) }
                    // Undoes the invulnerability given to dead players.
                    target.isInvulnerable = false
                    target.sendMessage(Component.text("Vous avez été résucité.", NamedTextColor.AQUA))
                    player.sendMessage(Component.text("Vous avez résuciter ", NamedTextColor.AQUA).append(target.displayName()))
                }
            }
            3 -> {
                if (Players.isTransformed(player))
                    Players.tfHuman(player)
                else
                    Players.tfWerewolf(player)

                // 200 ticks gives a 10-second wait between transformations.
                player.setCooldown(item, 200)
            }
            4 -> {
                val game = Game.current ?: return

                val timeGestion = game.timeGestion
                val playerList = game.remainingPlayer

                val menu = PlayerSelectMenu(playerList)
                player.openInventory(menu.inventory)

                menu.future.whenComplete { target, _ ->
                    if (target == null)
                        return@whenComplete

                    // Cooldown spans two full day cycles less 60, multiplied by 20 to give ticks.
                    // Example: phases summing to 330 give (330 - 30) * 2 * 20 = 12000 ticks.
                    val cooldown = (timeGestion.duration.day + timeGestion.duration.vote + timeGestion.duration.night + timeGestion.duration.crepuscular - 30) * 2 * 20
                    player.setCooldown(item, cooldown)

                    // A null role still produces a message, with "Inconnu" as the name and an
                    // empty hover text.
                    val role = Role.getRole(target)
                    val message = target.displayName().append(Component.text(" est ")).append(
                        (role?.displayName ?: Component.text("Inconnu")).hoverEvent(HoverEvent.showText(role?.getLineDescription() ?: Component.empty()))
                    )
                    player.sendMessage(message)
                }
            }
        }
    }

}
