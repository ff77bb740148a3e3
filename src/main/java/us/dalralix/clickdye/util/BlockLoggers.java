/*
 * Holds a BlockLogger that discards every break, place and replace call. The enum has no constants
 * and serves only as a static holder.
 */
package us.dalralix.clickdye.util;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import us.dalralix.clickdye.api.external.BlockLogger;

public enum BlockLoggers {
	;
	public static final BlockLogger NO_OP_BLOCKLOGGER = new BlockLogger() {

		@Override
		public void logBreak(Player p, Location l, BlockData data) {

		}

		@Override
		public void logPlace(Player p, Location l, BlockData data) {

		}

		@Override
		public void logReplace(Player p, Location l, BlockData dataOld, BlockData dataNew) {

		}

		@Override
		public String getName() {
			return "NoOpLogger";
		}

		@Override
		public String getVersion() {
			return "1.0";
		}

		// Returns null because no plugin backs this logger, so callers of getJavaPlugin must
		// handle null.
		@Override
		public JavaPlugin getJavaPlugin() {
			return null;
		}

	};

}
