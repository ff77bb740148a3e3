package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for a player's inventory: 36 slots, the first held in the main hand, and the off hand.
 */
public class PlayerInventory extends Inventory {
    /**
     * Fixed; Bukkit's is the selected hotbar slot.
     */
    private static final int MAIN_HAND = 0;
    private static final int OFF_HAND = 36;

    public PlayerInventory() {
        super(OFF_HAND + 1);
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(MAIN_HAND));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(MAIN_HAND, item);
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }
}
