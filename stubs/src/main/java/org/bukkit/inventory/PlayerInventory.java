/* Stand-in for the Bukkit API's PlayerInventory: 36 slots, slot 0 is the main hand. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    private static final int MAX_STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() { return slots.length; }

    public ItemStack getItem(int slot) { return slots[slot]; }

    public void setItem(int slot, ItemStack item) { slots[slot] = item; }

    /** The stack in the main-hand slot itself, or air when it is empty. */
    public ItemStack getItemInMainHand() {
        return slots[0] != null ? slots[0] : new ItemStack(Material.AIR, 0);
    }

    /**
     * Stacks onto similar stacks, then fills empty slots from slot 0; returns what did not fit. A stack of a
     * material with no item form becomes air on the way in, as on a server, so nothing of it is kept.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int left = item.getType().isItem() ? item.getAmount() : 0;
            for (ItemStack slot : slots) {
                if (left > 0 && item.isSimilar(slot) && slot.getAmount() < MAX_STACK) {
                    int moved = Math.min(left, MAX_STACK - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] == null) {
                    int moved = Math.min(left, MAX_STACK);
                    slots[s] = new ItemStack(item.getType(), moved);
                    slots[s].setItemMeta(item.hasItemMeta() ? item.getItemMeta() : null);
                    left -= moved;
                }
            }
            if (left > 0) leftover.put(i, new ItemStack(item.getType(), left));
        }
        return leftover;
    }
}
