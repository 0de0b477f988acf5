package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import org.bukkit.Material;

/**
 * Hook for ExcellentShops. Used to read a live sell price for a crop so the
 * autosell payout stays consistent with server shops when possible.
 */
public class ShopsHook {

    private final Lorlemex plugin;
    private boolean warned = false;

    public ShopsHook(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns a live sell price for the given material from ExcellentShops, or
     * null if it can't be resolved. Callers should fall back to the config value
     * in that case.
     */
    public Double getLivePrice(Material type) {
        try {
            Class<?> api = Class.forName("su.nightexpress.excellentshops.api.ShopsAPI");
            Object result = api.getMethod("getSellPrice", Material.class).invoke(null, type);
            if (result instanceof Number number) {
                return number.doubleValue();
            }
            return null;
        } catch (Throwable t) {
            warnOnce(t);
            return null;
        }
    }

    private void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            plugin.getLogger().warning("Could not reflectively query ExcellentShops for live prices. "
                    + "Falling back to config.yml crop worth values. Error: " + t);
        }
    }
}
