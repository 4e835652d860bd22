/*
 * Runs one round of a role-based game over a fixed set of players. Construction prepares each
 * player, hands out roles from a key-to-count map to the shuffled players, starts a
 * NightLightCycle on the world and then publishes itself through the companion's `current`. Roles
 * are assigned before the cycle starts, and `current` is set last. `checkGameEnd` judges the
 * outcome from `remainingPlayer`. `stopGame` clears `current`, stops the cycle, announces the
 * result and schedules a delayed reset of every player.
 */
package fr.galrero.tcoww.game

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.utils.DataKeys
import fr.galrero.tcoww.utils.Players
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.NamespacedKey
import org.bukkit.World
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

class Game(
    var plugin: Plugin,
    val world: World,
    val players: Iterable<Player>,
    var roles: Map<NamespacedKey, Int>
) {

    /**
     * Starts as a copy of every player. `stopGame` reads its first entry to name the winning team,
     * so it must not be empty by then.
     */
    val remainingPlayer: MutableList<Player> = players.toMutableList()

    // Only the entries of the configured list that are locations are kept
    val beds: List<Location> = (Tcoww.instance.config.getList("bed-locations") ?: emptyList())
        .mapNotNull { it as? Location }
    val timeGestion: NightLightCycle

    init {
        // Teleport players
        for (player in players) {
            Players.tfHuman(player)

            // TODO: redéfine maps coordinates
            plugin.config.getLocation("spawn-location")?.let {
                player.teleport(it)
            }
            player.inventory.clear()
            player.gameMode = GameMode.ADVENTURE
            player.health = 20.0

            // A duration of -1 keeps the saturation effect on with no time limit, and both flags
            // hide its ambient look and particles.
            player.addPotionEffect(PotionEffect(PotionEffectType.SATURATION, -1, 1, false, false))
        }

        assignRoles()
        this.timeGestion = NightLightCycle(plugin, world)

        current = this
    }

    /**
     * Each role key in the map takes the next `count` players from one shuffled copy. The counts
     * must add up to at most the number of players, or the indexing throws. Players beyond that
     * total get no role here. `getValue` throws for a key that has no registered role.
     */
    private fun assignRoles() {
        val playersShuffled = players.shuffled()

        var playerIndex = 0
        for ((namespacedKey, count) in roles) {
            val role = Role.registerRoles.getValue(namespacedKey)
            repeat(count) {
                Role.setWerewolfRole(playersShuffled[playerIndex++], role)
            }
        }
    }

    /**
     * The game ends once the remaining players share one team, or none are left. For example, two
     * players in team A and one in team B give a set of size 2, so the result is false.
     */
    fun checkGameEnd(): Boolean {
        val teams = remainingPlayer.map { Role.getWerewolfRole(it).team }.toSet()
        return teams.size <= 1
    }

    fun stopGame(withoutResult: Boolean = false) {

        // A second call, or a call while no game is current, does nothing.
        if(current == null) return

        current = null
        timeGestion.stop()
        // 12000 * 1.5 gives 18000 ticks, which is midnight.
        world.time = (12000 * 1.5).toLong()
        val endComponent = Component.text("La partie est terminée !", NamedTextColor.DARK_GREEN)
        val winComponent = Component.text("Victoire des ", NamedTextColor.DARK_GREEN)
            .append(Role.getWerewolfRole(remainingPlayer[0]).team.displayName)
            .append(Component.text(".", NamedTextColor.DARK_GREEN))
        for(player in players) {
            player.gameMode = GameMode.SPECTATOR
            player.sendMessage(endComponent)
            if (Role.getWerewolfRole(remainingPlayer[0]).team == Role.Team.Solo) {
                // TODO : Déterminer le JR solo gagnant et afficher le message ci_dessous
                TODO()
            } else {
                if(!withoutResult) player.sendMessage(winComponent)
            }
        }
        val lobbyLoc = plugin.config.getLocation("lobby-location")
        // The reset runs 200 server ticks later and clears the dead and insomnia markers so the
        // next game starts fresh.
        Bukkit.getScheduler().runTaskLater(plugin, Runnable {
            players.forEach {
                if(lobbyLoc != null) it.teleport(lobbyLoc)
                it.gameMode = GameMode.ADVENTURE
                it.persistentDataContainer.remove(DataKeys.playerDead)
                it.persistentDataContainer.remove(DataKeys.insomnia)
                it.inventory.clear()
                it.resetCooldown()
            }}, 200L)
    }

    companion object {
        var current: Game? = null
    }
}
