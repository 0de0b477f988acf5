package com.lorlemex.hooks;

import com.lorlemex.Lorlemex;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Hook for ExcellentJobs. Harvests performed by Scythers can be reported as block
 * breaks so players still earn job XP.
 *
 * ExcellentJobs' API is reached through reflection against a single fixed entry
 * point; if it can't be reached, a warning is logged once.
 */
public class JobsHook {

    private final Lorlemex plugin;
    private boolean warned = false;

    public JobsHook(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * Notify ExcellentJobs that the Lorlemex broke a block, so the player can receive
     * job XP as if they broke it by hand.
     */
    public void notifyBlockBreak(Player player, Material type) {
        try {
            Class<?> api = Class.forName("su.nightexpress.excellentjobs.api.JobsAPI");
            api.getMethod("handleBlockBreak", Player.class, Material.class).invoke(null, player, type);
        } catch (Throwable t) {
            warnOnce(t);
        }
    }

    private void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            plugin.getLogger().warning("Could not reflectively notify ExcellentJobs of block breaks. "
                    + "Job payouts from autosell/autocollect will not trigger. Error: " + t);
        }
    }
}
