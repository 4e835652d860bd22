/*
 * Applies the werewolf game's rules to Bukkit events. When a player who is still in the game dies
 * at night, the death is cancelled and becomes pending: the player is moved away and flagged in
 * persistent data, and each Witch holding an unused power item is sent a clickable offer to revive
 * them at the spot saved in PowerEvents.backLocation. At night, transformed werewolf-team players
 * kill non-werewolves on hit while Werewolf.remainingKill allows it, and each victim is flagged
 * with insomnia so the bed-leave rule lets them get up. Entering a bed sets up voice chat and adds
 * regeneration and blindness, which leaving the bed removes. Other handlers show a corpse's role,
 * kill players who stay disconnected, and block healing under wither.
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import fr.galrero.tcoww.roles.Child
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.roles.Werewolf
import fr.galrero.tcoww.roles.Witch
import fr.galrero.tcoww.utils.DataKeys
import fr.galrero.tcoww.utils.Players
import fr.galrero.tcoww.utils.VoiceChatPlugin

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.text.format.TextDecoration

import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.NamespacedKey
import org.bukkit.entity.Mannequin
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityRegainHealthEvent
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.player.PlayerBedEnterEvent
import org.bukkit.event.player.PlayerBedLeaveEvent
import org.bukkit.event.player.PlayerInteractEntityEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.meta.Damageable
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

/**
 * Several handlers (bed enter and leave, corpse click, regen) do not check Game.current, so they
 * also run when no game is in progress.
 */
object GameEvents : Listener {

    @EventHandler
    fun onDeath(event: PlayerDeathEvent) {
        val game = Game.current ?: return
        val player = event.player

        // Players outside remainingPlayer are left to Bukkit's normal death handling.
        if (!game.remainingPlayer.contains(player)) return

        // Cancelling keeps the player alive with their inventory, and the code below decides their
        // fate.
        event.isCancelled = true

        // Only the night phase defers the death; in any other phase Players.kill is called at
        // once.
        if (game.timeGestion.phase == NightLightCycle.Phase.NIGHT) {
            // Prévu pour la résurrection
            PowerEvents.backLocation[player.uniqueId] = player.location

            val lobby = Tcoww.instance.config.getLocation("lobby-location")
            // Runs one tick after the event; with no lobby-location configured the player becomes
            // a spectator where they stand instead of being teleported.
            Bukkit.getScheduler().runTaskLater(Tcoww.instance, Runnable {
                if (lobby != null) {
                    player.teleport(lobby)
                } else {
                    player.gameMode = GameMode.SPECTATOR
                }

                player.clearActivePotionEffects()
                player.fireTicks = 0
            }, 1)

            // Keeps the pending-dead player from being hurt again until the flag is cleared by a
            // resurrection.
            player.isInvulnerable = true
            // The resurrection callback reads this flag, so a revive only works while it is still
            // true.
            player.persistentDataContainer.set(DataKeys.playerDead, PersistentDataType.BOOLEAN, true)
            player.sendMessage(
                Component.text(
                    "Vous étes mort... Mais vous pouvez être encore résucité.", NamedTextColor.RED
                )
            )

            for (p in game.remainingPlayer) {
                val role = Role.getWerewolfRole(p)
                if (role is Witch) {
                    // An item qualifies when its powerItems value is 2 and its damage is not 1, so
                    // an item with damage 1 is treated as not available.
                    val hasPowerItem = p.inventory.any {
                        it != null
                                && it.persistentDataContainer.get(
                            DataKeys.powerItems,
                            PersistentDataType.INTEGER
                        ) == 2
                                && (it.itemMeta as Damageable).damage != 1
                    }

                    // Each qualifying Witch gets her own message, so several Witches can each be
                    // offered the same revive.
                    if (hasPowerItem) {
                        // Proposer la résurrection à la sorcière
                        p.sendMessage(
                            Component.text(
                                "Cette nuit, ${player.name} est mort dans d'atroces souffrances."
                                        + " Vous avez le pouvoir de le/la sauver.\n", NamedTextColor.DARK_PURPLE
                            ).append(
                                Component.text(
                                    "Cliquez ici pour le/la ressusciter.", NamedTextColor.DARK_PURPLE
                                ).decorate(TextDecoration.UNDERLINED)
                                    .clickEvent(ClickEvent.callback {
                                        // The search is repeated at click time because the
                                        // inventory may have changed since the message was sent;
                                        // if no qualifying item remains, the click does nothing.
                                        val item = p.inventory.firstOrNull {
                                            it != null
                                                    && it.persistentDataContainer.get(
                                                DataKeys.powerItems,
                                                PersistentDataType.INTEGER
                                            ) == 2
                                                    && (it.itemMeta as Damageable).damage != 1
                                        } ?: return@callback

                                        // Once one click has revived the player, the flag is false
                                        // and later clicks, from the same or another Witch,
                                        // consume nothing.
                                        if (player.persistentDataContainer.get(
                                                DataKeys.playerDead, PersistentDataType.BOOLEAN
                                            ) == false
                                        ) return@callback

                                        // Inventory.remove(ItemStack) removes every stack that
                                        // matches the item, not only one.
                                        p.inventory.remove(item)
                                        player.persistentDataContainer.set(
                                            DataKeys.playerDead, PersistentDataType.BOOLEAN, false
                                        )
                                        // If no death location was stored, the player stays
                                        // wherever the delayed task left them.
                                        PowerEvents.backLocation[player.uniqueId]?.let { player.teleport(it) }
                                        player.isInvulnerable = false
                                        player.sendMessage(
                                            Component.text("Vous avez été résucité.", NamedTextColor.AQUA)
                                        )
                                        p.sendMessage(
                                            Component.text("Vous avez résuciter ").color(NamedTextColor.AQUA)
                                                .append(player.displayName())
                                        )
                                    })
                            )
                        )
                    }
                }
            }
        } else Players.kill(player)
    }

