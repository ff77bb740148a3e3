package org.bukkit;

/**
 * Stand-in for Bukkit's Sound: the sound config.yml names.
 */
public enum Sound {
    ENTITY_CHICKEN_EGG
}
