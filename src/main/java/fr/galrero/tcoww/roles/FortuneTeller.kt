/*
 * Describes a Villager-team role that Role.setRole equips through handle, which puts the crystal
 * ball item into inventory slot 9. The second description line appends that item's display name
 * between pieces of blue text, so the item name shows inline in the chat message.
 */
package fr.galrero.tcoww.roles

import fr.galrero.tcoww.items.CustomItems
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player

object FortuneTeller : Role{
    override val team: Role.Team = Role.Team.Villager
    override var id : NamespacedKey = NamespacedKey("tcoww","fortune_teller")
    override val icon: Material = Material.GLASS
    override val order: Int = 3
    override val displayName: TextComponent = Component.text("Voyante",NamedTextColor.AQUA)
    override val hasPowerCommand: Boolean = true
    override val description: List<TextComponent> = listOf(
        Component.text("Vous voyez des choses mais quoi ?.",NamedTextColor.BLUE),
        Component.text("Tout les 2 jours vous pouvez regarder le role d'un joueur grâce à votre ",NamedTextColor.BLUE)
            .append(CustomItems.CrystalBall.item.displayName())
            .append(Component.text(".",NamedTextColor.BLUE))
    )

    override fun handle(player: Player) {
        // setItem replaces whatever already sits in slot 9.
        player.inventory.setItem(9,CustomItems.CrystalBall.item)
    }
}
