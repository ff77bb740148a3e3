package org.bukkit.block.data;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's BlockData: a material and its block properties.
 */
public interface BlockData {
    Material getMaterial();

    BlockData clone();
}
