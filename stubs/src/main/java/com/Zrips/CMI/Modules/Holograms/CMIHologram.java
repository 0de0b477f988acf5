/* Stand-in for CMI's CMIHologram: named text lines at a location, shown on update until removed. */
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;

public class CMIHologram {

    private final String name;
    private final Location location;
    private List<String> lines = new ArrayList<>();
    HologramManager manager;

    public CMIHologram(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void setLines(List<String> lines) { this.lines = new ArrayList<>(lines); }

    public List<String> getLines() { return lines; }

    public Location getLocation() { return location; }

    /**
     * This stub only prints the lines to standard output, whereas CMI displays the hologram to
     * players in the world.
     */
    public void update() {
        System.out.println("[CMI] hologram " + name + " at " + location + ": "
                + String.join(" / ", lines.stream().map(ChatColor::stripColor).toList()));
    }

    public void remove() {
        if (manager != null) manager.getHolograms().remove(this);
        System.out.println("[CMI] hologram " + name + " removed");
    }
}
