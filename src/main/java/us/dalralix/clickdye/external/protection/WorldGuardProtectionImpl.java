/*
 * Answers build-permission questions through WorldGuard regions and reports WorldGuard's own name,
 * version and plugin object. The region container is looked up once, at construction. canBuild
 * then finds the world's region manager, gathers the regions covering the location and tests the
 * BUILD flag for the wrapped player.
 */
package us.dalralix.clickdye.external.protection;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.dalralix.clickdye.api.external.ExternalPlugin;
import us.dalralix.clickdye.api.external.ProtectionService;

public class WorldGuardProtectionImpl implements ProtectionService, ExternalPlugin {
	private final WorldGuardPlugin wg;
	private final RegionContainer rc;

	public WorldGuardProtectionImpl(WorldGuardPlugin wg) {
		this.wg = wg;
		// Read from the WorldGuard platform only here, so WorldGuard must already be available
		// when this object is created.
		rc = WorldGuard.getInstance().getPlatform().getRegionContainer();
	}

	@Override
	public boolean canBuild(final Player p, final Location l) {
		RegionManager rm = rc.get(BukkitAdapter.adapt(p.getWorld()));
		if (rm == null) {
			// If there is no region manager for the world,
			// then allow the placement
			return true;
		}
		final ApplicableRegionSet regions = rm.getApplicableRegions(BukkitAdapter.asBlockVector(l));
		// Combines the BUILD flag over every region that covers the block and evaluates it for
		// this player's WorldGuard wrapper.
		return regions.testState(wg.wrapPlayer(p), Flags.BUILD);
	}

	@Override
	public String getName() {
		return wg.getName();
	}

	@Override
	public String getVersion() {
		return wg.getDescription().getVersion();
	}

	@Override
	public WorldGuardPlugin getJavaPlugin() {
		return wg;
	}

}
