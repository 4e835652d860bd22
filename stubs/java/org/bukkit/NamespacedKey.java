// Stand-in for the Paper API (the Minecraft server is not rebuilt): a namespace:key identifier.
package org.bukkit;

import java.util.Locale;
import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    /** "ns:key", or "key" in the minecraft namespace; null when the text is no key. */
    public static NamespacedKey fromString(String text) {
        // No character check here, unlike Bukkit, which gives null for invalid keys.
        String[] parts = text.split(":", -1);
        if (parts.length > 2 || parts[parts.length - 1].isEmpty()) return null;
        return parts.length == 1 ? new NamespacedKey("minecraft", parts[0]) : new NamespacedKey(parts[0], parts[1]);
    }

    @Override
    public String toString() { return namespace + ":" + key; }
}
