// Stand-in for the Paper server's part of adventure (the host is not rebuilt): the ClickCallback
// provider, loaded by adventure as a service. A callback becomes a command the server runs for the
// player who clicks, for as many uses as its options allow.
package org.bukkit;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

public class ClickCallbacks implements ClickCallback.Provider {
    static final String COMMAND = "/paper:callback ";
    private static final Map<UUID, ClickCallback<Audience>> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> USES_LEFT = new ConcurrentHashMap<>();

    @Override
    public ClickEvent create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        UUID id = UUID.randomUUID();
        CALLBACKS.put(id, callback);
        // Only uses are counted here; options.lifetime() is ignored, whereas Paper also lets
        // callbacks expire after it.
        USES_LEFT.put(id, options.uses());
        return ClickEvent.runCommand(COMMAND + id);
    }

    /** false when the callback is unknown or used up. */
    static boolean run(String id, Audience clicker) {
        UUID key = UUID.fromString(id);
        ClickCallback<Audience> callback = CALLBACKS.get(key);
        if (callback == null) return false;
        if (USES_LEFT.merge(key, -1, Integer::sum) == 0) CALLBACKS.remove(key);
        callback.accept(clicker);
        return true;
    }
}
