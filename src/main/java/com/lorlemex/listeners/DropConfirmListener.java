/*
 * Requires a harvester drop to be confirmed by a second drop within the configured number of
 * seconds. The first attempt is cancelled and its time stored per player in pendingDrops. A second
 * attempt inside the window is let through and clears the entry.
 */
package com.lorlemex.listeners;

import com.lorlemex.Lorlemex;
import com.lorlemex.util.ColorUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Intercepts item drops of Harvesters and requires a second drop within a
 * configurable timeout to confirm the action (anti-accident safeguard).
 */
public class DropConfirmListener implements Listener {

    private final Lorlemex plugin;
    /**
     * Maps a player UUID to the millisecond time of their last cancelled drop. An expired entry is
     * simply overwritten by the next attempt.
     */
    private final Map<UUID, Long> pendingDrops = new ConcurrentHashMap<>();

    public DropConfirmListener(Lorlemex plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if (!plugin.getConfigManager().isConfirmDropEnabled()) return;

        ItemStack dropped = event.getItemDrop().getItemStack();
        if (!plugin.getItemManager().isHarvester(dropped)) return;

        Player player = event.getPlayer();
        long now = System.currentTimeMillis();
        // The config value is in seconds; for example, 5 becomes 5000 ms.
        long timeout = plugin.getConfigManager().getConfirmDropTimeout() * 1000L;

        Long last = pendingDrops.get(player.getUniqueId());
        // The check uses <=, so a drop exactly at the limit still confirms.
        if (last != null && (now - last) <= timeout) {
            // Second drop inside the timeout — allow and clear pending state.
            pendingDrops.remove(player.getUniqueId());
            return;
        }

        pendingDrops.put(player.getUniqueId(), now);
        event.setCancelled(true);
        player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                + plugin.getLang().get("harvester.confirm-drop")
                .replace("%seconds%",
                        String.valueOf(plugin.getConfigManager().getConfirmDropTimeout()))));
    }
}
