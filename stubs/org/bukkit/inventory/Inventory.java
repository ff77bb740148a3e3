/*
 * Unlike Bukkit's Inventory interface, a class over a plain array.
 */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's Inventory: slots holding the live stacks. A stack used up to 0 leaves its
 * slot.
 */
public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        this(new ItemStack[size]);
    }

    public Inventory(ItemStack[] slots) {
        this.slots = slots;
    }

    public ItemStack getItem(int index) {
        if (slots[index] != null && slots[index].getAmount() <= 0) {
            slots[index] = null;
        }
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /**
     * A longer array is cut to the slot count here, where Bukkit throws IllegalArgumentException;
     * a shorter one leaves null in the remaining slots.
     */
    public void setContents(ItemStack[] items) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i < items.length ? items[i] : null;
        }
    }

    public HashMap<Integer, ItemStack> all(Material material) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int i = 0; i < slots.length; i++) {
            ItemStack item = getItem(i);
            if (item != null && item.getType() == material) {
                found.put(i, item);
            }
        }
        return found;
    }

    /**
     * Takes each stack's amount from the similar stacks, first slot first, and returns what could
     * not be taken, by argument index.
     */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int remaining = items[i].getAmount();
            for (int slot = 0; slot < slots.length && remaining > 0; slot++) {
                ItemStack item = getItem(slot);
                if (items[i].isSimilar(item)) {
                    int taken = Math.min(remaining, item.getAmount());
                    item.setAmount(item.getAmount() - taken);
                    remaining -= taken;
                }
            }
            if (remaining > 0) {
                leftover.put(i, new ItemStack(items[i].getType(), remaining, items[i].getDurability()));
            }
        }
        return leftover;
    }
}