    @EventHandler
    fun onHit(event: EntityDamageByEntityEvent) {
        val game = Game.current ?: return
        // Cet event ne fonctionne qu'au nuit et que si contamination de sa part reste
        if (game.timeGestion.phase == NightLightCycle.Phase.NIGHT && Werewolf.remainingKill >= 1) {
            val attacker = event.damager
            val victim = event.entity

            if (attacker is Player && victim is Player) {

                // All four must hold: both players are still in the game, the attacker is on team
                // LG and transformed, and the victim is not on team LG.
                if (game.remainingPlayer.contains(attacker) && game.remainingPlayer.contains(victim)
                    && Role.getWerewolfRole(attacker).team == Role.Team.LG && Players.isTransformed(attacker)
                    && Role.getWerewolfRole(victim).team != Role.Team.LG
                ) {

                    // Zero health kills the victim, so the death goes through onDeath and, at
                    // night, the pending-death path.
                    victim.health = 0.0
                    // The insomnia flag lets the victim leave a bed at night despite
                    // sleepLeaveEvent, and waking them immediately avoids a sleeping corpse.
                    victim.persistentDataContainer.set(DataKeys.insomnia, PersistentDataType.BOOLEAN, true)
                    if (victim.isSleeping) victim.wakeup(false)
                    // Each kill uses one charge; once the count drops below 1, hits no longer
                    // kill.
                    Werewolf.remainingKill--
                }
            }
        }
    }

    @EventHandler
    fun sleepLeaveEvent(event: PlayerBedLeaveEvent) {
        val role = Role.getWerewolfRole(event.player)
        val phase = Game.current?.timeGestion?.phase

        if (phase == NightLightCycle.Phase.NIGHT) {
            // At night, anyone who is not a Child, not on team LG and not flagged with insomnia is
            // kept in bed; with no game the phase is null and nothing is blocked.
            if (role !is Child && role.team != Role.Team.LG && !event.player.persistentDataContainer.getOrDefault(
                    DataKeys.insomnia, PersistentDataType.BOOLEAN, false
                )
            ) event.isCancelled = true
        }
    }

