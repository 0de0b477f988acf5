/* Stand-in for the WorldGuard plug-in: keeps one-block regions with their members. */
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sk89q.worldguard.LocalPlayer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    private static WorldGuardPlugin instance;
    private final Map<String, List<String>> regions = new HashMap<>();

    public WorldGuardPlugin() { instance = this; }

    public static WorldGuardPlugin inst() { return instance; }

    public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player.getName()); }

    /** Protects the block at x,y,z; only the members may build there (stand-in only). */
    public void protect(String blockKey, List<String> members) { regions.put(blockKey, members); }

    /** The members of the region on the block, or null where there is none (stand-in only). */
    public List<String> membersAt(String blockKey) { return regions.get(blockKey); }
}
