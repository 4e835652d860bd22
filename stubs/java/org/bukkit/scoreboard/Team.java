// Stand-in for the Paper API (the Minecraft server is not rebuilt): a scoreboard team.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.Map;
import org.bukkit.entity.Entity;

public class Team {
    public enum Option { COLLISION_RULE }

    public enum OptionStatus { ALWAYS, NEVER }

    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);

    public void setOption(Option option, OptionStatus status) { options.put(option, status); }

    public OptionStatus getOption(Option option) { return options.getOrDefault(option, OptionStatus.ALWAYS); }

    /** Accepted; nothing collides in the stand-in. */
    public void addEntity(Entity entity) {}
}
