package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Hook for Vault. Pays autosell earnings through the economy that Vault serves.
 *
 * The economy is reached through reflection so the plugin loads without Vault;
 * without an economy nothing is paid.
 */
public class VaultHook {

    private final Lorlemex plugin;
    private Object economy;
    private Method depositPlayer;
    private boolean warned = false;

    public VaultHook(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * Looks up the economy provider in Bukkit's services manager.
     * @return true if an economy was found.
     */
    public boolean setup() {
        try {
            Class<?> economyClass = Class.forName("net.milkbowl.vault.economy.Economy");
            depositPlayer = economyClass.getMethod("depositPlayer", OfflinePlayer.class, double.class);
            economy = Bukkit.getServicesManager().load(economyClass);
        } catch (Throwable t) {
            economy = null;
        }
        return economy != null;
    }

    /** Pays the player the amount; does nothing without an economy. */
    public void deposit(Player player, double amount) {
        if (economy == null) return;
        try {
            depositPlayer.invoke(economy, player, amount);
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                plugin.getLogger().warning("Could not reflectively pay through Vault. "
                        + "Autosell earnings are not paid. Error: " + t);
            }
        }
    }
}
