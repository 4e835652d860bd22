// Stand-in for the Paper API (the Minecraft server is not rebuilt): one half of a bed.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Bed extends BlockData {
    public enum Part { HEAD, FOOT }

    private final Part part;
    private final BlockFace facing;
    private boolean occupied;

    /** facing points from the foot to the head. */
    public Bed(Part part, BlockFace facing) {
        this.part = part;
        this.facing = facing;
    }

    public Part getPart() { return part; }

    public BlockFace getFacing() { return facing; }

    public boolean isOccupied() { return occupied; }

    public void setOccupied(boolean occupied) { this.occupied = occupied; }
}
