// Stand-in for the Paper API (the Minecraft server is not rebuilt): an event handing a registrar to
// plug-ins, such as the commands registrar.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public record ReloadableRegistrarEvent<R>(R registrar) {
}
