// Stand-in for the Simple Voice Chat API (no registry serves it here): a player is about to leave its group.
package de.maxhenkel.voicechat.api.events;

public class LeaveGroupEvent implements Event {
    private boolean cancelled;

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
