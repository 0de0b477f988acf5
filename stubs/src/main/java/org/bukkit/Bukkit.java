/* Stand-in for the Bukkit API's Bukkit class: static access to the one running stand-in server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /**
     * Replaces any earlier server, whereas Bukkit's setServer throws once a server is set.
     */
    public static void setServer(Server newServer) { server = newServer; }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static ServicesManager getServicesManager() { return server.getServicesManager(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
