// Stand-in for the Paper API (the Minecraft server is not rebuilt): who sends a command and the
// entity it runs as.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public record CommandSourceStack(CommandSender sender, Entity executor) {
    public CommandSender getSender() { return sender; }

    public Entity getExecutor() { return executor; }
}
