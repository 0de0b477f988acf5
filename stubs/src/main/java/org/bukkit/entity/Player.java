/* Stand-in for the Bukkit API's Player: an online player with an inventory, granted permissions and received messages. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class Player extends OfflinePlayer implements CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new LinkedHashSet<>();
    private final List<String> messages = new ArrayList<>();

    public Player(UUID uuid, String name) { super(uuid, name); }

    public PlayerInventory getInventory() { return inventory; }

    public World getWorld() { return Bukkit.getServer().getWorld(); }

    /** Every player stands at the world's spawn, 0.5 64 0.5. */
    public Location getLocation() { return new Location(getWorld(), 0.5, 64, 0.5); }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
    }

    /** Messages received so far (stand-in only). */
    public List<String> getMessages() { return messages; }

    /** Grants a permission node (stand-in for a permissions plug-in). */
    public void grant(String node) { permissions.add(node.toLowerCase()); }

    @Override
    public boolean hasPermission(String name) { return permissions.contains(name.toLowerCase()); }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> out = new LinkedHashSet<>();
        for (String node : permissions) out.add(new PermissionAttachmentInfo(node, true));
        return out;
    }
}
