// Stand-in for the Paper API (the Minecraft server is not rebuilt): who runs a command.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    boolean isOp();
}
