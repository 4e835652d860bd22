// Stand-in for the Paper API (the Minecraft server is not rebuilt): a world game rule.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>();

    private GameRule() {}
}
