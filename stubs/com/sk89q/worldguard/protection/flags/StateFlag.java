package com.sk89q.worldguard.protection.flags;

/**
 * Replacement for WorldGuard's StateFlag: a region flag set to allow or deny.
 */
public class StateFlag {
    private final String name;

    public StateFlag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public enum State {
        ALLOW, DENY
    }
}
