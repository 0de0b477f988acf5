/*
 * Builds the integration objects when setup runs. Vault is always constructed and tried, each
 * other hook is built only when its config switch is on and its host plugin is loaded, and the
 * hologram hook is built whenever the plugin named by the configured handler is loaded. The
 * accessors expose whatever setup produced, so callers must null-check any hook they use.
 */
package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import org.bukkit.Bukkit;

/**
 * Loads optional third-party integrations defensively so the plugin still works
 * if a plugin is missing or its API changes. Each optional hook is created only
 * if its host plugin is present.
 */
public class HookManager {

    private final Lorlemex plugin;

    /**
     * Every hook is null until setup runs, and any hook whose condition fails stays null.
     */
    private WorldGuardHook worldGuardHook;
    private SkyblockHook skyblockHook;
    private ShopsHook shopsHook;
    private JobsHook jobsHook;
    private HologramHook hologramHook;
    private VaultHook vaultHook;

    public HookManager(Lorlemex plugin) {
        this.plugin = plugin;
    }

    public void setup() {
        // The Vault hook object is kept even when its setup returns false, so vault() is non-null
        // after setup.
        vaultHook = new VaultHook(plugin);
        if (vaultHook.setup()) {
            plugin.getLogger().info("Hooked into Vault for economy payouts.");
        } else {
            plugin.getLogger().warning("No Vault economy found - autosell will not be able to pay players until one is installed.");
        }

        if (plugin.getConfigManager().isHookWorldGuard() && isInstalled("WorldGuard")) {
            worldGuardHook = new WorldGuardHook(plugin);
            plugin.getLogger().info("Hooked into WorldGuard.");
        }

        if (plugin.getConfigManager().isHookSkyblock() && isInstalled("SuperiorSkyblock2")) {
            skyblockHook = new SkyblockHook(plugin);
            plugin.getLogger().info("Hooked into SuperiorSkyblock2.");
        }

        if (plugin.getConfigManager().isHookShops() && isInstalled("ExcellentShops")) {
            shopsHook = new ShopsHook(plugin);
            plugin.getLogger().info("Hooked into ExcellentShops.");
        }

        if (plugin.getConfigManager().isHookJobs() && isInstalled("ExcellentJobs")) {
            jobsHook = new JobsHook(plugin);
            plugin.getLogger().info("Hooked into ExcellentJobs.");
        }

        String handler = plugin.getConfigManager().getHoloHandler();
        // The handler string is both the plugin name checked here and the value HologramHook
        // compares against "CMI" to pick its spawn path.
        if (isInstalled(handler)) {
            hologramHook = new HologramHook(plugin, handler);
            plugin.getLogger().info("Hooked into " + handler + " for holograms.");
        } else {
            plugin.getLogger().warning("Hologram handler '" + handler + "' not found - holograms disabled.");
        }
    }

    private boolean isInstalled(String name) {
        return Bukkit.getPluginManager().getPlugin(name) != null;
    }

    /**
     * Each getter returns the raw field, so a disabled or absent integration yields null.
     */
    public WorldGuardHook worldGuard() { return worldGuardHook; }
    public SkyblockHook skyblock() { return skyblockHook; }
    public ShopsHook shops() { return shopsHook; }
    public JobsHook jobs() { return jobsHook; }
    public HologramHook holograms() { return hologramHook; }
    public VaultHook vault() { return vaultHook; }
}
