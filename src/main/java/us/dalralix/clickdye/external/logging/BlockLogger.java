/*
 * Common contract for block-logging backends: break, place and replace can each be given as a
 * numeric id with a data byte or as MaterialData, and one replace form keeps the id and changes
 * only the data byte.
 */
package us.dalralix.clickdye.external.logging;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

import us.dalralix.clickdye.external.ExternalPlugin;

public interface BlockLogger extends ExternalPlugin {

	void logBreak(Player p, Location l, int id, byte data);

	void logBreak(Player p, Location l, MaterialData data);

	void logPlace(Player p, Location l, int id, byte data);

	void logPlace(Player p, Location l, MaterialData data);

	void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew);

	void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew);

	void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew);

}
