package us.dalralix.clickdye.external.logging;

import net.coreprotect.CoreProtect;
import net.coreprotect.CoreProtectAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Forwards block changes to the CoreProtect API under the player's name. Each logReplace is
 * recorded as two entries at the same location: a removal of the old block, then a placement of
 * the new one.
 */
final public class CoreProtectAdapter implements BlockLogger {

	private CoreProtectAPI api;

	public CoreProtectAdapter(final CoreProtectAPI api) {
		this.api = api;
	}

	@Override
	public String getName() {
		return "CoreProtect";
	}

	@Override
	public String getVersion() {
		// Version and plugin come from CoreProtect.getInstance(), not from the stored api.
		return CoreProtect.getInstance().getDescription().getVersion();
	}
	
	public CoreProtectAPI getApi() {
		return api;
	}

	@Override
	public void logPlace(final Player p, final Location l, final MaterialData data) {
		// Unpacks into type id and data byte; the MaterialData logBreak instead passes the
		// Material from getItemType, reaching a different logRemoval overload.
		logPlace(p, l, data.getItemTypeId(), data.getData());
	}
	
	@Override
	public void logBreak(final Player p, final Location l, final MaterialData data) {
		api.logRemoval(p.getName(), l, data.getItemType(), data.getData());
	}
	
	@Override
	public void logBreak(final Player p, final Location l, final int id, final byte data) {
		api.logRemoval(p.getName(), l, id, data);
	}
	
	@Override
	public void logPlace(final Player p, final Location l, final int id, final byte data) {
		api.logPlacement(p.getName(), l, id, data);
	}

	/**
	 * These String-keyed overloads let logReplace read the player's name once for both entries.
	 */
	private void logPlace(final String name, final Location l, final int id, final byte data) {
		api.logPlacement(name, l, id, data);
	}
	
	private void logBreak(final String name, final Location l, final int id, final byte data) {
		api.logRemoval(name, l, id, data);
	}

	@Override
	public void logReplace(final Player p, final Location l, final int id, final byte dataOld, final byte dataNew) {
		final String name = p.getName();
		// The removal is logged before the placement, so the old block's entry comes first.
		logBreak(name, l, id, dataOld);
		logPlace(name, l, id, dataNew);
	}
	
	@Override
	public void logReplace(final Player p, final Location l, final MaterialData dataOld, final MaterialData dataNew) {
		// Goes through the public overloads, so the break entry uses the Material type and the
		// place entry the numeric id.
		logBreak(p, l, dataOld);
		logPlace(p, l, dataNew);
	}
	
	@Override
	public void logReplace(final Player p, final Location l, final int idOld, final byte dataOld, final int idNew, final byte dataNew) {
		logBreak(p, l, idOld, dataOld);
		logPlace(p, l, idNew, dataNew);
	}

	@Override
	public JavaPlugin getJavaPlugin() {
		return CoreProtect.getInstance();
	}

}
