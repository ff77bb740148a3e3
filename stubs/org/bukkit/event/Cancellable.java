package org.bukkit.event;

/**
 * Stand-in for Bukkit's Cancellable event.
 */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
