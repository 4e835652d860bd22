/*
 * Bukkit event carrying a world and its new Phase; Bukkit needs both getHandlers and the static
 * getHandlerList to register and dispatch it.
 */
package fr.galrero.tcoww.events

import fr.galrero.tcoww.game.Phase
import org.bukkit.World
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class TimePhaseChangeEvent(val world: World, val newPhase: Phase) : Event() {

    override fun getHandlers(): HandlerList {
        return handlerList
    }

    companion object {
        private val handlerList = HandlerList()

        @JvmStatic
        fun getHandlerList(): HandlerList {
            return handlerList
        }
    }

}
