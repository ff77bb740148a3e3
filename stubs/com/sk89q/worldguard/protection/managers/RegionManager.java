package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for WorldGuard's RegionManager: the regions of one world.
 */
public class RegionManager {
    private final List<ProtectedCuboidRegion> regions = new ArrayList<>();

    /**
     * Without region ids, addRegion here only appends; WorldGuard's replaces a region of the same
     * id.
     */
    public void addRegion(ProtectedCuboidRegion region) {
        regions.add(region);
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        List<ProtectedCuboidRegion> applicable = new ArrayList<>();
        for (ProtectedCuboidRegion region : regions) {
            if (region.contains(point)) {
                applicable.add(region);
            }
        }
        return new ApplicableRegionSet(applicable);
    }
}
