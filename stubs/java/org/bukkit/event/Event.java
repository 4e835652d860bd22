// Stand-in for the Paper API (the Minecraft server is not rebuilt): an event; the stand-in keeps the
// cancelled flag here for every event that can be cancelled.
package org.bukkit.event;

public abstract class Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private boolean cancelled;

    public HandlerList getHandlers() { return HANDLERS; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
