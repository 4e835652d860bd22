/*
 * Describes a Villager-team role with no power command and no item. It only supplies the id,
 * colored name, icon, order and two description lines that Role.setRole announces to the player.
 */
package fr.galrero.tcoww.roles

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.NamespacedKey

object Child : Role {
    override val id: NamespacedKey = NamespacedKey( "tcoww" , "child")
    override val team: Role.Team = Role.Team.Villager
    override val displayName: TextComponent = Component.text("Petite Fille",NamedTextColor.LIGHT_PURPLE)
    override val icon: Material = Material.MAGENTA_WOOL
    override val order: Int = 2
    /**
     * handle is not overridden, so Role's empty default runs and assignment gives nothing beyond
     * the chat messages.
     */
    override val hasPowerCommand: Boolean = false
    override val description: List<TextComponent> = listOf<TextComponent>(
        Component.text("Extrêmement discrette et au coeur du risque.",NamedTextColor.BLUE),
        Component.text("Vous n'êtes pas obliger de dormir la nuit, vous pouvez donc observer les loups le soir.",NamedTextColor.BLUE)
    )

}
