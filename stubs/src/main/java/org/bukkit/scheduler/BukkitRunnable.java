/* Stand-in for the Bukkit API's BukkitRunnable. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(Plugin plugin, long delay) { Bukkit.getScheduler().runTaskLater(plugin, this, delay); }
}
