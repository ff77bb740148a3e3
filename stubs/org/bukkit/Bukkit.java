package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.standin.StandInBlockData;
import org.bukkit.craftbukkit.standin.StandInServer;

/**
 * Stand-in for Bukkit's static entry point, backed by the in-memory StandInServer.
 */
public final class Bukkit {
    private static StandInServer server;

    private Bukkit() {
    }

    public static StandInServer getServer() {
        return server;
    }

    /**
     * This setServer may replace the server; Bukkit's throws once one is set.
     */
    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static BlockData createBlockData(Material material) {
        return StandInBlockData.create(material);
    }
}
