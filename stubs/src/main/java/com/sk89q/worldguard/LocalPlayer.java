/* Stand-in for WorldGuard's LocalPlayer: a player as WorldGuard sees one. */
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.association.RegionAssociable;

public class LocalPlayer implements RegionAssociable {

    private final String name;

    public LocalPlayer(String name) { this.name = name; }

    public String getName() { return name; }
}
