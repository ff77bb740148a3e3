package com.sk89q.worldguard.protection.flags;

/**
 * Replacement for WorldGuard's flag list: the build flag.
 */
public final class Flags {
    public static final StateFlag BUILD = new StateFlag();

    private Flags() {
    }
}
