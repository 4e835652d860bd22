package fr.galrero.tcoww.events

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.commands.Vote
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import fr.galrero.tcoww.roles.Child
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.roles.Werewolf
import fr.galrero.tcoww.utils.BedGestion
import fr.galrero.tcoww.utils.DataKeys
import fr.galrero.tcoww.utils.Players
import fr.galrero.tcoww.utils.VoiceChatPlugin
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.persistence.PersistentDataType

@Suppress("RedundantSamConstructor")
object PhaseEvents: Listener {

    /**
     * Runs on every day/night phase change and does nothing when no game is running. Players'
     * command lists are refreshed first on every phase, before the phase-specific work.
     */
    @EventHandler
    fun phaseChange(event: NightLightCycle.NightLightCyclePhaseChangeEvent) {
        val game = Game.current ?: return
        game.remainingPlayer.forEach { it.updateCommands() }
        when(event.newPhase) {
            NightLightCycle.Phase.CREPUSCULAR -> {
                // Players flagged dead stay in remainingPlayer until dusk. Here they become
                // spectators, are teleported back to their PowerEvents.backLocation entry if one
                // exists, and are handed to Players.kill. Iterating the filtered copy keeps the
                // later removeAll from touching the list being looped over.
                val deadPlayer = game.remainingPlayer
                    .filter { it.persistentDataContainer.get(DataKeys.playerDead, PersistentDataType.BOOLEAN) == true }
                deadPlayer.forEach {
                    it.gameMode = GameMode.SPECTATOR
                    PowerEvents.backLocation[it.uniqueId]?.let { loc -> it.teleport(loc) }
                    Players.kill(it)
                }
                game.remainingPlayer.removeAll(deadPlayer)
            }
            NightLightCycle.Phase.DAY -> {
                // Every player in the world is reset at daybreak, and the insomnia flag is cleared
                // for all of them, not only for remaining players.
                event.world.players.forEach { player ->
                    VoiceChatPlugin.degroupPlayer(player)
                    player.sendMessage(Component.text("Le jour se lève.", NamedTextColor.GOLD))
                    player.clearActivePotionEffects()
                    player.persistentDataContainer.set(DataKeys.insomnia, PersistentDataType.BOOLEAN, false)
                    if (Role.getRole(player)?.team == Role.Team.LG) {
                        player.inventory.forEach { item ->
                            if(item?.persistentDataContainer?.get(DataKeys.powerItems, PersistentDataType.INTEGER) == 3)
                                // Power items tagged 3 held by wolf-team players get a cooldown
                                // covering day plus vote, at 20 ticks per unit. For example, day
                                // 300 and vote 60 give (300 + 60) * 20 = 7200 ticks.
                                player.setCooldown(item, (event.duration.day + event.duration.vote) * 20)
                            if(Players.isTransformed(player))
                                Players.tfHuman(player)
                        }
                    }
                }
            }
            NightLightCycle.Phase.VOTE -> {
                // Entities tagged with corpseKey are removed when the vote begins; getOrDefault
                // treats untagged entities as non-corpses.
                event.world.entities.forEach {
                    if(it.persistentDataContainer.getOrDefault(Players.corpseKey, PersistentDataType.BOOLEAN, false))
                        it.remove()
                }
                event.world.players.forEach {
                    // On day 0 no vote is announced, matching the night handler, which skips
                    // tallying while dayCount is below 1.
                    if(event.dayCount < 1)
                        it.sendMessage(Component.text("Le jour se couche, ce soir aucun vote n'est organisé. Faute de preuve.", NamedTextColor.DARK_AQUA))
                    else {
                        it.sendMessage(
                            Component.text("Le jour se couche, ce soir un vote est organisé.").color(NamedTextColor.DARK_AQUA).appendNewline()
                                .append(Component.text("Faite /vote pour voter.").color(NamedTextColor.AQUA))
                        )
                    }
                }
            }
            NightLightCycle.Phase.NIGHT -> {
                if(Vote.vote.isNotEmpty() && game.timeGestion.dayCount >= 1) {
                    // Votes are counted per target UUID and the highest count wins. For example,
                    // values X, Y, X give {X=2, Y=1}, so X is chosen. An offline target yields no
                    // player, so nothing happens to anyone.
                    Vote.vote.values.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key?.let { uuid ->
                        Bukkit.getPlayer(uuid)?.let { player ->
                            player.fireTicks = 20 * 60
                            Bukkit.getScheduler().runTaskLater(Tcoww.instance, Runnable { player.health = 0.0 }, 3 * 20)
                            game.remainingPlayer.forEach { it.sendMessage(Component.text("${player.name} a reçu le plus de vote.").color(NamedTextColor.RED)) }
                        }
                    }
                    // Votes are cleared only when a tally was attempted.
                    Vote.vote.clear()
                }
                // The werewolves' kill allowance is reset to one at every nightfall.
                Werewolf.remainingKill = 1
                event.world.players.forEach {
                    it.sendMessage(Component.text("La lune se lève et les loups sont de sortie. Vous devriez dormir.").color(NamedTextColor.DARK_PURPLE))
                    if (Role.getRole(it)?.team == Role.Team.LG) {
                        it.sendMessage(Component.text("Vous pouvez vous transformer.", NamedTextColor.DARK_PURPLE))
                    }
                }
                // Once the delay is over, put every living, untransformed player still awake into a free bed
                Bukkit.getScheduler().runTaskLater(Tcoww.instance, Runnable {
                    // Free beds are collected once, and each assigned bed is removed from the list
                    // so no two players receive the same one.
                    val openBed = game.beds.filter { !BedGestion.isOccupied(it.block) }.toMutableList()
                    game.remainingPlayer.forEach {
                        // Players already asleep, flagged dead, or transformed are skipped.
                        if(!it.isSleeping && it.persistentDataContainer.getOrDefault(DataKeys.playerDead, PersistentDataType.BOOLEAN, false) == false && !Players.isTransformed(it)) {
                            val bed = openBed.removeFirst()
                            it.sleep(bed, true)
                            val role = Role.getWerewolfRole(it)
                            // Child and wolf-team players are told they may get up once everyone
                            // is in bed.
                            if (role is Child || role.team == Role.Team.LG)
                                it.sendMessage(Component.text("Tout le monde est couché. Vous pouvez vous lever.", NamedTextColor.AQUA))

                        }
                    }
                }, Tcoww.instance.config.getLong("player-sleep") * 20)
            }
        }
    }
}
