package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's ShulkerBox state: a custom name and an inventory.
 */
public interface ShulkerBox {
    String getCustomName();

    void setCustomName(String name);

    Inventory getInventory();

    Inventory getSnapshotInventory();

    boolean update(boolean force);
}