    /**
     * MONITOR with ignoreCancelled means this runs only after other handlers have let the bed
     * entry go through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun startSleep(event: PlayerBedEnterEvent) {
        if (Role.getWerewolfRole(event.player).team == Role.Team.LG) {
            // Werewolf-team sleepers join the shared werewolf voice group, and everyone else gets
            // a solo group.
            VoiceChatPlugin.addWerewolf(event.player)
        } else {
            VoiceChatPlugin.createSoloGroup(event.player)
        }

        // A duration of -1 makes the effect infinite, and amplifier 1 is level II; ambient and
        // particles are off, so it lasts until endSleep removes it.
        event.player.addPotionEffect(
            PotionEffect(
                PotionEffectType.REGENERATION, -1, 1, false, false
            )
        )
        event.player.addPotionEffect(
            PotionEffect(
                PotionEffectType.BLINDNESS, -1, 1, false, false
            )
        )
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    fun endSleep(event: PlayerBedLeaveEvent) {
        // Removes both effects even if they came from a source other than the bed.
        event.player.removePotionEffect(PotionEffectType.REGENERATION)
        event.player.removePotionEffect(PotionEffectType.BLINDNESS)
    }

    @EventHandler
    fun clickOnCorpse(event: PlayerInteractEntityEvent) {
        val corpse = event.rightClicked

        if (corpse is Mannequin && corpse.persistentDataContainer.getOrDefault(
                Players.corpseKey, PersistentDataType.BOOLEAN, false
            )
        ) {
            // The corpse's profile UUID and its role key are expected to be set wherever corpseKey
            // is set. The `!!` calls throw if either is missing. A dead player who is offline is
            // named from the corpse's profile.
            val uuid = corpse.profile.uuid()!!
            // An online player's display name is preferred; otherwise the corpse profile's name is
            // used, and an empty text if that is null.
            val deadName = Bukkit.getPlayer(uuid)?.displayName() ?: Component.text(corpse.profile.name().orEmpty())
            // getValue throws if the stored key does not match a registered role.
            val role = Role.registerRoles.getValue(NamespacedKey.fromString(
                corpse.persistentDataContainer.get(Players.corpseRoleKey, PersistentDataType.STRING)!!
            )!!)

            event.player.sendMessage {
                Component.text("Ceci est le cadavre de ", NamedTextColor.DARK_RED).append(deadName)
                    .append(Component.text(".", NamedTextColor.DARK_RED)).appendNewline()
                    .append(Component.text("Il était ", NamedTextColor.DARK_RED)).append(role.displayName)
                    .append(Component.text(".", NamedTextColor.DARK_RED))
            }
        }
    }

    /**
     * 2 * 60 * 20 = 2400 ticks, i.e. 2 minutes. A game player still away by then is killed; one
     * who came back in time is not.
     */
    @EventHandler
    fun disconnect(event: PlayerQuitEvent) {
        val game = Game.current ?: return
        val player = event.player
        // Only players still in the game start the countdown.
        if (!game.remainingPlayer.contains(player)) return

        // The check is by UUID because a player who reconnects gets a new Player object; the
        // captured one would still look offline.
        Bukkit.getScheduler().runTaskLater(Tcoww.instance, Runnable {
            if (Bukkit.getPlayer(player.uniqueId) == null) Players.kill(player)
        }, 2 * 60 * 20L)
    }

    @EventHandler
    fun disablePotionRegen(event: EntityRegainHealthEvent) {
        if (event.entity !is Player) return
        // Every kind of health regain, from natural healing or potions, is cancelled while the
        // player has wither.
        if ((event.entity as Player).hasPotionEffect(PotionEffectType.WITHER)) event.isCancelled =
            true
    }
}
