/*
 * Records block placements, removals and replacements made by a player in another block-logging
 * plugin. Each action takes either a numeric id with a data byte or a MaterialData; one replace
 * overload also takes separate old and new ids.
 */
package us.dalralix.clickdye.logging;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

import us.dalralix.clickdye.ExternalPlugin;

public interface BlockLogger extends ExternalPlugin {
    void logPlace(Player p, Location l, int id, byte data);

    void logPlace(Player p, Location l, MaterialData data);

    void logBreak(Player p, Location l, int id, byte data);

    void logBreak(Player p, Location l, MaterialData data);

    void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew);

    void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew);

    void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew);
}
