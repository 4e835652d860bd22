/*
 * Describes a Villager-team role that Role.setRole equips through handle, which puts the
 * BlasTechDL44 custom item in inventory slot 9. Its second description line is built from three
 * appended components, with the item's own display name in the middle.
 */
package fr.galrero.tcoww.roles

import fr.galrero.tcoww.items.CustomItems
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player

object Hunter : Role {
    override val team: Role.Team = Role.Team.Villager
    /**
     * id must stay unchanged once registered, since registerRoles is keyed by the value it had
     * when registerRole ran.
     */
    override var id : NamespacedKey = NamespacedKey("tcoww","hunter")
    override val displayName: TextComponent = Component.text("Chaseur", NamedTextColor.GOLD)
    override val icon: Material = Material.ARROW
    override val order: Int = 5
    override val hasPowerCommand: Boolean = false
    override val description: List<TextComponent> = listOf<TextComponent>(
        Component.text("Vous êtes la personne, la plus redouter des animaux (et en particulier des loups).",NamedTextColor.BLUE),
        Component.text("Vous possedez un ",NamedTextColor.BLUE)
            .append(CustomItems.BlasTechDL44.item.displayName())
            .append(Component.text(" qui permet de one shot n'importe quoi... (Usage Unique)"
                ,NamedTextColor.BLUE))
    )

    override fun handle(player: Player) {
        player.inventory.setItem(9,CustomItems.BlasTechDL44.item)
    }
}
