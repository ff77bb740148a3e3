package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.List;

/**
 * Replacement for WorldGuard's ApplicableRegionSet: the regions that hold one point.
 */
public class ApplicableRegionSet {
    private final List<ProtectedCuboidRegion> regions;

    public ApplicableRegionSet(List<ProtectedCuboidRegion> regions) {
        this.regions = regions;
    }

    /**
     * Allowed unless a region here denies one of the flags and the player is not its member; no
     * region allows.
     */
    public boolean testState(LocalPlayer player, StateFlag... flags) {
        for (ProtectedCuboidRegion region : regions) {
            for (StateFlag flag : flags) {
                if (region.getFlag(flag) == StateFlag.State.DENY
                        && !region.getMembers().contains(player.getUniqueId())) {
                    return false;
                }
            }
        }
        return true;
    }
}
