/*
 * Main plugin class. When enabled, it registers WerewolfSkin for config serialization, writes the
 * default config, starts the skin Manager, registers five listener objects and hooks into the
 * voice chat service if one is present. It then registers six roles and makes sure a no-collision
 * scoreboard team exists. The companion instance is set during construction, so other code can
 * reach the plugin before onEnable runs. reload refreshes the config first and the skins second.
 */
package fr.galrero.tcoww

import de.maxhenkel.voicechat.api.BukkitVoicechatService
import fr.galrero.tcoww.events.GameEvents
import fr.galrero.tcoww.events.PhaseEvents
import fr.galrero.tcoww.events.PowerEvents
import fr.galrero.tcoww.events.ToolsEvents
import fr.galrero.tcoww.events.UIEvents
import fr.galrero.tcoww.roles.Child
import fr.galrero.tcoww.roles.FortuneTeller
import fr.galrero.tcoww.roles.Hunter
import fr.galrero.tcoww.roles.Role
import fr.galrero.tcoww.roles.Villager
import fr.galrero.tcoww.roles.Werewolf
import fr.galrero.tcoww.roles.Witch
import fr.galrero.tcoww.utils.VoiceChatPlugin
import fr.galrero.tcoww.utils.skins.Manager
import fr.galrero.tcoww.utils.skins.WerewolfSkin
import org.bukkit.configuration.serialization.ConfigurationSerialization
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scoreboard.Team

class Tcoww : JavaPlugin() {

    companion object {
        /**
         * Set in init. Reading it before the plugin object is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Tcoww
    }

    init {
        instance = this
    }

    override fun onEnable() {
        // Plugin startup logic
        ConfigurationSerialization.registerClass(WerewolfSkin::class.java)

        // WerewolfSkin is registered before anything reads the config, so stored skin entries can
        // be deserialized. saveDefaultConfig only writes config.yml when the file is absent.
        saveDefaultConfig()
        Manager.handle()

        val pm = server.pluginManager

        pm.registerEvents(UIEvents, this)
        pm.registerEvents(GameEvents, this)
        pm.registerEvents(PowerEvents, this)
        pm.registerEvents(ToolsEvents, this)
        pm.registerEvents(PhaseEvents, this)

        val api = server.servicesManager.load(BukkitVoicechatService::class.java)
        // load returns null when no voice chat service is registered. In that case voice
        // integration is skipped and startup carries on.
        if (api != null) api.registerPlugin(VoiceChatPlugin)
        registerRoles()

        // registerNewTeam throws if the name is already taken. The main scoreboard persists
        // between restarts, so the team may already exist.
        if (server.scoreboardManager.mainScoreboard.getTeam("NoCollision") == null) {
            val team = server.scoreboardManager.mainScoreboard.registerNewTeam("NoCollision")
            team.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER)
        }
    }

    override fun onDisable() {}

    fun reload() {
        // The config is reloaded before the skins, so any config reads made in reloadSkin see the
        // new file.
        reloadConfig()
        Manager.reloadSkin()
    }

    private fun registerRoles() {
        Role.registerRole(Villager)
        Role.registerRole(Werewolf)
        Role.registerRole(Child)
        Role.registerRole(FortuneTeller)
        Role.registerRole(Hunter)
        Role.registerRole(Witch)
    }
}
