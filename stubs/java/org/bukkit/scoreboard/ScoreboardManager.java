// Stand-in for the Paper API (the Minecraft server is not rebuilt): holds the main scoreboard.
package org.bukkit.scoreboard;

public class ScoreboardManager {
    private final Scoreboard mainScoreboard = new Scoreboard();

    public Scoreboard getMainScoreboard() { return mainScoreboard; }
}
