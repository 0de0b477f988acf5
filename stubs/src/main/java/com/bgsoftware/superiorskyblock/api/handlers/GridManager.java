/* Stand-in for SuperiorSkyblock2's GridManager: islands of one block each. */
package com.bgsoftware.superiorskyblock.api.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bgsoftware.superiorskyblock.api.island.Island;

import org.bukkit.Location;

public class GridManager {

    private final Map<String, Island> islands = new HashMap<>();

    public Island getIslandAt(Location location) {
        return islands.get(location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ());
    }

    /** Makes an island on the block at x,y,z with these members (stand-in only). */
    public void createIsland(String blockKey, List<String> members) { islands.put(blockKey, new Island(blockKey, members)); }

    /** Removes every island (stand-in only). */
    public void clear() { islands.clear(); }
}
