// Stand-in for the Paper API (the Minecraft server is not rebuilt): the loaded plug-ins and their
// event handlers, run from LOWEST to MONITOR.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<Class<?>, Event> lastEvents = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count; Bukkit also registers a listener class's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, info));
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /** An exception in one handler is printed and the others still run. */
    public void callEvent(Event event) {
        lastEvents.remove(event.getClass());
        lastEvents.put(event.getClass(), event);
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.info().ignoreCancelled() && event.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.method());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last event called of each class, the most recent last. */
    public Map<Class<?>, Event> getLastEvents() { return lastEvents; }
}
