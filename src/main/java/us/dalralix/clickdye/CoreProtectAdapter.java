/*
 * Implements BlockLogger on top of CoreProtect's API, fetched once when the adapter is created.
 * Placements and removals go to logPlacement and logRemoval under the player's name. Every replace
 * form is written as a removal followed by a placement at the same location. The private overloads
 * take a name string instead of a Player and serve the five-argument replace.
 */
package us.dalralix.clickdye;

import net.coreprotect.CoreProtect;
import net.coreprotect.CoreProtectAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class CoreProtectAdapter implements BlockLogger {
    /**
     * Resolved once at construction and reused by every log call.
     */
    private CoreProtectAPI api = CoreProtect.getInstance().getAPI();
    /**
     * Package-private, so only code in this package can create the adapter.
     */
    CoreProtectAdapter(){}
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
    public void logPlace(Player p, Location l, MaterialData data) {
        // Converts the MaterialData to its numeric id and data byte, then delegates to the int
        // overload.
        logPlace(p, l, data.getItemTypeId(), data.getData());
    }
    @Override
    public void logBreak(Player p, Location l, MaterialData data) {
        // Unlike logPlace, passes the Material type rather than the numeric id to logRemoval.
        api.logRemoval(p.getName(), l, data.getItemType(), data.getData());
    }
    @SuppressWarnings("deprecation")
    @Override
    public void logBreak(Player p, Location l, int id, byte data) {
        api.logRemoval(p.getName(), l, id, data);
    }
    @SuppressWarnings("deprecation")
    @Override
    public void logPlace(Player p, Location l, int id, byte data) {
        api.logPlacement(p.getName(), l, id, data);
    }
    @Deprecated
    private void logPlace(String name, Location l, int id, byte data) {
        api.logPlacement(name, l, id, data);
    }
    @Deprecated
    private void logBreak(String name, Location l, int id, byte data) {
        api.logRemoval(name, l, id, data);
    }
    @Override
    public void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew) {
        //first log break
        String name = p.getName();
        // CoreProtect has no single replace record here, so a replace is stored as a removal of
        // the old data followed by a placement of the new data at the same location.
        logBreak(name, l, id, dataOld);
        logPlace(name, l, id, dataNew);
    }
    @Override
    public void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew) {
        // Removal is logged before placement, the same order as the other replace forms.
        logBreak(p, l, dataOld);
        logPlace(p, l, dataNew);
    }
    @Override
    public void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew) {
        // The old and new ids may differ here, unlike the five-argument form.
        logBreak(p, l, idOld, dataOld);
        logPlace(p, l, idNew, dataNew);
    }
}
