package us.dalralix.clickdye.api.external;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Allows plugins to hook into ClickDye to allow or deny dye actions in certain areas.
 *
 */
public interface ProtectionService {

    /**
     * Checks if the given player may be permitted to build in the given location.
     *
     * @param player the given player.
     * @param location the location
     * @return true if the player may be permitted to build
     */
    boolean canBuild(Player player, Location location);
}
