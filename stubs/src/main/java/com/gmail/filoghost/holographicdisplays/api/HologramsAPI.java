/* Stand-in for HolographicDisplays' legacy HologramsAPI. */
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {

    /** The holograms shown now (stand-in only). */
    public static final List<Hologram> HOLOGRAMS = new ArrayList<>();

    private HologramsAPI() {}

    /**
     * Ignores the plugin argument, which the real API validates.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(location);
        HOLOGRAMS.add(hologram);
        System.out.println("[HolographicDisplays] hologram created at " + location);
        return hologram;
    }
}
