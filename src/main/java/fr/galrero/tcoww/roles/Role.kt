/*
 * Declares the sealed role contract plus a companion registry. setRole announces the role in three
 * chat messages, runs its handle hook, then stores the role id string in the player's persistent
 * data. getRole reads that string back and resolves it through registerRoles, so a role must go
 * through registerRole before getRole can return it.
 */
package fr.galrero.tcoww.roles

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.JoinConfiguration
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.persistence.PersistentDataType

sealed interface Role {
    val id: NamespacedKey
    val displayName : Component
    val description : List<Component>
    val team: Team
    val icon: Material
    val order: Int
    val hasPowerCommand: Boolean
    /**
     * handle, onDeath and onVote default to doing nothing, so each role overrides only the hooks
     * it uses.
     */
    fun handle(player: Player) {}

    fun onDeath(player: Player) {}

    fun onVote(player : Player) {}

    enum class Team {
        LG {
            override val displayName = Component.text("loups-garous").color(NamedTextColor.DARK_RED)
        },
        Villager {
            override val displayName: Component = Component.text("villageois", NamedTextColor.GREEN)
        },
        Solo {
            override val displayName: Component = Component.text("solo", NamedTextColor.YELLOW)
        };

        abstract val displayName: Component
    }


    companion object {

        /**
         * Keyed by role id; registering another role with the same id replaces the earlier entry.
         */
        var registerRoles = HashMap<NamespacedKey,Role>()
        private val roleKey = NamespacedKey("tcoww", "role")

        fun setRole(player: Player,role: Role) {
            player.sendMessage(Component.text("Votre role est ", NamedTextColor.DARK_AQUA)
                .append(role.displayName)
            )
            player.sendMessage(role.getLineDescription())
            // Solo gets a fixed line; other teams are named, e.g. LG appends its dark red team
            // name.
            player.sendMessage(
                if(role.team === Team.Solo) Component.text("Vous gagnez Seul.",NamedTextColor.AQUA)
                else Component.text("Vous gagnez avec les ", NamedTextColor.AQUA)
                    .append(role.team.displayName)
                    .append(Component.text(".",NamedTextColor.AQUA))
            )
            role.handle(player)
            player.persistentDataContainer.set(roleKey, PersistentDataType.STRING, role.id.toString())
        }

        fun getRole(player: Player): Role? {
            // Null when nothing is stored, or when the stored id resolves to no registered role.
            val roleName = player.persistentDataContainer.get(roleKey, PersistentDataType.STRING) ?: return null
            return registerRoles[NamespacedKey.fromString(roleName)]
        }

        /**
         * Throws NullPointerException when getRole gives null.
         */
        fun getWerewolfRole(player: Player): Role = getRole(player)!!
        fun setWerewolfRole(player: Player, role: Role) = setRole(player, role)
        fun registerRole(role: Role) {
            registerRoles[role.id] = role
        }

    }



    fun getLineDescription(): Component {
        val joinConfig = JoinConfiguration.builder().separator(Component.newline()).build()
        return Component.join(joinConfig,this.description)
    }

}
