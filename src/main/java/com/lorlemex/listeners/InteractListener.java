/*
 * Handles main-hand interactions with a harvester item. In DIRTDIGGER mode, right-clicking a
 * tillable block turns it into farmland after the same WorldGuard and SkyBlock checks the break
 * listener uses, and counts a use. Right-clicking air advances the mode with HarvesterMode.next,
 * which skips modes disabled in config. The move can also be blocked by an optional per-mode
 * permission. Every other action is ignored.
 */
package com.lorlemex.listeners;

import com.lorlemex.Lorlemex;
import com.lorlemex.item.HarvesterMode;
import com.lorlemex.util.ColorUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Handles right-click interactions:
 * <ul>
 * <li>Harvester + DIRTDIGGER mode + right-click dirt: turns dirt to farmland.</li>
 * <li>Harvester + right-click air: rotates the mode.</li>
 * </ul>
 */
public class InteractListener implements Listener {

    private final Lorlemex plugin;

    public InteractListener(Lorlemex plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The interact event can fire once per hand, and the off-hand call returns here so one
        // click acts once; a null hand is let through.
        if (event.getHand() != null
                && event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (!plugin.getItemManager().isHarvester(hand)) return;

        Action action = event.getAction();
        HarvesterMode mode = plugin.getItemManager().getMode(hand);

        // ---- DIRTDIGGER: right-click dirt to farmland -----------------------
        if (action == Action.RIGHT_CLICK_BLOCK && mode == HarvesterMode.DIRTDIGGER) {
            Block clicked = event.getClickedBlock();
            if (clicked == null) return;
            // Sand and gravel count as uses in the break listener, but they are not in TILLABLE
            // and so cannot be tilled here.
            if (!TILLABLE.contains(clicked.getType())) return;
            // Region checks
            if (plugin.getHookManager().worldGuard() != null
                    && !plugin.getHookManager().worldGuard().canBreak(player, clicked.getLocation())) {
                event.setCancelled(true);
                return;
            }
            if (plugin.getHookManager().skyblock() != null
                    && !plugin.getHookManager().skyblock().canUseHarvesterAt(player, clicked.getLocation())) {
                event.setCancelled(true);
                return;
            }
            // The event is cancelled so the vanilla interaction does not also run; the block is
            // set directly.
            event.setCancelled(true);
            clicked.setType(Material.FARMLAND);
            plugin.getItemManager().incrementUses(hand);
            plugin.getItemManager().refreshDisplay(hand, player);
            return;
        }

        // ---- Mode rotation: right-click air ---------------------------------
        if (action != Action.RIGHT_CLICK_AIR) return;

        // Only RIGHT_CLICK_AIR gets here, so block right-clicks in non-DIRTDIGGER modes and all
        // left clicks end above without effect.
        event.setCancelled(true);
        // Example: from AUTOSELL with autocollect disabled and dirtdigger enabled, the result is
        // DIRTDIGGER.
        HarvesterMode next = mode.next(
                plugin.getConfigManager().isModeAutosellEnabled(),
                plugin.getConfigManager().isModeAutocollectEnabled(),
                plugin.getConfigManager().isModeDirtdiggerEnabled());

        // The same mode comes back only when no other mode is enabled, so there is nothing to
        // switch to.
        if (next == mode) {
            player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                    + plugin.getLang().get("harvester.mode-disabled")));
            return;
        }

        // Optional permission gate
        if (plugin.getConfigManager().isModesRequirePermissions()
                && !player.hasPermission("lorlemex.modes." + next.name().toLowerCase())) {
            // The permission is checked only for the target mode. On denial the mode stays
            // unchanged, and no further mode is tried.
            player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                    + plugin.getLang().get("harvester.mode-disabled")));
            return;
        }

        // Setting the mode before the refresh lets the display use the new mode's name and lore
        // templates.
        plugin.getItemManager().setMode(hand, next);
        plugin.getItemManager().refreshDisplay(hand, player);
        player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                + plugin.getLang().get("harvester.mode-toggled")
                .replace("%mode%", next.name())));
    }

    /**
     * These four materials are the only blocks the DIRTDIGGER right-click converts to farmland.
     */
    private static final Set<Material> TILLABLE = new HashSet<>(Arrays.asList(
            Material.DIRT,
            Material.GRASS_BLOCK,
            Material.COARSE_DIRT,
            Material.PODZOL
    ));
}
