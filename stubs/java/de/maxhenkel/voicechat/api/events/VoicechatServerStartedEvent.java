// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatServerApi;

public record VoicechatServerStartedEvent(VoicechatServerApi voicechat) implements Event {
    public VoicechatServerApi getVoicechat() { return voicechat; }
}
