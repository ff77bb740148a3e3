package us.dalralix.clickdye.api;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * Represents an object capable of showing effects when a block is dyed.
 *
 */
public interface DyeEffect {

    /**
     * Shows the dye effect resulting from dyeing a block to the supplied {@code BlockData} at the
     * provided {@code Location}.
     *
     * @param color the {@code BlockData} of the dyed block
     * @param location the {@code Location} of the dyed block
     */
    void show(BlockData color, Location location);

    /**
     * Shows the dye effect resulting from dyeing a block to the supplied {@code BlockData} at the
     * provided {@code Location}.
     *
     * @param color the {@code BlockData} of the dyed block
     * @param world the {@code World} to use to display the effect
     * @param location the {@code Location} of the dyed block
     */
    void show(BlockData color, World world, Location location);

}
