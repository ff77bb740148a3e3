/*
 * Unlike Bukkit, the type and durability cannot change after construction, and the meta holds only
 * a display name.
 */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit's ItemStack. Its meta is copied in and out, as in Bukkit; a stack whose
 * amount falls to 0 leaves the inventory that holds it.
 */
public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public boolean hasItemMeta() {
        return meta != null && meta.hasDisplayName();
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    /**
     * The same item, whatever the amount.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(getItemMeta().getDisplayName(), other.getItemMeta().getDisplayName());
    }

    @Override
    public String toString() {
        return amount + " x " + type + (hasItemMeta() ? " \"" + meta.getDisplayName() + '"' : "");
    }
}
