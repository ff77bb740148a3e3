package org.bukkit;

/**
 * Stand-in for Bukkit's Particle: the particles ClickDye spawns.
 */
public enum Particle {
    BLOCK_CRACK, SMOKE_NORMAL
}
