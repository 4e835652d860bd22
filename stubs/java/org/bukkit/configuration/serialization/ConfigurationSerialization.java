// Stand-in for the Paper API (the Minecraft server is not rebuilt): the classes a config map with
// "==" turns back into, made by their static deserialize(Map) or their Map constructor.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Location;

public final class ConfigurationSerialization {
    private static final Map<String, Class<?>> CLASSES = new HashMap<>(Map.of(Location.class.getName(), Location.class));

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> type) { CLASSES.put(type.getName(), type); }

    /** null when the class named under "==" is not registered. */
    public static Object deserializeObject(Map<String, Object> map) {
        Class<?> type = CLASSES.get((String) map.get("=="));
        if (type == null) return null;
        try {
            try {
                return type.getMethod("deserialize", Map.class).invoke(null, map);
            } catch (NoSuchMethodException e) {
                // Unlike Bukkit, no static valueOf(Map) is tried before the constructor.
                return type.getConstructor(Map.class).newInstance(map);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + type.getName(), e);
        }
    }
}
