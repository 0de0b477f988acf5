/* Stand-in for WorldGuard's platform. */
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {
    /**
     * Makes a new container on each call, unlike WorldGuard.
     */
    public RegionContainer getRegionContainer() { return new RegionContainer(); }
}
