// Stand-in for the Paper API (the Minecraft server is not rebuilt): an effect, its length in ticks
// (-1 for endless) and amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        // Ambient and particles are dropped.
        this(type, duration, amplifier);
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }
}
