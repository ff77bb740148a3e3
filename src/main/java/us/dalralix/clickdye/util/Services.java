/*
 * Supplies one shared BlockLogger that accepts every break, place and replace call and discards
 * it, for use when no block change should be recorded. It reports a fixed name and version and has
 * no owning plugin.
 */
package us.dalralix.clickdye.util;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

import us.dalralix.clickdye.api.external.BlockLogger;

public enum Services {
  /**
   * The lone semicolon declares no constants, so the enum serves only as a holder for static
   * members and can never be instantiated.
   */
  ;

  public static BlockLogger NO_OP_BLOCKLOGGER = new BlockLogger() {
    @Override
    public void logBreak(Player p, Location l, int id, byte data) {
      //No op
    }

    @Override
    public void logBreak(Player p, Location l, MaterialData data) {
      //No op
    }

    @Override
    public void logPlace(Player p, Location l, int id, byte data) {
      //No op
    }

    @Override
    public void logPlace(Player p, Location l, MaterialData data) {
      //No op
    }

    @Override
    public void logReplace(Player p, Location l, int id, byte dataOld, byte dataNew) {
      //No op
    }

    @Override
    public void logReplace(Player p, Location l, int idOld, byte dataOld, int idNew, byte dataNew) {
      //No op
    }

    @Override
    public void logReplace(Player p, Location l, MaterialData dataOld, MaterialData dataNew) {
      //No op
    }

    @Override
    public String getName() {
      return "NoOpLogger";
    }

    @Override
    public String getVersion() {
      return "1.0";
    }

    @Override
    public JavaPlugin getJavaPlugin() {
      // Callers of getJavaPlugin must handle null here, since this logger is not tied to any
      // plugin.
      return null;
    }
  };

}
