package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

/**
 * Stand-in for Bukkit's Directional block data.
 */
public interface Directional extends BlockData {
    BlockFace getFacing();

    void setFacing(BlockFace facing);
}
