package com.sk89q.worldguard.protection.flags;

/**
 * Replacement for WorldGuard's StateFlag: a region flag set to allow or deny.
 */
public class StateFlag {
    public enum State {
        ALLOW, DENY
    }
}
