// Stand-in for the Paper API (the Minecraft server is not rebuilt): handlers of lifecycle events,
// run each time the host fires one.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import java.util.ArrayList;
import java.util.List;

public class LifecycleEventManager {
    public interface Handler<E> {
        void run(E event);
    }

    private record Registered<E>(LifecycleEvents.Type<E> type, Handler<E> handler) {}

    private final List<Registered<?>> handlers = new ArrayList<>();

    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Handler<E> handler) {
        handlers.add(new Registered<>(type, handler));
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        for (Registered<?> registered : handlers)
            if (registered.type() == type) ((Handler<E>) registered.handler()).run(event);
    }
}
