// Stand-in for the Paper API (the Minecraft server is not rebuilt): keyed values stored on an
// entity or an item.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

    /** null when the key is missing or holds another type. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        // A value stored under another type gives null here, unlike Paper, which throws
        // IllegalArgumentException.
        return type.type.isInstance(value) ? type.type.cast(value) : null;
    }

    public <T> T getOrDefault(NamespacedKey key, PersistentDataType<T> type, T fallback) {
        T value = get(key, type);
        return value != null ? value : fallback;
    }

    public boolean has(NamespacedKey key) { return values.containsKey(key); }

    public boolean has(NamespacedKey key, PersistentDataType<?> type) { return get(key, type) != null; }

    public void remove(NamespacedKey key) { values.remove(key); }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof PersistentDataContainer c && c.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
