/*
 * Declares the contract for recording a player's block placements, removals and replacements with
 * a block-logging plugin, each given either as a numeric id plus data byte or as MaterialData,
 * along with the plugin's name and version.
 */
package us.dalralix.clickdye;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public interface BlockLogger {
    String getName();
    String getVersion();
    void logBreak(Player player, Location l, int blockId, byte blockData);
    void logPlace(Player player, Location l, int blockId, byte blockData);
    void logReplace(Player player, Location l, int oldId, byte oldData, int newId, byte newData);
    void logReplace(Player player, Location l, MaterialData oldData, MaterialData newData);
    void logBreak(Player player, Location l, MaterialData data);
    void logPlace(Player player, Location l, MaterialData data);
    /**
     * Replace where only the data byte changes; the same id is used for both the old and new
     * state.
     */
    void logReplace(Player player, Location l, int blockId, byte oldData, byte newData);
}
