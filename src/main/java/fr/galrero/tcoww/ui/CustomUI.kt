/*
 * An inventory holder that can receive click and close events; both handlers do nothing unless
 * overridden.
 */
package fr.galrero.tcoww.ui

import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.inventory.InventoryHolder

interface CustomUI : InventoryHolder {

    fun onClick(event: InventoryClickEvent) = Unit

    fun onClose(event: InventoryCloseEvent) = Unit

}
