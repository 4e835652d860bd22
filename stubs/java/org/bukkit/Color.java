// Stand-in for the Paper API (the Minecraft server is not rebuilt): an RGB colour.
package org.bukkit;

public record Color(int rgb) {
    public static final Color BLACK = new Color(0x000000);
    public static final Color ORANGE = new Color(0xFFA500);
    public static final Color RED = new Color(0xFF0000);
}
