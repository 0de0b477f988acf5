package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;
import com.lorlemex.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Hook for hologram plugins, used to show temporary feedback holograms.
 *
 * The hologram API is resolved entirely through reflection so the plugin loads
 * regardless of which build is installed. On a mismatch, it warns once and
 * holograms stay disabled instead of breaking feedback.
 */
public class HologramHook {

    private final Lorlemex plugin;
    private final String handler;
    private boolean warned = false;

    public HologramHook(Lorlemex plugin, String handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    /**
     * Spawns a temporary multi-line hologram at the configured offset from the
     * given location. Removal is scheduled after the configured display time.
     */
    public void spawn(Location baseLocation, List<String> lines) {
        Location loc = baseLocation.clone().add(
                plugin.getConfigManager().getHoloOffsetX(),
                plugin.getConfigManager().getHoloOffsetY(),
                plugin.getConfigManager().getHoloOffsetZ()
        );

        try {
            if ("CMI".equalsIgnoreCase(handler)) {
                spawnCMI(loc, lines);
            } else {
                spawnHolographicDisplays(loc, lines);
            }
        } catch (Throwable t) {
            warnOnce(t);
        }
    }

    private void spawnHolographicDisplays(Location loc, List<String> lines) throws Exception {
        // Requires the DecentHolograms API class to be present, then uses the
        // legacy HolographicDisplays API to create the hologram.
        Class.forName("eu.decentsoftware.holograms.api.DHAPI");

        Class<?> holograms = Class.forName("com.gmail.filoghost.holographicdisplays.api.HologramsAPI");
        Object holo = holograms.getMethod("createHologram", Plugin.class, Location.class)
                .invoke(null, plugin, loc);
        for (String line : lines) {
            holo.getClass().getMethod("appendTextLine", String.class).invoke(holo, ColorUtil.c(line));
        }
        scheduleDelete(holo, "delete");
    }

    private void spawnCMI(Location loc, List<String> lines) throws Exception {
        // Uses CMI's hologram manager: a named hologram is added, shown by update() and removed
        // with remove() after the display time.
        Class<?> cmi = Class.forName("com.Zrips.CMI.CMI");
        Object manager = cmi.getMethod("getHologramManager").invoke(cmi.getMethod("getInstance").invoke(null));
        Class<?> hologramClass = Class.forName("com.Zrips.CMI.Modules.Holograms.CMIHologram");
        Object holo = hologramClass.getConstructor(String.class, Location.class)
                .newInstance("lorlemex_" + UUID.randomUUID(), loc);
        List<String> colored = new ArrayList<>();
        for (String line : lines) {
            colored.add(ColorUtil.c(line));
        }
        hologramClass.getMethod("setLines", List.class).invoke(holo, colored);
        manager.getClass().getMethod("addHologram", hologramClass).invoke(manager, holo);
        hologramClass.getMethod("update").invoke(holo);
        scheduleDelete(holo, "remove");
    }

    private void scheduleDelete(Object hologram, String deleteMethodName) {
        int displayTicks = plugin.getConfigManager().getHoloDisplayTime() * 20;
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    hologram.getClass().getMethod(deleteMethodName).invoke(hologram);
                } catch (Throwable ignored) {
                    // already removed or API mismatch - nothing to clean up
                }
            }
        }.runTaskLater(plugin, displayTicks);
    }

    private void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            plugin.getLogger().warning("Could not spawn hologram via " + handler
                    + " (API mismatch). Feedback holograms are disabled. Error: " + t);
        }
    }
}
