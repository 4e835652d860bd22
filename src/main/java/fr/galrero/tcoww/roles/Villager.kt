/*
 * Describes the plain Villager-team role: it has no power command and keeps Role's empty handle,
 * so Role.setRole only sends the name, description and team messages. Its order of 0 is below
 * those of Werewolf (1), Child (2), FortuneTeller (3) and Hunter (5).
 */
package fr.galrero.tcoww.roles

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey

object Villager : Role {

    override val team: Role.Team = Role.Team.Villager
    override var id : NamespacedKey = NamespacedKey("tcoww","villager")
    override val displayName: TextComponent = Component.text("Villageois",NamedTextColor.GRAY)
    override val icon: Material = Material.DIRT
    override val order: Int = 0
    override val hasPowerCommand: Boolean = false
    override val description: List<TextComponent> = listOf(
        Component.text("En tant que villageois, vous n'avez aucun pouvoir.",NamedTextColor.BLUE),
        Component.text("Profiter en pour risquer pour trouver des indices ! ^^",NamedTextColor.BLUE)
    )
}
