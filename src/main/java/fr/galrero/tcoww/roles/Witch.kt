/*
 * Defines the witch, a villager-team role with a power command and sort order 4; handling it gives
 * the player the death and heal potion items.
 */
package fr.galrero.tcoww.roles

import fr.galrero.tcoww.items.CustomItems
import net.kyori.adventure.text.Component.text
import net.kyori.adventure.text.format.NamedTextColor.BLUE
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player

object Witch : Role {
	
	override val team = Role.Team.Villager
	override var id = NamespacedKey("tcoww", "witch")
	override val displayName = text("Sorcière")
	override val icon = Material.GLASS_BOTTLE
	override val order = 4
	override val hasPowerCommand = true
	override val description = listOf(
		text("Une potion = Une solution.", BLUE),
		text("Vous possédez deux potions : une pour tuer et une pour ressusciter quelqu'un.", BLUE)
	)
	
	override fun handle(player: Player)
	{
		// Slots 9 and 10 are the first main-inventory slots after the hotbar; setItem replaces
		// anything already there.
		player.inventory.setItem(9, CustomItems.DeathPotion.item)
		player.inventory.setItem(10, CustomItems.HealPotion.item)
	}
	
}
