/*
 * Turns a harvester break of a ripe, enabled crop into either a money deposit or inventory items,
 * plus levelling experience, and counts dirt-like breaks in DIRTDIGGER mode. onBlockBreak runs its
 * checks in a fixed order: harvester item, soulbinding, region hooks, mode, crop config, ripeness
 * and mode enablement. Each failed check either returns and leaves the vanilla break alone, or
 * cancels the break for binding and region denials. For a handled crop it cancels the vanilla
 * break and rolls one amount that it passes to handleAutosell or handleAutocollect. It then
 * replants or clears the block and refreshes the item's name and lore.
 */
package com.lorlemex.listeners;

import com.lorlemex.Lorlemex;
import com.lorlemex.config.CropData;
import com.lorlemex.data.PlayerData;
import com.lorlemex.item.HarvesterMode;
import com.lorlemex.util.ColorUtil;
import com.lorlemex.util.CropMaterialMapper;
import com.lorlemex.util.NumberUtil;
import com.lorlemex.util.PermissionScanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The core of the plugin: handles block-break events for harvester items.
 *
 * <p>Priority: HIGH, ignoreCancelled = true.
 * <ul>
 * <li>If the held item is not a harvester → return.</li>
 * <li>Run region checks: WorldGuard / SkyBlock.</li>
 * <li>Dispatch by mode: AUTOSELL, AUTOCOLLECT, or DIRTDIGGER.</li>
 * </ul>
 */
public class BlockBreakListener implements Listener {

    private final Lorlemex plugin;
    /**
     * One generator is kept for the listener's lifetime and feeds every crop.rollAmount call.
     */
    private final Random random = new Random();

