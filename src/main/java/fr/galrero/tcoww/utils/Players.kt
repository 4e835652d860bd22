/*
 * Manages a player's werewolf form and death in the running game. The form is tracked by a boolean
 * under transformKey in the player's persistent data. tfWerewolf and tfHuman check that flag
 * before changing the skin and attribute modifiers, so repeated calls change nothing. kill turns a
 * transformed player back and leaves a sleeping, invulnerable mannequin where the player stood,
 * tagged with the corpse marker and the role id. It then switches the player to spectator, drops
 * them from the remaining players and stops the game once checkGameEnd reports the end.
 */
package fr.galrero.tcoww.utils

import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.utils.skins.Manager
import io.papermc.paper.datacomponent.item.ResolvableProfile
import java.time.Duration
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import net.kyori.adventure.title.Title
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.NamespacedKey
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.entity.Mannequin
import org.bukkit.entity.Player
import org.bukkit.entity.Pose
import org.bukkit.persistence.PersistentDataType
import org.bukkit.scoreboard.Team

object Players {
    private val transformKey = NamespacedKey("tcoww", "werewolf_transform")
    val corpseKey = NamespacedKey("tcoww", "corpse")
    val corpseRoleKey = NamespacedKey("tcoww", "corpse_role")

    fun tfWerewolf(player: Player): Unit = with(player) {
        if (isTransformed(this)) return
        Manager.applyWerewolfFur(this)
        persistentDataContainer.set(transformKey, PersistentDataType.BOOLEAN, true)
        val speedAtr = getAttribute(Attribute.MOVEMENT_SPEED)!!
        val scaleAtr = getAttribute(Attribute.SCALE)!!
        // Both modifiers use transformKey as their id, which lets tfHuman remove them by that key.
        // For example, a default speed of 0.1 becomes 0.12 and a scale of 1.0 becomes 1.1.
        speedAtr.addModifier(AttributeModifier(transformKey, 0.02, AttributeModifier.Operation.ADD_NUMBER))
        scaleAtr.addModifier(AttributeModifier(transformKey, 0.1, AttributeModifier.Operation.ADD_NUMBER))
    }

    fun tfHuman(player: Player): Unit = with(player) {
        if (!isTransformed(this)) return
        Manager.unapplySkin(this)
        // The flag is set to false rather than removed; isTransformed reads false either way.
        persistentDataContainer.set(transformKey, PersistentDataType.BOOLEAN, false)
        val speedAtr = getAttribute(Attribute.MOVEMENT_SPEED)!!
        val scaleAtr = getAttribute(Attribute.SCALE)!!
        speedAtr.removeModifier(transformKey)
        scaleAtr.removeModifier(transformKey)
    }

    fun isTransformed(player: Player): Boolean = with(player) {
        return persistentDataContainer.getOrDefault(transformKey, PersistentDataType.BOOLEAN, false)
    }

    fun kill(player: Player): Unit = with(player) {
        if (isTransformed(this)) tfHuman(this)
        // With no running game, the player is still turned back to human, but nothing else
        // happens.
        val current = Game.current ?: return
        // createCorpse only builds the entity; spawnAt then puts it in the world at the player's
        // location.
        val corpse = createCorpse(this)
        corpse.spawnAt(location)
        gameMode = GameMode.SPECTATOR
        isInvulnerable = false
        current.remainingPlayer.remove(this)
        showTitle(
            Title.title(
                Component.text("Vous êtes mort.", NamedTextColor.DARK_RED),
                Component.empty(),
                Title.Times.times(Duration.ZERO, Duration.ofSeconds(2), Duration.ofMillis(500))
            )
        )
        // This runs after the player is removed from remainingPlayer, so the dead player no longer
        // counts toward the end check.
        if (current.checkGameEnd()) {
            current.stopGame()
        }
    }

    // return the corpse entity of the player
    fun createCorpse(player: Player): Mannequin {
        val corpse = player.world.createEntity(player.location, Mannequin::class.java)
        corpse.setProfile(ResolvableProfile.resolvableProfile(player.playerProfile))
        // The team is looked up once, when the object loads. If no NoCollision team exists, the
        // corpse joins no team.
        noCollisionTeam?.addEntity(corpse)
        corpse.isInvulnerable = true
        corpse.pose = Pose.SLEEPING
        corpse.persistentDataContainer.set(corpseKey, PersistentDataType.BOOLEAN, true)

        val role = Role.getWerewolfRole(player)
        // The role id is saved as text under corpseRoleKey, next to the corpse marker.
        corpse.persistentDataContainer.set(corpseRoleKey, PersistentDataType.STRING, role.id.toString())

        return corpse
    }

    private val noCollisionTeam: Team? = Bukkit.getServer().scoreboardManager.mainScoreboard.getTeam("NoCollision")
}
