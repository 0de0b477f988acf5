/* Stand-in for the Bukkit API's World: one world of blocks, created on first use as air. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Item> droppedItems = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        System.out.println("[world] dropped " + item.getType() + " x" + item.getAmount() + " at " + location);
        Item drop = new Item(item);
        droppedItems.add(drop);
        return drop;
    }

    /** Items dropped into the world so far (stand-in only). */
    public List<Item> getDroppedItems() { return droppedItems; }
}
