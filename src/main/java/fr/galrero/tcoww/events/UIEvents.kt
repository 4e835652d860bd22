/*
 * Passes inventory clicks and closes to the CustomUI that holds the inventory, so each menu
 * handles its own events. Inventories held by anything else are ignored.
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.ui.CustomUI
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent

object UIEvents : Listener {

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        // Passing false asks for the holder without taking a block-state snapshot.
        val holder = event.inventory.getHolder(false)

        if (holder is CustomUI)
            holder.onClick(event)
    }

    @EventHandler
    fun onInventoryClose(event: InventoryCloseEvent) {
        val holder = event.inventory.getHolder(false)

        if (holder is CustomUI)
            holder.onClose(event)
    }

}
