// Stand-in for the Paper API (the Minecraft server is not rebuilt): an event class's handler list;
// the stand-in's plug-in manager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
