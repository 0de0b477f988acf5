/*
 * Loads the plugin's main config into typed fields and serves them through getters, so other code
 * reads settings from memory rather than from the YAML. load() must run before any getter; until
 * then object fields are null and numbers are zero. Each call to load() writes the default file if
 * it is absent, rereads it from disk and replaces every field, and any missing key falls back to
 * the default given inline. Display names and lores are stored under upper-case mode keys and
 * crops under lower-case keys, and the lookup getters fold their argument the same way, so callers
 * may pass any case. Crop entries become CropData objects built by loadCrops().
 */
package com.lorlemex.config;

import com.lorlemex.Lorlemex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final Lorlemex plugin;
    /**
     * Assigned in load() from plugin.getConfig(); null until the first load, and loadCrops() reads
     * from it, so it must be set before that call.
     */
    private FileConfiguration cfg;

    // General / hooks
    private boolean hookWorldGuard, hookSkyblock, hookShops, hookJobs;

    // Performance
    private boolean periodicalPayoutsEnabled;
    /**
     * Read as-is with no range check, so a zero or negative interval reaches callers unchanged.
     */
    private int periodicalPayoutsInterval;

    // Holograms
    private double holoOffsetX, holoOffsetY, holoOffsetZ;
    private int holoDisplayTime;
    private String holoHandler;
    private boolean holoAutosellEnabled;
    /**
     * Filled by getStringList, so an absent path gives an empty list rather than null; the getter
     * hands out this same list object.
     */
    private List<String> holoAutosellLayout;
    private boolean holoAutocollectEnabled;
    private List<String> holoAutocollectLayout;

    // Taxes, boosts
    private String taxDecideFor;
    /**
     * Kept as raw text such as the default MIN; nothing here checks it against allowed values.
     */
    private String boostDecideFor;

    // Modes
    private boolean modeAutosellEnabled;
    private boolean modeAutocollectEnabled;
    private boolean modeDirtdiggerEnabled;
    private boolean modesRequirePermissions;

    // Full inventory / confirm drop
    private boolean fullInventoryDropItems;
    private boolean confirmDropEnabled;
    private int confirmDropTimeout;

    // Binding
    private boolean bindingEnabled;
    private boolean bindingDisableUsageEntirely;
    private boolean bindingTaxesEnabled;
    private int bindingTaxPercentage;
    private String bindingNotBoundPlaceholder;

    // Display settings
    private String infiniteDisplay;
    private int numberFormat;
    private String progressSymbol;
    private String progressColor1;
    private String progressColor2;
    private int progressLength;

    // Item
    private String defaultMode;
    private boolean itemGlow;
    private Material itemMaterial;
    private int itemCustomModelData;
    /**
     * Keys are mode names upper-cased at load, so a config key "autosell" and a lookup of
     * "AutoSell" both resolve to AUTOSELL; LinkedHashMap keeps the file's key order.
     */
    private Map<String, String> displayNames = new LinkedHashMap<>();
    private Map<String, List<String>> lores = new LinkedHashMap<>();
    private List<String> itemFlags;

    // Leveling
    private int maxLevel;
    private double baseXpPerLevel;
    private double curve;
    private double sellMultiplierPerLevel;
    private double collectMultiplierPerLevel;

    // Prestige
    private boolean prestigeEnabled;
    private int maxPrestige;
    private double multiplierPerPrestige;
    private boolean prestigeRequireMaxLevel;

    // Crops
    private final Map<String, CropData> crops = new LinkedHashMap<>();

    private String prefix;

    public ConfigManager(Lorlemex plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // Copies the bundled config into the data folder only when no file is there yet, so an
        // edited file is kept.
        plugin.saveDefaultConfig();
        // Rereads from disk; without it a second load() would see the values cached by the
        // previous load.
        plugin.reloadConfig();
        cfg = plugin.getConfig();

        // Stored raw; LangManager copies this value during its own load, so this class has to be
        // loaded first.
        prefix = cfg.getString("prefix", "&8[&aLorlemex&8] &r");

        hookWorldGuard = cfg.getBoolean("hooks.worldguard.enabled", true);
        hookSkyblock = cfg.getBoolean("hooks.superiorskyblock2.enabled", true);
        hookShops = cfg.getBoolean("hooks.excellentshops.enabled", true);
        hookJobs = cfg.getBoolean("hooks.excellentjobs.enabled", true);

        periodicalPayoutsEnabled = cfg.getBoolean("performance.periodicalPayouts.enabled", true);
        periodicalPayoutsInterval = cfg.getInt("performance.periodicalPayouts.interval", 5);

        holoOffsetX = cfg.getDouble("holograms.settings.locationOffset.addX", 0.5);
        holoOffsetY = cfg.getDouble("holograms.settings.locationOffset.addY", 2.7);
        holoOffsetZ = cfg.getDouble("holograms.settings.locationOffset.addZ", 0.5);
        holoDisplayTime = cfg.getInt("holograms.settings.displayTime", 3);
        holoHandler = cfg.getString("holograms.settings.handler", "HolographicDisplays");
        
        holoAutosellEnabled = cfg.getBoolean("holograms.autosell.enabled", true);
        holoAutosellLayout = cfg.getStringList("holograms.autosell.layout");
        holoAutocollectEnabled = cfg.getBoolean("holograms.autocollect.enabled", true);
        holoAutocollectLayout = cfg.getStringList("holograms.autocollect.layout");

        taxDecideFor = cfg.getString("taxes.decideFor", "MIN");
        boostDecideFor = cfg.getString("moneyBoost.decideFor", "MIN");

        modeAutosellEnabled = cfg.getBoolean("modes.autosell.enabled", true);
        modeAutocollectEnabled = cfg.getBoolean("modes.autocollect.enabled", true);
        modeDirtdiggerEnabled = cfg.getBoolean("modes.dirtdigger.enabled", true);
        modesRequirePermissions = cfg.getBoolean("modes.requirePermissions", false);

        fullInventoryDropItems = cfg.getBoolean("fullInventory.dropItems", true);
        confirmDropEnabled = cfg.getBoolean("confirmDrop.enabled", true);
        confirmDropTimeout = cfg.getInt("confirmDrop.timeout", 10);

        bindingEnabled = cfg.getBoolean("harvesterBinding.settings.enabled", false);
        bindingDisableUsageEntirely = cfg.getBoolean("harvesterBinding.settings.disableUsageEntirely.enabled", false);
        bindingTaxesEnabled = cfg.getBoolean("harvesterBinding.settings.taxes.enabled", false);
        bindingTaxPercentage = cfg.getInt("harvesterBinding.settings.taxes.percentage", 25);
        bindingNotBoundPlaceholder = cfg.getString("harvesterBinding.settings.placeholders.notBound", "Not bound to a player");

        infiniteDisplay = cfg.getString("displaySettings.infiniteDisplay", "Infinite");
        numberFormat = cfg.getInt("displaySettings.numberFormatting.format", 1);
        progressSymbol = cfg.getString("displaySettings.experienceProgressBar.symbol", "|");
        progressColor1 = cfg.getString("displaySettings.experienceProgressBar.color1", "&a");
        progressColor2 = cfg.getString("displaySettings.experienceProgressBar.color2", "&7");
        progressLength = cfg.getInt("displaySettings.experienceProgressBar.length", 20);

        defaultMode = cfg.getString("item.defaultMode", "AUTOSELL");
        itemGlow = cfg.getBoolean("item.glow", false);
        String matName = cfg.getString("item.material", "WOODEN_HOE");
        // matchMaterial returns null for an unknown name such as a misspelt material, and the
        // wooden hoe is then used instead of leaving the field null.
        Material mat = Material.matchMaterial(matName);
        itemMaterial = mat != null ? mat : Material.WOODEN_HOE;
        itemCustomModelData = cfg.getInt("item.customModelData", 0);

        // Cleared first so that modes removed from the file since the last load do not linger.
        displayNames.clear();
        ConfigurationSection dnSection = cfg.getConfigurationSection("item.displaynames");
        if (dnSection != null) {
            // getKeys(false) lists only direct children; if two keys differ only in case, the
            // later one overwrites the earlier under the shared upper-case key.
            for (String key : dnSection.getKeys(false)) displayNames.put(key.toUpperCase(), dnSection.getString(key, ""));
        }
        lores.clear();
        ConfigurationSection loreSection = cfg.getConfigurationSection("item.lores");
        if (loreSection != null) {
            // Each list is read by its full path; an entry that is not a list yields an empty
            // list.
            for (String key : loreSection.getKeys(false)) lores.put(key.toUpperCase(), cfg.getStringList("item.lores." + key));
        }
        itemFlags = cfg.getStringList("item.itemFlags");

        // No bounds are enforced on the leveling values; they are consumed as read, for example by
        // xpRequiredForLevel.
        maxLevel = cfg.getInt("leveling.maxLevel", 100);
        baseXpPerLevel = cfg.getDouble("leveling.baseXpPerLevel", 100.0);
        curve = cfg.getDouble("leveling.curve", 1.35);
        sellMultiplierPerLevel = cfg.getDouble("leveling.sellMultiplierPerLevel", 0.02);
        collectMultiplierPerLevel = cfg.getDouble("leveling.collectMultiplierPerLevel", 0.02);

        prestigeEnabled = cfg.getBoolean("prestige.enabled", true);
        maxPrestige = cfg.getInt("prestige.maxPrestige", 10);
        multiplierPerPrestige = cfg.getDouble("prestige.multiplierPerPrestige", 0.1);
        prestigeRequireMaxLevel = cfg.getBoolean("prestige.requireMaxLevel", true);

        // Runs last because it reads from the cfg assigned above.
        loadCrops();
    }

    /**
     * Builds one CropData per direct child of the crops section; a missing section leaves the map
     * empty, not null.
     */
    private void loadCrops() {
        crops.clear();
        ConfigurationSection cropsSection = cfg.getConfigurationSection("crops");
        if (cropsSection == null) return;
        for (String key : cropsSection.getKeys(false)) {
            String base = "crops." + key + ".";
            boolean enabled = cfg.getBoolean(base + "enabled", true);
            double worth = cfg.getDouble(base + "worth", 0.0);
            // contains() tells an absent key apart from an explicit 0: absent becomes -1, which
            // rollAmount treats like any maximum at or below 0 and clamps up to 1 as a minimum.
            int dropMin = cfg.contains(base + "drops.minimum") ? cfg.getInt(base + "drops.minimum") : -1;
            int dropMax = cfg.contains(base + "drops.maximum") ? cfg.getInt(base + "drops.maximum") : -1;
            double xpAutosell = cfg.getDouble(base + "experience.autosell", 0.0);
            double xpAutocollect = cfg.getDouble(base + "experience.autocollect", 0.0);
            // Absent gives -1, which hasReplant() reads as no replant, while an explicit 0 still
            // counts as replant.
            int replant = cfg.contains(base + "exclusive.replantafter") ? cfg.getInt(base + "exclusive.replantafter") : -1;
            // The lower-cased key is used both as map key and inside CropData, so getCrop() finds
            // it in any case; keys that differ only by case keep the first insertion position with
            // the last value.
            crops.put(key.toLowerCase(), new CropData(key.toLowerCase(), enabled, worth, dropMin, dropMax, xpAutosell, xpAutocollect, replant));
        }
    }

    public String getPrefix() { return prefix; }

    // Getters
    public boolean isHookWorldGuard() { return hookWorldGuard; }
    public boolean isHookSkyblock() { return hookSkyblock; }
    public boolean isHookShops() { return hookShops; }
    public boolean isHookJobs() { return hookJobs; }
    public boolean isPeriodicalPayoutsEnabled() { return periodicalPayoutsEnabled; }
    public int getPeriodicalPayoutsInterval() { return periodicalPayoutsInterval; }
    public double getHoloOffsetX() { return holoOffsetX; }
    public double getHoloOffsetY() { return holoOffsetY; }
    public double getHoloOffsetZ() { return holoOffsetZ; }
    public int getHoloDisplayTime() { return holoDisplayTime; }
    public String getHoloHandler() { return holoHandler; }
    public boolean isHoloAutosellEnabled() { return holoAutosellEnabled; }
    public List<String> getHoloAutosellLayout() { return holoAutosellLayout; }
    public boolean isHoloAutocollectEnabled() { return holoAutocollectEnabled; }
    public List<String> getHoloAutocollectLayout() { return holoAutocollectLayout; }
    public String getTaxDecideFor() { return taxDecideFor; }
    public String getBoostDecideFor() { return boostDecideFor; }
    public boolean isModeAutosellEnabled() { return modeAutosellEnabled; }
    public boolean isModeAutocollectEnabled() { return modeAutocollectEnabled; }
    public boolean isModeDirtdiggerEnabled() { return modeDirtdiggerEnabled; }
    public boolean isModesRequirePermissions() { return modesRequirePermissions; }
    public boolean isFullInventoryDropItems() { return fullInventoryDropItems; }
    public boolean isConfirmDropEnabled() { return confirmDropEnabled; }
    public int getConfirmDropTimeout() { return confirmDropTimeout; }
    public boolean isBindingEnabled() { return bindingEnabled; }
    public boolean isBindingDisableUsageEntirely() { return bindingDisableUsageEntirely; }
    public boolean isBindingTaxesEnabled() { return bindingTaxesEnabled; }
    public int getBindingTaxPercentage() { return bindingTaxPercentage; }
    public String getBindingNotBoundPlaceholder() { return bindingNotBoundPlaceholder; }
    public String getInfiniteDisplay() { return infiniteDisplay; }
    public int getNumberFormat() { return numberFormat; }
    public String getProgressSymbol() { return progressSymbol; }
    public String getProgressColor1() { return progressColor1; }
    public String getProgressColor2() { return progressColor2; }
    public int getProgressLength() { return progressLength; }
    public String getDefaultMode() { return defaultMode; }
    public boolean isItemGlow() { return itemGlow; }
    public Material getItemMaterial() { return itemMaterial; }
    public int getItemCustomModelData() { return itemCustomModelData; }
    /**
     * Returns null for a mode with no configured name, and throws NullPointerException when
     * modeKey is null because of toUpperCase.
     */
    public String getDisplayName(String modeKey) { return displayNames.get(modeKey.toUpperCase()); }
    /**
     * Same lookup rules as getDisplayName: null for an unlisted mode and an exception for a null
     * key.
     */
    public List<String> getLore(String modeKey) { return lores.get(modeKey.toUpperCase()); }
    public List<String> getItemFlags() { return itemFlags; }
    public int getMaxLevel() { return maxLevel; }
    public double getBaseXpPerLevel() { return baseXpPerLevel; }
    public double getCurve() { return curve; }
    public double getSellMultiplierPerLevel() { return sellMultiplierPerLevel; }
    public double getCollectMultiplierPerLevel() { return collectMultiplierPerLevel; }
    public boolean isPrestigeEnabled() { return prestigeEnabled; }
    public int getMaxPrestige() { return maxPrestige; }
    public double getMultiplierPerPrestige() { return multiplierPerPrestige; }
    public boolean isPrestigeRequireMaxLevel() { return prestigeRequireMaxLevel; }
    /**
     * Returns the live map itself, so callers see it being cleared and refilled by the next
     * load().
     */
    public Map<String, CropData> getCrops() { return crops; }
    /**
     * Returns null for an unknown crop; a null key throws on toLowerCase.
     */
    public CropData getCrop(String key) { return crops.get(key.toLowerCase()); }

    /**
     * XP required for the given level.
     * Formula: baseXpPerLevel * max(1, level)^curve
     */
    public double xpRequiredForLevel(int level) {
        // Levels below 1 are treated as 1. With the defaults 100 and 1.35, level 1 needs 100,
        // level 2 needs 100 * 2^1.35 ≈ 254.9, and level 0 or -5 also need 100.
        return baseXpPerLevel * Math.pow(Math.max(1, level), curve);
    }
}
