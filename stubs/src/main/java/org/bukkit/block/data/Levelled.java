/* Stand-in for the Bukkit API's Levelled block data; no block of the stand-in world has a level. */
package org.bukkit.block.data;

public interface Levelled extends BlockData {
    int getLevel();
    int getMaximumLevel();
}
