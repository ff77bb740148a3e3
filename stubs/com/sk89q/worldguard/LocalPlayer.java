package com.sk89q.worldguard;

import java.util.UUID;

/**
 * Replacement for WorldGuard's LocalPlayer: a player known by unique id.
 */
public class LocalPlayer {
    private final UUID uniqueId;

    public LocalPlayer(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
