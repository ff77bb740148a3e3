/*
 * Forwards block change records to CoreProtect's API under the player's name. Each replace is
 * recorded as a removal of the old block followed by a placement of the new one at the same
 * location. The version and plugin instance come from the CoreProtect plugin singleton rather than
 * from the API object passed in.
 */
package us.dalralix.clickdye.external.logging;

import net.coreprotect.CoreProtect;
import net.coreprotect.CoreProtectAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

import us.dalralix.clickdye.api.external.BlockLogger;

public final class CoreProtectLoggerImpl implements BlockLogger {

    private CoreProtectAPI api;

    public CoreProtectLoggerImpl(CoreProtectAPI api) {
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

    @SuppressWarnings("deprecation")
    @Override
    public void logPlace(Player p, Location l, MaterialData data) {
        // Resolves to the public Player overload below and passes the numeric item id, whereas
        // logBreak passes the Material type itself.
        logPlace(p, l, data.getItemTypeId(), data.getData());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void logBreak(Player p, Location l, MaterialData data) {
        api.logRemoval(p.getName(), l, data.getItemType(), data.getData());
    }

    @Override
    public void logBreak(Player p, Location l, int id, byte data) {
        api.logRemoval(p.getName(), l, id, data);
    }

    @Override
    public void logPlace(Player p, Location l, int id, byte data) {
        api.logPlacement(p.getName(), l, id, data);
    }

    /**
     * These name-based helpers let logReplace read the player's name once and use it for both
     * records.
     */
    private void logPlace(String name, Location l, int id, byte data) {
        api.logPlacement(name, l, id, data);
    }

    private void logBreak(String name, Location l, int id, byte data) {
        api.logRemoval(name, l, id, data);
    }

    @Override
    public void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew) {
        String name = p.getName();
        // The old data is logged as a removal before the new data is logged as a placement, with
        // the same id at both steps.
        logBreak(name, l, id, dataOld);
        logPlace(name, l, id, dataNew);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew) {
        logBreak(p, l, dataOld);
        logPlace(p, l, dataNew);
    }

    @Override
    public void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew) {
        // The ids may differ here, so a block swapped for another type is logged as one removal
        // and one placement.
        logBreak(p, l, idOld, dataOld);
        logPlace(p, l, idNew, dataNew);
    }

    @Override
    public CoreProtect getJavaPlugin() {
        return CoreProtect.getInstance();
    }

}
