package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Hook for SuperiorSkyblock2. Used to check whether a player may use a
 * harvester at a location, based on island membership.
 */
public class SkyblockHook {

    private final Lorlemex plugin;
    private boolean warned = false;

    public SkyblockHook(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true if the location is not on an island or the player is a
     * member of the island there.
     */
    public boolean canUseHarvesterAt(Player player, Location location) {
        try {
            Class<?> ss = Class.forName("com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI");
            Object grid = ss.getMethod("getGrid").invoke(null);
            Object island = grid.getClass().getMethod("getIslandAt", Location.class).invoke(grid, location);
            if (island == null) {
                // not on an island -> allow
                return true;
            }
            Object spPlayer = ss.getMethod("getPlayer", Player.class).invoke(null, player);
            return (Boolean) island.getClass()
                    .getMethod("isMember", Class.forName("com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer"))
                    .invoke(island, spPlayer);
        } catch (Throwable t) {
            warnOnce(t);
            // fail open on any lookup error
            return true;
        }
    }

    private void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            plugin.getLogger().warning("Could not reflectively query SuperiorSkyblock2 (version mismatch?). "
                    + "Falling back to allowing harvesting everywhere. Error: " + t);
        }
    }
}
