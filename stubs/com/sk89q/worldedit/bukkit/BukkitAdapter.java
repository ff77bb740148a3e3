package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Replacement for WorldEdit's BukkitAdapter. The replacement works on Bukkit's World itself, so
 * adapting a world returns it.
 */
public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(World world) {
        return world;
    }

    public static BlockVector3 asBlockVector(Location location) {
        return BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
