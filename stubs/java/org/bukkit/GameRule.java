// Stand-in for the Paper API (the Minecraft server is not rebuilt): a world game rule.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>("doDaylightCycle");

    private final String name;

    private GameRule(String name) { this.name = name; }

    public String getName() { return name; }
}
