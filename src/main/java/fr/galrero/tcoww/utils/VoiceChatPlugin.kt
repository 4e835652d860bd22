/*
 * Connects the plugin to the voice chat server API and moves players between voice groups. When
 * the voice chat server starts, the API handle is stored and one hidden, persistent werewolf group
 * with a random password is built. addWerewolf moves a player into that group, createSoloGroup
 * puts a player alone in a new isolated group, and degroupPlayer takes a player out of any group.
 * While a game runs, leaving a group during the NIGHT or CREPUSCULAR phase is cancelled, so
 * players stay where the game placed them.
 */
package fr.galrero.tcoww.utils

import de.maxhenkel.voicechat.api.Group
import de.maxhenkel.voicechat.api.VoicechatPlugin
import de.maxhenkel.voicechat.api.VoicechatServerApi
import de.maxhenkel.voicechat.api.events.EventRegistration
import de.maxhenkel.voicechat.api.events.LeaveGroupEvent
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent
import fr.galrero.tcoww.game.Game
import fr.galrero.tcoww.game.NightLightCycle
import java.security.SecureRandom
import java.util.UUID
import org.bukkit.entity.Player

object VoiceChatPlugin : VoicechatPlugin {
    override fun getPluginId(): String {
        return "tcoww"
    }

    override fun registerEvents(registration: EventRegistration) {
        registration.registerEvent(VoicechatServerStartedEvent::class.java, this::onServerStarted)
        registration.registerEvent(LeaveGroupEvent::class.java, this::onGroupRemove)
    }

    lateinit var api: VoicechatServerApi
    lateinit var werewolfGroup: Group

    /**
     * api and werewolfGroup are lateinit; until this event fires, addWerewolf and the other helpers
     * do nothing.
     */
    private fun onServerStarted(event: VoicechatServerStartedEvent) {
        api = event.getVoicechat()
        werewolfGroup = api.groupBuilder().apply {
            setPersistent(true)
            setName("werewolf")
            // The password is a random int written as text, so it may be negative.
            setPassword(SecureRandom().nextInt().toString())
            setType(Group.Type.NORMAL)
            setHidden(true)
        }.build()
    }

    private fun onGroupRemove(event: LeaveGroupEvent) {
        val current = Game.current ?: return
        if (current.timeGestion.phase == NightLightCycle.Phase.NIGHT ||
            current.timeGestion.phase == NightLightCycle.Phase.CREPUSCULAR) {
            event.cancel() // Prevent the player from leaving the group
        }
    }

    fun addWerewolf(player: Player) {
        if (!::api.isInitialized) return
        // Players without a voice chat connection are skipped silently.
        val connection = api.getConnectionOf(player.uniqueId) ?: return
        connection.setGroup(werewolfGroup)
    }

    fun createSoloGroup(player: Player) {
        if (!::api.isInitialized) return
        val connection = api.getConnectionOf(player.uniqueId) ?: return
        val soloGroup = api.groupBuilder().apply {
            // A random UUID name keeps each solo group distinct. Because the group is not
            // persistent, it is not kept once it empties.
            setName(UUID.randomUUID().toString())
            setHidden(true)
            setPassword(SecureRandom().nextInt().toString())
            setType(Group.Type.ISOLATED)
            setPersistent(false)
        }.build()
        connection.setGroup(soloGroup)
    }

    fun degroupPlayer(player: Player) {
        if (!::api.isInitialized) return
        val connection = api.getConnectionOf(player.uniqueId) ?: return
        // Passing null leaves the current group without joining another.
        connection.setGroup(null)
    }
}
