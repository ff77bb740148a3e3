package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's EquipmentSlot: the hand an interaction was made with.
 */
public enum EquipmentSlot {
    /**
     * Only the main hand; Bukkit also has OFF_HAND and the armour slots.
     */
    HAND
}
