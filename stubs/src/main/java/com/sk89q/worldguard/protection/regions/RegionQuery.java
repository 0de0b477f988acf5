/* Stand-in for WorldGuard's RegionQuery: building is denied on a region's block to anyone who is not its member. */
package com.sk89q.worldguard.protection.regions;

import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {

    /**
     * Ignores the world and the flags; only this block's member list decides, and each test is
     * printed.
     */
    public boolean testBuild(Location location, RegionAssociable associable, StateFlag... flags) {
        String key = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
        List<String> members = WorldGuardPlugin.inst().membersAt(key);
        String name = ((LocalPlayer) associable).getName();
        boolean allowed = members == null || members.contains(name);
        System.out.println("[WorldGuard] build test at " + key + " for " + name + ": " + (allowed ? "allow" : "deny"));
        return allowed;
    }
}
