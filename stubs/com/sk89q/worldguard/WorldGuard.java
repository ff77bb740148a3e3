package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * Replacement for WorldGuard's singleton. It is its own platform, holding the one region
 * container.
 */
public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    private final RegionContainer regionContainer = new RegionContainer();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuard getPlatform() {
        return this;
    }

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }
}
