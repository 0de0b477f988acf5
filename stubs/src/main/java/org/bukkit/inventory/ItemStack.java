/* Stand-in for the Bukkit API's ItemStack: a material, an amount and a stored copy of its meta. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta != null; }

    /** A copy of the meta (a new empty one when none is stored); null for air. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type.isAir() ? null : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    /** Same material and no meta on either, so the two can share a stack. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type && meta == null && other.meta == null;
    }
}
