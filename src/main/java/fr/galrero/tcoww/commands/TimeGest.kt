/*
 * Provides an op-only "timegest" command that starts or stops a TimeGestion ticking in the
 * executor's world. The instance holds the live TimeGestion and its repeating task. Start tears
 * down any existing pair before creating new ones, so at most one runs per instance; kill cancels
 * the task and clears both.
 */
package fr.galrero.tcoww.commands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import fr.galrero.tcoww.game.TimeGestion
import io.papermc.paper.command.brigadier.CommandSourceStack
import io.papermc.paper.command.brigadier.Commands
import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask

class TimeGest {
    var timeGestion: TimeGestion? = null
    var sheduler: BukkitTask? = null

    var plugin: Plugin? = null

    val root: LiteralArgumentBuilder<CommandSourceStack> = Commands.literal("timegest")
        .requires { sender -> sender.sender.isOp }
        .then(Commands.literal("start")
            .executes {ctx ->
                if(this.plugin == null)
                    this.plugin = Bukkit.getPluginManager().getPlugin("tcoww")!!;

                // Run from a source with no executor, this throws instead of returning 0.
                val p = ctx.source.executor ?: throw Error("No executor !");

                if(this.timeGestion != null || this.sheduler != null) this.kill();
                this.timeGestion = TimeGestion(this.plugin!!, p.world)
                this.sheduler =
                    Bukkit.getScheduler()
                        .runTaskTimer(this.plugin!!, Runnable { this.timeGestion!!.tick() }, 0, 1)

                return@executes 1
            }
        )
        .then(Commands.literal("kill")
            .executes { _ ->
                this.kill()
                return@executes 1
            }
        )

    /**
     * The task is cancelled before the references are cleared so no scheduled tick() can reach a
     * nulled timeGestion.
     */
    private fun kill() {
        this.sheduler?.cancel()
        this.sheduler = null
        this.timeGestion = null
    }

}
