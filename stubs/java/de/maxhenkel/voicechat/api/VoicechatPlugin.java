// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {
    String getPluginId();
    default void registerEvents(EventRegistration registration) {}
}
