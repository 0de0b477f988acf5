package com.lorlemex.item;

import com.lorlemex.Lorlemex;
import com.lorlemex.data.PlayerData;
import com.lorlemex.util.ColorUtil;
import com.lorlemex.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Creates Harvester items and reads/writes their PersistentDataContainer state.
 *
 * <p>The item stores these values in its PDC:
 * <ul>
 * <li>{@code is_harvester} — marker identifying the item as a harvester</li>
 * <li>{@code mode} — the current {@link HarvesterMode}</li>
 * <li>{@code uses} — total use count of this harvester</li>
 * <li>{@code owner} — the owner's UUID (only if soulbinding is enabled)</li>
 * </ul>
 */
public class ItemManager {

    private final Lorlemex plugin;

    /**
     * Stored item state is found by these key names, so renaming one makes existing items lose
     * that value.
     */
    private final NamespacedKey keyIsHarvester;
    private final NamespacedKey keyMode;
    private final NamespacedKey keyUses;
    private final NamespacedKey keyOwner;

    public ItemManager(Lorlemex plugin) {
        this.plugin = plugin;
        this.keyIsHarvester = new NamespacedKey(plugin, "is_harvester");
        this.keyMode = new NamespacedKey(plugin, "mode");
        this.keyUses = new NamespacedKey(plugin, "uses");
        this.keyOwner = new NamespacedKey(plugin, "owner");
    }

    /**
     * Create a fresh Harvester item for a player.
     *
     * @param forPlayer the recipient
     * @return the configured ItemStack
     */
    public ItemStack createHarvester(Player forPlayer) {
        HarvesterMode mode = HarvesterMode.fromString(plugin.getConfigManager().getDefaultMode());

        ItemStack item = new ItemStack(plugin.getConfigManager().getItemMaterial());
        ItemMeta meta = item.getItemMeta();
        // A material without meta yields a plain item with no marker, which isHarvester rejects.
        if (meta == null) return item;

        // PDC state
        meta.getPersistentDataContainer().set(keyIsHarvester, PersistentDataType.INTEGER, 1);
        meta.getPersistentDataContainer().set(keyMode, PersistentDataType.STRING, mode.name());
        meta.getPersistentDataContainer().set(keyUses, PersistentDataType.INTEGER, 0);

        // Without an owner here, the first block break by a holder binds the item while binding is
        // enabled.
        if (plugin.getConfigManager().isBindingEnabled() && forPlayer != null) {
            meta.getPersistentDataContainer().set(keyOwner, PersistentDataType.STRING,
                    forPlayer.getUniqueId().toString());
        }

        // Glow effect via fake enchantment
        if (plugin.getConfigManager().isItemGlow()) {
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
        }

        for (String flagName : plugin.getConfigManager().getItemFlags()) {
            try {
                // Flag names must match ItemFlag constants exactly; unknown names are skipped
                // silently.
                meta.addItemFlags(ItemFlag.valueOf(flagName));
            } catch (IllegalArgumentException ignore) { }
        }

        // Zero means no custom model data is set.
        if (plugin.getConfigManager().getItemCustomModelData() != 0) {
            meta.setCustomModelData(plugin.getConfigManager().getItemCustomModelData());
        }

        // Name and lore are applied by refreshDisplay()
        item.setItemMeta(meta);
        // refreshDisplay reads mode, uses and owner back from the item, so the meta must be stored
        // before this call.
        refreshDisplay(item, forPlayer);
        return item;
    }

    /** Whether an item is a Lorlemex harvester. */
    public boolean isHarvester(ItemStack item) {
        // Only the presence of the marker key with INTEGER type counts, not its value.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getPersistentDataContainer().has(keyIsHarvester, PersistentDataType.INTEGER);
    }

    /** Get the mode stored in an item. */
    public HarvesterMode getMode(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // Missing meta, a missing mode string and an unknown mode string all read as AUTOSELL.
        if (meta == null) return HarvesterMode.AUTOSELL;
        String raw = meta.getPersistentDataContainer().get(keyMode, PersistentDataType.STRING);
        return HarvesterMode.fromString(raw);
    }

