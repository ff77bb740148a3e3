package org.bukkit.event.block;

/**
 * Stand-in for Bukkit's click Action.
 */
public enum Action {
    /**
     * Only block clicks; Bukkit also has the air clicks and PHYSICAL.
     */
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
