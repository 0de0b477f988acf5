/* Stand-in for the Bukkit API's OfflinePlayer: a player known by UUID and name, online or not. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {

    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() { return uuid; }

    public String getName() { return name; }

    /** The online player with this UUID, or null while offline. */
    public Player getPlayer() { return Bukkit.getServer().getPlayer(uuid); }

    @Override
    public boolean equals(Object other) { return other instanceof OfflinePlayer p && p.uuid.equals(uuid); }

    @Override
    public int hashCode() { return uuid.hashCode(); }
}
