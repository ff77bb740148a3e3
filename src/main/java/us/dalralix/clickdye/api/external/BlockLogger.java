package us.dalralix.clickdye.api.external;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Represents a plugin capable of logging block changes.
 *
 */
public interface BlockLogger extends ExternalPlugin {

    /**
     * Logs a break event.
     *
     * @param player the player performing the action
     * @param location the location
     * @param broken the block data of the block broken
     */
    void logBreak(Player player, Location location, BlockData broken);

    /**
     * Logs a place event.
     *
     * @param player the player performing the action
     * @param location the location
     * @param placed the block data of the block placed
     */
    void logPlace(Player player, Location location, BlockData placed);

    /**
     * Logs a replace event.
     *
     * @param player the player performing the action
     * @param location the location
     * @param replaced the old block data
     * @param replacement the replacement block data
     */
    void logReplace(Player player, Location location, BlockData replaced, BlockData replacement);

}
