package org.bukkit.block.data.type;

import java.util.Set;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Stand-in for Bukkit's GlassPane block data: the faces the pane is joined on.
 */
public interface GlassPane extends BlockData {
    Set<BlockFace> getFaces();

    void setFace(BlockFace face, boolean has);
}
