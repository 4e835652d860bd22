// Stand-in for the Paper API (the Minecraft server is not rebuilt): a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    FileConfiguration getConfig();

    void saveConfig();
}
