// Stand-in for the Simple Voice Chat API (no registry serves it here): groups, connections and events kept in memory.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.LeaveGroupEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// Plug-ins register here; the host drives it with start() and leaveGroup().
public class BukkitVoicechatService {
    private record Handler<T extends Event>(Class<T> type, Consumer<T> consumer) {
        void deliver(Event event) {
            if (type.isInstance(event)) consumer.accept(type.cast(event));
        }
    }

    private final VoicechatServerApi api = new VoicechatServerApi();
    private final List<Handler<?>> handlers = new CopyOnWriteArrayList<>();

    public void registerPlugin(VoicechatPlugin plugin) { plugin.registerEvents(this::addHandler); }

    private <T extends Event> void addHandler(Class<T> type, Consumer<T> consumer) {
        handlers.add(new Handler<>(type, consumer));
    }

    private void fire(Event event) { handlers.forEach(handler -> handler.deliver(event)); }

    public VoicechatServerApi getApi() { return api; }

    public void start() { fire(new VoicechatServerStartedEvent(api)); }

    // The player leaves its group unless a handler cancels; false when offline, in no group, or cancelled.
    public boolean leaveGroup(UUID player) {
        VoicechatConnection connection = api.getConnectionOf(player);
        if (connection == null || connection.getGroup() == null) return false;
        LeaveGroupEvent event = new LeaveGroupEvent();
        fire(event);
        if (event.isCancelled()) return false;
        connection.setGroup(null);
        return true;
    }
}
