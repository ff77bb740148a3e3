package org.bukkit.block;

import org.bukkit.Material;

/**
 * Stand-in for a Bukkit block state: a snapshot of a block's material.
 */
public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Fails when the block has become another material, unless forced.
     */
    public boolean update(boolean force) {
        // A forced update writes no material back here, unlike Bukkit, which restores the state's
        // type.
        return force || block.getType() == type;
    }
}
