// Stand-in for the Paper API (the Minecraft server is not rebuilt): a value stored in a config as a
// map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
