/* Stand-in for SuperiorSkyblock2's API entry point. */
package com.bgsoftware.superiorskyblock.api;

import com.bgsoftware.superiorskyblock.api.handlers.GridManager;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.entity.Player;

public final class SuperiorSkyblockAPI {

    private static final GridManager GRID = new GridManager();

    private SuperiorSkyblockAPI() {}

    public static GridManager getGrid() { return GRID; }

    /**
     * Builds a new name-only player on each call, whereas the real API reuses a stored one.
     */
    public static SuperiorPlayer getPlayer(Player player) { return new SuperiorPlayer(player.getName()); }
}
