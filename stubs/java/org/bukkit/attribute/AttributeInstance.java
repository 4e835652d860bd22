// Stand-in for the Paper API (the Minecraft server is not rebuilt): an attribute's base value and
// its modifiers, one per key.
package org.bukkit.attribute;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<NamespacedKey, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; }

    public void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.key(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void removeModifier(NamespacedKey key) { modifiers.remove(key); }

    public double getValue() {
        // Unclamped, unlike the server, which clamps to range.
        return attribute.base + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
    }
}