    public BlockBreakListener(Lorlemex plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled set, breaks already cancelled by handlers that ran earlier never reach
     * this method.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        ItemStack hand = player.getInventory().getItemInMainHand();

        // Ordinary tools return here before any binding or region work, so their breaks are
        // untouched.
        if (!plugin.getItemManager().isHarvester(hand)) return;

        Block block = event.getBlock();
        Material type = block.getType();

        // Soulbinding check
        if (plugin.getConfigManager().isBindingEnabled()) {
            // A null owner means the item is unbound, either because binding was enabled after it
            // was made or because its stored UUID did not parse.
            UUID owner = plugin.getItemManager().getOwner(hand);
            if (owner == null) {
                // First use binds the item to the user
                plugin.getItemManager().setOwner(hand, player.getUniqueId());
                // The refresh makes the {8} lore placeholder show the new owner's name at once.
                plugin.getItemManager().refreshDisplay(hand, player);
            } else if (!owner.equals(player.getUniqueId())
                    && plugin.getConfigManager().isBindingDisableUsageEntirely()) {
                // A non-owner is stopped only when usage-entirely is set; otherwise they pass this
                // block and use the item like its owner.
                player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                        + plugin.getLang().get("harvester.not-owner")));
                event.setCancelled(true);
                return;
            }
        }

        // Region checks
        if (plugin.getHookManager().worldGuard() != null
                && !plugin.getHookManager().worldGuard().canBreak(player, block.getLocation())) {
            // A region denial cancels the whole break, so even the vanilla break is prevented, not
            // just the harvester effect.
            event.setCancelled(true);
            return;
        }
        if (plugin.getHookManager().skyblock() != null
                && !plugin.getHookManager().skyblock().canUseHarvesterAt(player, block.getLocation())) {
            event.setCancelled(true);
            return;
        }

        // The mode is read only after the binding and region checks, so denied players never reach
        // any mode handler.
        HarvesterMode mode = plugin.getItemManager().getMode(hand);

        // DIRTDIGGER: only record the use count (the break proceeds normally).
        if (mode == HarvesterMode.DIRTDIGGER) {
            // The method returns without cancelling, so the block breaks and drops as in vanilla,
            // whether or not a use was counted.
            handleDirtDigger(event, player, hand);
            return;
        }

        // For AUTOSELL / AUTOCOLLECT we need a known crop material.
        if (!CropMaterialMapper.isTrackedCrop(type)) return;

        String cropKey = CropMaterialMapper.cropKeyFor(type);
        CropData crop = plugin.getConfigManager().getCrop(cropKey);
        // An unmapped or disabled crop returns uncancelled and is broken the vanilla way.
        if (crop == null || !crop.isEnabled()) return;

        // Make sure the crop is at its mature stage before allowing mass harvest.
        if (!CropMaterialMapper.isRipe(block)) {
            return; // Let the player harvest/trample it normally.
        }
        // A mode disabled in config.yml gives nothing, so its break is left to vanilla too.
        if ((mode == HarvesterMode.AUTOSELL && !plugin.getConfigManager().isModeAutosellEnabled())
                || (mode == HarvesterMode.AUTOCOLLECT
                && !plugin.getConfigManager().isModeAutocollectEnabled())) {
            return;
        }

        // Cancelling suppresses vanilla drops and block removal. The block is changed by hand
        // below, and exp is zeroed so the break gives no orbs.
        event.setCancelled(true);
        event.setExpToDrop(0);

        // A single roll is shared by the sale or item count and by the xp multiplier of the
        // handler.
        int amount = crop.rollAmount(random);
        // A use is counted once per handled crop, whether or not a deposit or item transfer later
        // succeeds.
        plugin.getItemManager().incrementUses(hand);

        // Award xp via mode action
        if (mode == HarvesterMode.AUTOSELL) {
            handleAutosell(player, hand, block, crop, amount);
        } else if (mode == HarvesterMode.AUTOCOLLECT) {
            handleAutocollect(player, hand, block, crop, amount);
        }

        // Replant if needed.
        if (crop.hasReplant()) {
            // The cancelled event leaves the mature crop in place, so one of these two branches is
            // what changes the block.
            CropMaterialMapper.replant(block);
        } else {
            // No replant: clear the block.
            block.setType(Material.AIR);
        }

        // The refresh runs after the use count and experience have changed, so the {0}, {5} and
        // {7} placeholders show this harvest.
        plugin.getItemManager().refreshDisplay(hand, player);

        // ExcellentJobs notification
        if (plugin.getHookManager().jobs() != null) {
            // The type was captured before the block was replanted or set to AIR, so the hook
            // receives the harvested crop material.
            plugin.getHookManager().jobs().notifyBlockBreak(player, type);
        }
    }

    // ========================================================================
    // DIRTDIGGER
    // ========================================================================

    private void handleDirtDigger(BlockBreakEvent event, Player player, ItemStack hand) {
        // Only six dirt-like materials count as a use; any other block breaks normally without
        // counting.
        Material type = event.getBlock().getType();
        // Only count when breaking dirt-like blocks
        if (type != Material.DIRT && type != Material.GRASS_BLOCK
                && type != Material.SAND && type != Material.GRAVEL
                && type != Material.COARSE_DIRT && type != Material.PODZOL) {
            return;
        }
        plugin.getItemManager().incrementUses(hand);
        plugin.getItemManager().refreshDisplay(hand, player);
    }

    // ========================================================================
    // AUTOSELL
    // ========================================================================

    private void handleAutosell(Player player, ItemStack hand, Block block,
                                 CropData crop, int amount) {
        double worth = crop.getWorth();
        // Live prices override the config worth.
        double unitPrice = worth;
        // A non-null live price from the shop hook replaces the config worth; a null result keeps
        // the config value.
        if (plugin.getHookManager().shops() != null) {
            Double live = plugin.getHookManager().shops()
                    .getLivePrice(CropMaterialMapper.itemFor(block.getType()));
            if (live != null) unitPrice = live;
        }
        double baseTotal = unitPrice * amount;

        // Money boost (percent)
        double boostPct = PermissionScanUtil.scanIntegerPermission(player, "lorlemex.moneyboost",
                plugin.getConfigManager().getBoostDecideFor(), 0);
        // A boostPct of 0 leaves the total unchanged. The boost is applied before tax, so tax is
        // taken from the boosted sum.
        double afterBoost = baseTotal * (1.0 + boostPct / 100.0);

        // Tax (percent)
        double taxPct = PermissionScanUtil.scanIntegerPermission(player, "lorlemex.tax",
                plugin.getConfigManager().getTaxDecideFor(), 0);
        double taxAmount = afterBoost * (taxPct / 100.0);
        double afterTax = afterBoost - taxAmount;

        // Level multiplier
        double lvlMult = plugin.getPlayerDataManager().getSellMultiplier(player);
        // Example: a unit price of 2.0 times amount 5 gives 10. A 20% boost gives 12, and 10% tax
        // removes 1.2 for 10.8. A level multiplier of 1.5 then yields 16.2.
        double finalAmount = afterTax * lvlMult;

        // Deposit
        if (plugin.getHookManager().vault() != null) {
            // Without an economy hook nothing is deposited, but the experience and hologram steps
            // below still run.
            plugin.getHookManager().vault().deposit(player, finalAmount);
        }

        // XP gain
        double xp = crop.getXpAutosell() * amount;
        // The boolean result is held until after the hologram spawns, so the level-up message
        // comes last.
        boolean leveledUp = plugin.getPlayerDataManager().addExperience(player, xp);

        // Holograms
        if (plugin.getConfigManager().isHoloAutosellEnabled()
                && plugin.getHookManager().holograms() != null) {
            // The boost line receives the money added by the boost (2 in the example above), not
            // its percent.
            List<String> lines = buildAutosellLines(finalAmount, afterBoost - baseTotal,
                    taxAmount, xp);
            plugin.getHookManager().holograms().spawn(block.getLocation(), lines);
        }

        if (leveledUp) {
            notifyLevelUp(player);
        }
    }

    // ========================================================================
    // AUTOCOLLECT
    // ========================================================================

    private void handleAutocollect(Player player, ItemStack hand, Block block,
                                    CropData crop, int amount) {
        // The stack uses the item that the broken block yields.
        ItemStack drop = new ItemStack(CropMaterialMapper.itemFor(block.getType()), amount);
        // addItem returns the stacks that did not fit; an empty map means all items were stored.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(drop);

        if (!leftover.isEmpty()) {
            if (plugin.getConfigManager().isFullInventoryDropItems()) {
                for (ItemStack leftoverStack : leftover.values()) {
                    block.getWorld().dropItemNaturally(block.getLocation(), leftoverStack);
                }
            } else {
                // In this branch only a message is sent, and the leftover stacks are not used
                // further.
                player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                        + plugin.getLang().get("harvester.inventory-full")));
            }
        }

        // Experience is based on the rolled amount, regardless of how much of it fit into the
        // inventory.
        double xp = crop.getXpAutocollect() * amount;
        boolean leveledUp = plugin.getPlayerDataManager().addExperience(player, xp);

        if (plugin.getConfigManager().isHoloAutocollectEnabled()
                && plugin.getHookManager().holograms() != null) {
            List<String> lines = buildAutocollectLines(amount, xp);
            plugin.getHookManager().holograms().spawn(block.getLocation(), lines);
        }

        if (leveledUp) {
            notifyLevelUp(player);
        }
    }

    // ========================================================================
    // HOLOGRAM LINES
    // ========================================================================

    private List<String> buildAutosellLines(double total, double boostAmount,
                                              double taxAmount, double xp) {
        List<String> out = new ArrayList<>();
        // Layout lines containing {ITEM} are dropped whole. Only {0}, {1}, {3} and {6} are filled,
        // and any other token stays literal.
        for (String line : plugin.getConfigManager().getHoloAutosellLayout()) {
            if (line.contains("{ITEM}")) continue; // skip item lines
            String rendered = line
                    .replace("{0}", NumberUtil.format(total,
                            plugin.getConfigManager().getNumberFormat()))
                    .replace("{1}", NumberUtil.format(boostAmount,
                            plugin.getConfigManager().getNumberFormat()))
                    .replace("{3}", NumberUtil.format(taxAmount,
                            plugin.getConfigManager().getNumberFormat()))
                    .replace("{6}", NumberUtil.format(xp,
                            plugin.getConfigManager().getNumberFormat()));
            out.add(rendered);
        }
        return out;
    }

    private List<String> buildAutocollectLines(int amount, double xp) {
        List<String> out = new ArrayList<>();
        // {ITEM} lines are skipped here too; {0} is the raw rolled count and {1} is the formatted
        // experience.
        for (String line : plugin.getConfigManager().getHoloAutocollectLayout()) {
            if (line.contains("{ITEM}")) continue;
            String rendered = line
                    .replace("{0}", String.valueOf(amount))
                    .replace("{1}", NumberUtil.format(xp,
                            plugin.getConfigManager().getNumberFormat()));
            out.add(rendered);
        }
        return out;
    }

    private void notifyLevelUp(Player player) {
        // Player data is read after addExperience, so %level% shows the level just reached.
        PlayerData pd = plugin.getPlayerDataManager().get(player);
        player.sendMessage(ColorUtil.c(plugin.getLang().prefix()
                + plugin.getLang().get("harvester.level-up")
                .replace("%level%", String.valueOf(pd.getLevel()))));
    }
}
