/*
 * Forwards block log calls to CoreProtect's API, using the player's name as the user. A replace is
 * recorded as a removal of the old block followed by a placement of the new one at the same
 * location, since only logRemoval and logPlacement are called. Name and plugin instance are fixed
 * or come from the CoreProtect singleton, and the version is read from it, not from the stored
 * API.
 */
package us.dalralix.clickdye.logging;

import net.coreprotect.CoreProtect;
import net.coreprotect.CoreProtectAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public final class CoreProtectAdapter implements BlockLogger {

    private CoreProtectAPI api;

    public CoreProtectAdapter(CoreProtectAPI api) {
        this.api = api;
    }

    @Override
    public String getName() {
        return "CoreProtect";
    }

    @Override
    public String getVersion() {
        return CoreProtect.getInstance().getDescription().getVersion();
    }

    public CoreProtectAPI getApi() {
        return api;
    }

    @Override
    public void logPlace(final Player p, final Location l, final MaterialData data) {
        // The MaterialData form is reduced to its numeric id and data byte before logging.
        logPlace(p, l, data.getItemTypeId(), data.getData());
    }

    @Override
    public void logBreak(final Player p, final Location l, final MaterialData data) {
        // Unlike placement, this passes the material type instead of the numeric id.
        this.api.logRemoval(p.getName(), l, data.getItemType(), data.getData());
    }

    @Override
    public void logBreak(final Player p, final Location l, final int id, final byte data) {
        this.api.logRemoval(p.getName(), l, id, data);
    }

    @Override
    public void logPlace(final Player p, final Location l, final int id, final byte data) {
        this.api.logPlacement(p.getName(), l, id, data);
    }

    /**
     * These name-based helpers let the single-id logReplace read the player's name once for both
     * entries.
     */
    private void logPlace(final String name, final Location l, final int id, final byte data) {
        this.api.logPlacement(name, l, id, data);
    }

    private void logBreak(final String name, final Location l, final int id, final byte data) {
        this.api.logRemoval(name, l, id, data);
    }

    @Override
    public void logReplace(final Player p, final Location l, final int id, final byte dataOld, final byte dataNew) {
        final String name = p.getName();
        // The removal is logged before the placement, so the old state is recorded first at the
        // location.
        logBreak(name, l, id, dataOld);
        logPlace(name, l, id, dataNew);
    }

    @Override
    public void logReplace(final Player p, final Location l, final MaterialData dataOld, final MaterialData dataNew) {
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
        // Returns the CoreProtect singleton, not anything taken from the API passed in.
        return CoreProtect.getInstance();
    }
}
