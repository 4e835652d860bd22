// Stand-in for the Paper API (the Minecraft server is not rebuilt): the state of one block.
package org.bukkit.block.data;

public class BlockData {
}
