// Stand-in for the Paper API (the Minecraft server is not rebuilt): a scoreboard team.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.entity.Entity;

public class Team {
    public enum Option { COLLISION_RULE }

    public enum OptionStatus { ALWAYS, NEVER }

    private final Map<Option, OptionStatus> options = new EnumMap<>(Option.class);
    private final Set<Entity> entities = new HashSet<>();

    public void setOption(Option option, OptionStatus status) { options.put(option, status); }

    public OptionStatus getOption(Option option) { return options.getOrDefault(option, OptionStatus.ALWAYS); }

    public void addEntity(Entity entity) { entities.add(entity); }

    public boolean hasEntity(Entity entity) { return entities.contains(entity); }
}
