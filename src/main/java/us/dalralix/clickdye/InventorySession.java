package us.dalralix.clickdye;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Searches a PlayerInventory for an amount of a certain material and optionally removes the items.
 * This class also handles concurrency to ensure the items removed are the same ones returned from
 * the search().
 */
final class InventorySession {
    // This boolean indicates whether removeNeeded has already been called.
    private final AtomicBoolean used = new AtomicBoolean(false);
    /* The session holds three fields:
     * - needed, the quantity of items to remove
     * - material, the type of items to remove
     * - inventory, the inventory of the player to extract items from
     * removeNeeded uses the search results instead of inventory to ensure the same items are
     * consumed
     */
    private final ItemStack[] inventory;
    private final Material material;
    private final int needed;
    /**
     * Stacks collected by search(). removeNeeded() needs search() to have run first.
     */
    private List<ItemStack> found;

    public InventorySession(final ItemStack[] inventory, final Material material,
                            final int needed) {
        this.inventory = inventory;
        this.material = material;
        this.needed = needed;
    }

    public boolean search() {
        int total = 0;
        // This is only a capacity hint: needed 100 gives 3 and anything below 32 gives 0. The list
        // grows as needed.
        final List<ItemStack> stacks = new ArrayList<>(Math.min(8, needed / 32));
        for (final ItemStack stack : inventory) {
            if (stack != null && stack.getType() == material) {
                stacks.add(stack);
                total += stack.getAmount();
                if (total >= needed) {
                    break;
                }
            }
        }
        found = stacks;
        // At least one matching item is required, even when needed is 0.
        return total >= Math.max(1, needed);
    }

    // Returns true if all needed items were removed, false otherwise. Throws
    // IllegalStateException if this method has been called before.
    public boolean removeNeeded() {
        synchronized (used) {
            if (used.get()) {
                throw new IllegalStateException("InventorySession has already been used");
            }
            try {
                int removed = 0;
                // Takes from the found stacks in inventory order. With needed 5 and stacks of 3
                // and 4, the first is emptied and 2 are left in the second. With needed 0, the
                // first stack returns true unchanged.
                for (final ItemStack itemStack : found) {
                    final int amount = itemStack.getAmount();
                    final int needRemaining = needed - removed;
                    // The amount to remove is equal to the smaller of the amount in this stack,
                    // and the amount needed.
                    final int amountRemoved = Math.min(amount, needRemaining);
                    // Subtract the amount removed from the current stack of items
                    itemStack.setAmount(amount - amountRemoved);
                    removed += amountRemoved;
                    // Stop when all items needed have been removed.
                    if (removed == needed) {
                        return true;
                    }
                }
            } finally {
                // Set even if removal throws, so a session is never consumed twice.
                used.set(true);
            }
            return false;
        }
    }
}
