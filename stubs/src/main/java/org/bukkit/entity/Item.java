/* Stand-in for the Bukkit API's Item entity: an item stack lying in the world. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {

    private final ItemStack stack;

    public Item(ItemStack stack) { this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
}
