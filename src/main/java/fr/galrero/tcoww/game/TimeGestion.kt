/*
 * Drives a world's clock through a four-phase cycle, with the real-time length of each phase read
 * from config. The constructor turns off the vanilla daylight cycle, starts in DAY and fires a
 * TimePhaseChangeEvent. After that, tick must be called repeatedly: it moves to the next phase
 * once the real-time deadline passes, and it sets the world time by linear interpolation across
 * that phase's tick window. calendar and targetCalendar mark the start and end of the current
 * phase, and difference is the gap between them in milliseconds.
 */
package fr.galrero.tcoww.game

import fr.galrero.tcoww.events.TimePhaseChangeEvent
import java.util.Calendar
import org.bukkit.Bukkit
import org.bukkit.GameRule
import org.bukkit.World
import org.bukkit.plugin.Plugin

class TimeGestion(plugin: Plugin, val world : World) {
    var calendar: Calendar = Calendar.getInstance()
    var targetCalendar = calendar.clone() as Calendar
    var difference = 0L
    var differencetick = 0
    val dayDuration = plugin.config.getInt("duration.day")
    val voteDuration = plugin.config.getInt("duration.vote")
    val nightDuration = plugin.config.getInt("duration.night")
    val crepuscularDuration = plugin.config.getInt("duration.crepuscular")
    var phase = Phase.DAY
    var tickcorrecter = 0


    init {
        world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false)
        targetCalendar.add(Calendar.SECOND, dayDuration)
        difference = targetCalendar.timeInMillis-calendar.timeInMillis
        // DAY covers world ticks 0 to 12500, and tickcorrecter keeps its initial 0 as the start
        // tick.
        differencetick = 12500
        Bukkit.getPluginManager().callEvent(TimePhaseChangeEvent(world,phase))
    }

    /**
     * Moves to the next phase in the cycle and resets calendar to now, so any time that ran past
     * the old deadline is dropped rather than carried into the new phase.
     */
    fun changePhase(){
            calendar = Calendar.getInstance()
            targetCalendar = calendar.clone() as Calendar
            // tickcorrecter is the world time at which the new phase starts, differencetick its length in ticks
            when (phase) {
                Phase.DAY -> {
                    phase = Phase.VOTE
                    tickcorrecter = 12500
                    differencetick = 1500
                    targetCalendar.add(Calendar.SECOND, voteDuration)
                }

                Phase.VOTE -> {
                    phase = Phase.NIGHT
                    tickcorrecter = 14000
                    differencetick = 8500
                    targetCalendar.add(Calendar.SECOND, nightDuration)
                }

                Phase.NIGHT -> {
                    phase = Phase.CREPUSCULAR
                    tickcorrecter = 22500
                    differencetick = 1500
                    targetCalendar.add(Calendar.SECOND, crepuscularDuration)
                }

                Phase.CREPUSCULAR -> {
                    phase = Phase.DAY
                    tickcorrecter = 0
                    differencetick = 12500
                    targetCalendar.add(Calendar.SECOND, dayDuration)
                }
            }
        Bukkit.getPluginManager().callEvent(TimePhaseChangeEvent(world,phase))
        difference = targetCalendar.timeInMillis-calendar.timeInMillis
    }
    fun tick(){

        // At most one phase change happens per call, because the new deadline is set relative to
        // now.
        if (System.currentTimeMillis() >= targetCalendar.timeInMillis) changePhase()
        // A duration of zero seconds makes difference zero, and returning here avoids dividing by
        // it.
        if (difference == 0L) return
        // Spreads the phase's ticks over its real-time duration
        val result = tickcorrecter + (differencetick.toDouble() * (System.currentTimeMillis() - calendar.timeInMillis) / difference).toInt()
        // For example, a 300 s night at 150 s gives 14000 + 8500 * 0.5 = 18250. Crepuscular would
        // reach 24000 at its end, so the value is clamped to 23999.
        world.time = result.coerceIn(0,23999).toLong()
    }


}
