/*
 * Shows a head for each given player and reports the clicked one through a future. If the menu
 * closes without a pick, the future holds null. The players iterable is walked for its count and
 * again by position, so its order must stay the same between walks. A slot maps to the player at
 * that position.
 */
package fr.galrero.tcoww.ui

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.utils.Players
import fr.galrero.tcoww.utils.skins.Manager
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta
import java.util.concurrent.CompletableFuture

class PlayerSelectMenu(val players: Iterable<Player>) : CustomUI {

    val size: Int = (players.count() / 9 + 1) * 9
    val future = CompletableFuture<Player?>()

    private val inventory: Inventory = Tcoww.instance.server.createInventory(
        this,
        size,
        Component.text("Select a player.", NamedTextColor.GREEN)
    )

    override fun getInventory() = inventory

    override fun onClick(event: InventoryClickEvent) {

        val index = event.slot
        event.isCancelled = true
        if (!(0..<players.count()).contains(index) || event.clickedInventory != inventory) return
        future.complete(players.elementAt(index))
        event.inventory.close()

    }

    override fun onClose(event: InventoryCloseEvent) {
        // If a click has already completed the future, this call leaves the chosen player in
        // place.
        future.complete(null)
    }

    init {
        players.forEachIndexed { index, player ->
			
			inventory.setItem(
				index,
				ItemStack.of(Material.PLAYER_HEAD).apply {
					itemMeta = (itemMeta as SkullMeta).apply {
						// For a transformed player, the profile stored by Manager under their UUID
						// is used instead of their current one.
						playerProfile = if (Players.isTransformed(player)) Manager.oldPlayerProfile[player.uniqueId] else player.playerProfile
					}
				}
			)
        }
    }

}
