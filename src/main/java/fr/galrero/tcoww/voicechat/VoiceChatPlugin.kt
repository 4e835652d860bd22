/*
 * Plugs into the voice chat API under the id "tcow" and subscribes to no events.
 */
package fr.galrero.tcoww.voicechat

import de.maxhenkel.voicechat.api.VoicechatPlugin
import de.maxhenkel.voicechat.api.events.EventRegistration

class VoiceChatPlugin : VoicechatPlugin {
    override fun getPluginId(): String {
        return "tcow"
    }

    /**
     * With no listeners registered here, no voice chat events reach this plugin.
     */
    override fun registerEvents(registration: EventRegistration) {
    }
}
