/* Stand-in for HolographicDisplays' Hologram: text lines at a location until deleted. */
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;

public class Hologram {

    private final Location location;
    private final List<String> lines = new ArrayList<>();

    public Hologram(Location location) { this.location = location; }

    public void appendTextLine(String text) {
        lines.add(text);
        // Prints each line without colours, whereas the real hologram prints nothing.
        System.out.println("[HolographicDisplays] line: " + ChatColor.stripColor(text));
    }

    public void delete() {
        HologramsAPI.HOLOGRAMS.remove(this);
        System.out.println("[HolographicDisplays] hologram at " + location + " deleted");
    }

    public Location getLocation() { return location; }

    public List<String> getLines() { return lines; }
}
