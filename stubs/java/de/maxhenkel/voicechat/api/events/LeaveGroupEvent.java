// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;

public class LeaveGroupEvent implements Event {
    private final VoicechatConnection connection;
    private boolean cancelled;

    public LeaveGroupEvent(VoicechatConnection connection) { this.connection = connection; }

    public VoicechatConnection getConnection() { return connection; }
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
