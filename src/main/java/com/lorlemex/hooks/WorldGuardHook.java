/*
 * Asks WorldGuard, through reflection alone, whether a player may break blocks at a location, so
 * these classes load even when WorldGuard is absent. canBreak walks from the WorldGuard instance
 * to its platform, region container and a fresh query. It then adapts the Bukkit location to
 * WorldEdit's type, wraps the player, and calls testBuild with the BLOCK_BREAK flag. Any failure
 * on that path is logged through warnOnce and answered with true.
 */
package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import java.lang.reflect.Array;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Hook for WorldGuard 7. Used to check whether a player may break a block at a
 * location, based on the regions there.
 */
public class WorldGuardHook {

    private final Lorlemex plugin;
    /**
     * Shared by every canBreak call on this instance. Only the first failure is logged, so a new
     * hook instance warns again.
     */
    private boolean warned = false;

    public WorldGuardHook(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true if WorldGuard lets the player break blocks at the location.
     */
    public boolean canBreak(Player player, Location location) {
        try {
            Object worldGuard = Class.forName("com.sk89q.worldguard.WorldGuard").getMethod("getInstance").invoke(null);
            Object platform = worldGuard.getClass().getMethod("getPlatform").invoke(worldGuard);
            Object container = platform.getClass().getMethod("getRegionContainer").invoke(platform);
            Object query = container.getClass().getMethod("createQuery").invoke(container);
            Object weLocation = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter")
                    .getMethod("adapt", Location.class).invoke(null, location);
            Class<?> wgPlugin = Class.forName("com.sk89q.worldguard.bukkit.WorldGuardPlugin");
            Object localPlayer = wgPlugin.getMethod("wrapPlayer", Player.class)
                    .invoke(wgPlugin.getMethod("inst").invoke(null), player);
            // testBuild takes its flags as a StateFlag varargs array. A one-element array of that
            // exact component type is therefore built, so that its class matches in the reflective
            // lookup and can be passed as that argument.
            Object flags = Array.newInstance(Class.forName("com.sk89q.worldguard.protection.flags.StateFlag"), 1);
            Array.set(flags, 0, Class.forName("com.sk89q.worldguard.protection.flags.Flags")
                    .getField("BLOCK_BREAK").get(null));
            return (Boolean) query.getClass()
                    .getMethod("testBuild", weLocation.getClass(),
                            Class.forName("com.sk89q.worldguard.protection.association.RegionAssociable"),
                            flags.getClass())
                    .invoke(query, weLocation, localPlayer, flags);
        } catch (Throwable t) {
            // A null location, for example, ends up here. HookTest checks that two such calls both
            // return true and produce only one warning.
            warnOnce(t);
            // fail open on any lookup error
            return true;
        }
    }

    private void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            plugin.getLogger().warning("Could not reflectively query WorldGuard (version mismatch?). "
                    + "Falling back to allowing harvesting everywhere. Error: " + t);
        }
    }
}
