package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

/**
 * Stand-in for Bukkit's Bed block data: a facing and the half it is.
 */
public interface Bed extends Directional {
    Part getPart();

    void setPart(Part part);

    enum Part {
        HEAD, FOOT
    }
}
