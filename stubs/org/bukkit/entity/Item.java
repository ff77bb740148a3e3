/*
 * Unlike Bukkit's Item interface, a plain class built from a stack.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for a dropped item entity.
 */
public class Item {
    private final ItemStack itemStack;
    private final Location location;
    private int pickupDelay = 10;

    public Item(ItemStack itemStack, Location location) {
        this.itemStack = itemStack;
        this.location = location;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public Location getLocation() {
        return location.clone();
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void setPickupDelay(int delay) {
        pickupDelay = delay;
    }

    @Override
    public String toString() {
        return itemStack + " at " + location;
    }
}
