package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event, the type the PluginManager calls listeners with.
 */
public abstract class Event {
}
