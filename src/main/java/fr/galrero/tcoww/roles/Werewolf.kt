/*
 * Describes the LG-team role. handle, run by Role.setRole, puts the transform item in slot 9 and
 * starts a cooldown on it lasting one configured day plus one vote phase. remainingKill lives on
 * the singleton object, so a single counter is shared by every player assigned this role.
 */
package fr.galrero.tcoww.roles

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.items.CustomItems
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player

object Werewolf : Role {
    var remainingKill = 0
    override val team: Role.Team = Role.Team.LG
    override var id : NamespacedKey = NamespacedKey("tcoww","werewolf")
    override val displayName: TextComponent = Component.text("Loup-Garou",NamedTextColor.DARK_GRAY)
    override val icon: Material = Material.BONE
    override val order: Int = 1
    override val hasPowerCommand: Boolean = false
    override val description: List<TextComponent> = listOf(
        Component.text( "Pour la faire courte, vous avez faim, très faim.",NamedTextColor.BLUE),
        Component.text("Votre but est de tuer les villageois. Sans vous faire atraper et voter.",NamedTextColor.BLUE),
        Component.text("Toute les nuits, vous pouvez vous tranformer en loup pour manger un villageois.",NamedTextColor.BLUE)
    )

    override fun handle(player: Player) {
        // Example: duration.day 300 and duration.vote 60 give (300 + 60) * 20 = 7200 ticks of
        // cooldown.
        val tfItem = CustomItems.WereWolfTransformItem.item
        player.inventory.setItem(9,tfItem)
        // cooldown is given in ticks (20 per second)
        player.setCooldown(tfItem, (
                Tcoww.instance.config.getInt("duration.day") +
                        Tcoww.instance.config.getInt("duration.vote"))*20)
    }
}
