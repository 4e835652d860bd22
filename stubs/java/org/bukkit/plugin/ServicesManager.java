// Stand-in for the Paper API (the Minecraft server is not rebuilt): services that plug-ins provide.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) { providers.put(service, provider); }

    /** null when nothing provides it. */
    public <T> T load(Class<T> service) { return service.cast(providers.get(service)); }
}