    /** Set the mode on an item. */
    public void setMode(ItemStack item, HarvesterMode mode) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        meta.getPersistentDataContainer().set(keyMode, PersistentDataType.STRING, mode.name());
        item.setItemMeta(meta);
    }

    /** Get the use counter of an item. */
    public int getUses(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return 0;
        Integer v = meta.getPersistentDataContainer().get(keyUses, PersistentDataType.INTEGER);
        return v == null ? 0 : v;
    }

    /** Increment the use counter by one. */
    public void incrementUses(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // getUses reads the stored count, which matches this unmodified meta. An int at
        // Integer.MAX_VALUE wraps to a negative value.
        int next = getUses(item) + 1;
        meta.getPersistentDataContainer().set(keyUses, PersistentDataType.INTEGER, next);
        item.setItemMeta(meta);
    }

    /** Get the soulbinding owner UUID, or null if none. */
    public UUID getOwner(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return null;
        String raw = meta.getPersistentDataContainer().get(keyOwner, PersistentDataType.STRING);
        if (raw == null) return null;
        // A malformed stored UUID reads as unbound, so the next break while binding is enabled
        // binds the item again.
        try { return UUID.fromString(raw); } catch (IllegalArgumentException e) { return null; }
    }

    /** Bind the item to a player. */
    public void setOwner(ItemStack item, UUID owner) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        // This overwrites any existing binding; owner must not be null.
        meta.getPersistentDataContainer().set(keyOwner, PersistentDataType.STRING, owner.toString());
        item.setItemMeta(meta);
    }

    // ========================================================================
    // DISPLAY REFRESH
    // ========================================================================

    /**
     * Refresh the display name and lore of a harvester item based on its
     * current PDC state, the configured templates, and (optionally) an
     * online player whose level multipliers and progress bar to show.
     *
     * @param item    the item to refresh
     * @param context an online player (used for multiplier, level, xp and progress placeholders);
     *                may be null in which case multipliers show 1 and level-related placeholders show 0
     */
    public void refreshDisplay(ItemStack item, Player context) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        HarvesterMode mode = getMode(item);
        // Templates are looked up by the lower-case mode name, for example "autosell".
        String modeKey = mode.name().toLowerCase();

        // Compute multipliers
        double sellMult = context != null
                ? plugin.getPlayerDataManager().getSellMultiplier(context) : 1.0;
        double collectMult = context != null
                ? plugin.getPlayerDataManager().getCollectMultiplier(context) : 1.0;

        // Display name
        String name = plugin.getConfigManager().getDisplayName(modeKey);
        // A missing name template leaves the current display name unchanged.
        if (name != null) {
            name = name.replace("{1}", trim(sellMult));
            name = name.replace("{2}", trim(collectMult));
            meta.setDisplayName(ColorUtil.c(name));
        }

        // Lore
        List<String> loreTemplate = plugin.getConfigManager().getLore(modeKey);
        List<String> lore = new ArrayList<>();
        if (loreTemplate != null) {
            int uses = getUses(item);
            // The placeholder is shown when the item is unbound or the server knows no name for
            // the owner.
            String bindingName = plugin.getConfigManager().getBindingNotBoundPlaceholder();
            UUID owner = getOwner(item);
            if (owner != null) {
                OfflinePlayer op = plugin.getServer().getOfflinePlayer(owner);
                bindingName = op.getName() != null ? op.getName() : bindingName;
            }

            String level = "0";
            String maxLevel = String.valueOf(plugin.getConfigManager().getMaxLevel());
            String xp = "0";
            String xpPerLevel = "0";
            String progress = "";

            if (context != null) {
                PlayerData pd = plugin.getPlayerDataManager().get(context);
                level = String.valueOf(pd.getLevel());
                double needed = plugin.getConfigManager().xpRequiredForLevel(pd.getLevel());
                xp = trim(pd.getExperience());
                xpPerLevel = trim(needed);
                progress = NumberUtil.progressBar(
                        pd.getExperience(), needed,
                        plugin.getConfigManager().getProgressLength(),
                        plugin.getConfigManager().getProgressSymbol(),
                        plugin.getConfigManager().getProgressColor1(),
                        plugin.getConfigManager().getProgressColor2());
            }
            for (String line : loreTemplate) {
                // {0} is uses, {1}/{2} are the multipliers, {3}/{4} are the level and max level,
                // {5}/{6} are xp and xp needed, {7} is the bar and {8} is the owner name.
                String rendered = line
                        .replace("{0}", String.valueOf(uses))
                        .replace("{1}", trim(sellMult))
                        .replace("{2}", trim(collectMult))
                        .replace("{3}", level)
                        .replace("{4}", maxLevel)
                        .replace("{5}", xp)
                        .replace("{6}", xpPerLevel)
                        .replace("{7}", progress)
                        .replace("{8}", bindingName);
                lore.add(ColorUtil.c(rendered));
            }
        }
        // A missing lore template sets empty lore, clearing any previous lines.
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /** Format a number for display, dropping the trailing .0 on integers. */
    private String trim(double v) {
        // Whole values print without decimals and others print with two, for example 2.0 gives "2"
        // and 1.5 gives "1.50".
        if (v == Math.floor(v)) {
            return String.valueOf((long) v);
        }
        return String.format("%.2f", v);
    }
}
