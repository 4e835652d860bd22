// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;

public class VoicechatServerApi {
    private final Map<UUID, VoicechatConnection> connections = new ConcurrentHashMap<>();

    public Group.Builder groupBuilder() { return new Group.Builder(); }

    // Every online player has a connection, kept per player so its group persists; null when offline.
    public VoicechatConnection getConnectionOf(UUID player) {
        if (Bukkit.getPlayer(player) == null) return null;
        return connections.computeIfAbsent(player, id -> new VoicechatConnection());
    }
}
