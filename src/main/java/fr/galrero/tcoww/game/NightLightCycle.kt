/*
 * Drives a world's clock through four phases in a loop. Each phase maps a fixed range of
 * world-time ticks onto a configured number of real seconds. Construction reads the durations,
 * turns off vanilla daylight, enters DAY and schedules `tick` on every server tick. `tick` moves
 * to the next phase once the wall-clock deadline passes, then sets the world time by linear
 * interpolation from the phase origin. Every phase change fires a NightLightCyclePhaseChangeEvent,
 * and `stop` cancels the repeating task.
 */
package fr.galrero.tcoww.game

import org.bukkit.Bukkit
import org.bukkit.GameRule
import org.bukkit.World
import org.bukkit.event.Event
import org.bukkit.event.HandlerList
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask

class NightLightCycle(plugin: Plugin, val world: World) {
    var phase: Phase = Phase.DAY
    val phases = Phase.entries
    val process: BukkitTask
    data class Duration(val day: Int, val vote: Int, val night: Int, val crepuscular: Int) {
        companion object {
            fun fromPlugin(plugin: Plugin): Duration {
                val dayDuration = plugin.config.getInt("duration.day")
                val voteDuration = plugin.config.getInt("duration.vote")
                val nightDuration = plugin.config.getInt("duration.night")
                val crepuscularDuration = plugin.config.getInt("duration.crepuscular")

                return Duration(dayDuration, voteDuration, nightDuration, crepuscularDuration)
            }
        }
    }
    val duration: Duration

    /**
     * The wall-clock time, in milliseconds, at which the current phase ends.
     */
    var targetInstant = 0L

    /**
     * Together these map the current phase as world time = tickOrigin + elapsed ms ×
     * ticksPerMillisecond.
     */
    var ticksPerMillisecond = 0.0f
    var tickOrigin = 0
    var realDifference = 0L
    var tickDifference = 0
    var realOrigin = 0L

    var dayCount = 0

    init {
        duration = Duration.fromPlugin(plugin)
        world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false)

        // This fires the first phase event from inside the constructor, with dayCount 0.
        changePhase(Phase.DAY)

        process = Bukkit.getScheduler().runTaskTimer(plugin, Runnable { tick() }, 0, 1)
    }

    fun changePhase(newPhase: Phase) {
        realOrigin = System.currentTimeMillis()

        when(newPhase) {
            Phase.DAY -> {
                tickOrigin = 0
                tickDifference = 12000
                realDifference = duration.day * 1000L
            }
            Phase.VOTE -> {
                tickOrigin = 12000
                tickDifference = 1000
                realDifference = duration.vote * 1000L
            }
            Phase.NIGHT -> {
                tickOrigin = 13000
                tickDifference = 10000
                realDifference = duration.night * 1000L
            }
            Phase.CREPUSCULAR -> {
                tickOrigin = 23000
                tickDifference = 1000
                realDifference = duration.crepuscular * 1000L
            }
        }

        targetInstant = System.currentTimeMillis() + realDifference
        // For example, a 600 s day gives 12000 / 600000 = 0.02 ticks per millisecond. A zero
        // duration makes the deadline equal to now, so the phase ends on the next tick.
        ticksPerMillisecond = tickDifference.toFloat() / realDifference
        phase = newPhase

        Bukkit.getPluginManager().callEvent(NightLightCyclePhaseChangeEvent(world, newPhase, duration, dayCount))
    }

    fun tick() {
        val realtime = System.currentTimeMillis()

        if (realtime >= targetInstant) {
            // Moves to the next phase in declaration order and wraps from CREPUSCULAR back to DAY.
            // At most one phase change happens per tick.
            val phase = phases[(phases.indexOf(phase) + 1) % phases.size]

            if (phase == Phase.DAY) {
                // The count is raised before `changePhase`, so the DAY event carries the new day
                // number.
                dayCount++
            }

            changePhase(phase)
        }

        // For example, in a 300 s night with 150 s elapsed: 13000 + 150000 × (10000 / 300000) =
        // 18000.
        val result = tickOrigin + (realtime - realOrigin).toFloat() * ticksPerMillisecond

        // Clamping keeps the value within a single day of 0..23999 ticks.
        world.time = result.toLong().coerceIn(0, 23999)
    }

    fun stop() {
        process.cancel()
    }

    class NightLightCyclePhaseChangeEvent(val world: World, val newPhase: Phase, val duration: Duration, val dayCount: Int) : Event() {
        override fun getHandlers(): HandlerList {
            return handlerList
        }
        companion object {
            @JvmStatic
            val handlerList: HandlerList = HandlerList()
        }
    }

    /**
     * The declaration order is the order `tick` cycles through, and it matches the ascending tick
     * origins.
     */
    enum class Phase {
        DAY,
        VOTE,
        NIGHT,
        CREPUSCULAR
    }
}
