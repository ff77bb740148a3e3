package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

/**
 * Replacement for WorldGuard's RegionContainer: each world's RegionManager, null for a world that
 * has none.
 */
public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        return managers.get(world);
    }

    /**
     * Gives the world a RegionManager, or returns the one it has.
     */
    public RegionManager create(World world) {
        return managers.computeIfAbsent(world, key -> new RegionManager());
    }
}
