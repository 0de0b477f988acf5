/* Stand-in for WorldGuard's WorldGuard entry point. */
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    public static WorldGuard getInstance() { return INSTANCE; }

    /**
     * Makes a new platform on each call, whereas WorldGuard returns one shared platform.
     */
    public WorldGuardPlatform getPlatform() { return new WorldGuardPlatform(); }
}
