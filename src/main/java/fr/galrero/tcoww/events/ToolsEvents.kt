/*
 * Handles the setup tools, items tagged under DataKeys.toolsItems, whose integer value decides
 * what a click records. Value 1 adds the head block of the clicked bed to the "bed-locations"
 * list, value 2 stores the clicked spot as "spawn-location" and value 3 stores it as
 * "lobby-location". Each change is written to the plugin config and saved to disk right away.
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.Tcoww
import fr.galrero.tcoww.utils.BedGestion
import fr.galrero.tcoww.utils.DataKeys
import org.bukkit.Location
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.persistence.PersistentDataType
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor

object ToolsEvents : Listener {

    @EventHandler
    fun clickEvent(event: PlayerInteractEvent) {
        // Reads the main-hand item rather than event.item, so the tool counts only when held in
        // the main hand.
        val item = event.player.inventory.itemInMainHand

        if (!item.persistentDataContainer.has(DataKeys.toolsItems))
            return

        if (event.player.hasCooldown(item))
            return

        // The 1-second cooldown starts before the tag is checked, so a second interact event
        // within 20 ticks is dropped even if the tag matches no case.
        event.player.setCooldown(item, 20)

        when (item.persistentDataContainer.get(DataKeys.toolsItems, PersistentDataType.INTEGER)) {
            1 -> {
                event.isCancelled = true
                // interactionPoint is null when no block was clicked, and then nothing happens.
                event.interactionPoint?.let {
                    if (BedGestion.isBed(it.block)) {
                        // Entries in the stored list that are not Locations are dropped.
                        val beds : MutableList<Location> = (Tcoww.instance.config.getList("bed-locations") ?: emptyList<Location>()).filterIsInstance<Location>().toMutableList()

                        // Storing the head block means clicking either half of a bed gives the
                        // same location, so the contains check catches duplicates.
                        val bed = BedGestion.getHeadBed(it.block)

                        if (!beds.contains(bed.location)) {
                            beds.add(bed.location)
                            Tcoww.instance.config.set("bed-locations", beds)
                            Tcoww.instance.saveConfig()
                            event.player.sendMessage(Component.text("Bed location add.", NamedTextColor.LIGHT_PURPLE))
                        } else {
                            event.player.sendMessage(Component.text("Bed location already exists.", NamedTextColor.DARK_RED))
                        }
                    } else {
                        event.player.sendMessage(Component.text("It's not a bed...", NamedTextColor.DARK_RED))
                    }
                }
            }
            2 -> {
                event.isCancelled = true

                event.interactionPoint?.let {
                    // Snaps the point to the block's corner and one block up, so the saved spot is
                    // on top of the clicked block.
                    it.x = it.blockX.toDouble()
                    it.y = it.blockY + 1.0
                    it.z = it.blockZ.toDouble()
                    Tcoww.instance.config.set("spawn-location", it)
                    Tcoww.instance.saveConfig()
                    event.player.sendMessage(Component.text("Spawn location set.", NamedTextColor.LIGHT_PURPLE))
                }
            }
            3 -> {
                event.isCancelled = true

                event.interactionPoint?.let {
                    it.x = it.blockX.toDouble()
                    it.y = it.blockY + 1.0
                    it.z = it.blockZ.toDouble()
                    Tcoww.instance.config.set("lobby-location", it)
                    Tcoww.instance.saveConfig()
                    event.player.sendMessage(Component.text("Lobby location set.", NamedTextColor.LIGHT_PURPLE))
                }
            }
        }
    }

}
