/*
 * Registers every command tree during Paper's bootstrap phase through a COMMANDS lifecycle
 * handler, before the plugin class is enabled. Five nodes come from singleton objects whose trees
 * are built once. Power and TimeGest are instantiated, and their builders built, each time the
 * handler fires.
 */
package fr.galrero.tcoww

import fr.galrero.tcoww.commands.Exclude
import fr.galrero.tcoww.commands.GameCommand
import fr.galrero.tcoww.commands.Power
import fr.galrero.tcoww.commands.ReloadCommands
import fr.galrero.tcoww.commands.TimeGest
import fr.galrero.tcoww.commands.Tools
import fr.galrero.tcoww.commands.Vote
import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.plugin.bootstrap.BootstrapContext
import io.papermc.paper.plugin.bootstrap.PluginBootstrap
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents

class TcowwBootstrap : PluginBootstrap {
    override fun bootstrap(context: BootstrapContext) {
        // The registrar event is reloadable, so this lambda can run again after a reload and
        // re-registers every root on each run.
        context.lifecycleManager.registerEventHandler(LifecycleEvents.COMMANDS) { event: ReloadableRegistrarEvent<Commands> ->
            event.registrar().register(Tools.root)
            event.registrar().register(GameCommand.root)
            event.registrar().register(Vote.root)
            event.registrar().register(ReloadCommands.root)
            event.registrar().register(Exclude.root)
            event.registrar().register(Power().root.build())
            event.registrar().register(TimeGest().root.build())
        }
    }
}
