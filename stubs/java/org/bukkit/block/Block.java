// Stand-in for the Paper API (the Minecraft server is not rebuilt): a block position whose data the
// world keeps.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {
    public BlockData getBlockData() { return world.getBlockData(x, y, z); }

    public Block getRelative(BlockFace face) { return new Block(world, x + face.modX, y, z + face.modZ); }

    public Location getLocation() { return new Location(world, x, y, z); }
}
