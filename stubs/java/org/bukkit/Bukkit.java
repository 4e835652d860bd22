// Stand-in for the Paper API (the Minecraft server is not rebuilt): static access to the running
// stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    static void setServer(Server running) { server = running; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    /** null when that player is not online. */
    public static Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Names match case-sensitively here; Bukkit ignores case.
     */
    public static Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }
}
