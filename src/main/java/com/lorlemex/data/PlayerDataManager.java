/*
 * Keeps each player's level, experience and prestige in a UUID-keyed cache that is filled lazily
 * from one YAML file per player and written back by save, saveAll or unload. Every lookup goes
 * through get, which reads the file once and then serves the same mutable object. addExperience
 * and prestige change that cached object, and the multiplier methods derive payout factors from it
 * and the config. Of the mutating methods, only prestige saves immediately.
 */
package com.lorlemex.data;

import com.lorlemex.Lorlemex;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Tracks each player's Lorlemex progress: level, experience, prestige, plus the
 * derived sell/collect multipliers. Data is persisted per-player to YAML files
 * in the plugin's data folder.
 */
public class PlayerDataManager {

    private final Lorlemex plugin;
    /**
     * A concurrent map lets computeIfAbsent load each UUID at most once; entries stay until unload
     * removes them.
     */
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();
    private final File folder;

    public PlayerDataManager(Lorlemex plugin) {
        this.plugin = plugin;
        // Files live at playerdata/<uuid>.yml under the plugin data folder, and the folder is
        // created up front so later saves have a directory to write into.
        this.folder = new File(plugin.getDataFolder(), "playerdata");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public PlayerData get(Player player) {
        return get(player.getUniqueId());
    }

    public PlayerData get(UUID uuid) {
        // The first call for a UUID runs load and caches its result even when no file exists, so
        // later calls return the same instance.
        return cache.computeIfAbsent(uuid, this::load);
    }

    private PlayerData load(UUID uuid) {
        File file = new File(folder, uuid.toString() + ".yml");
        // With no file, the fresh PlayerData is returned as constructed; in an existing file, any
        // missing key falls back to 0.
        PlayerData data = new PlayerData(uuid);
        if (file.exists()) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            data.setLevel(yml.getInt("level", 0));
            data.setExperience(yml.getDouble("experience", 0D));
            data.setPrestige(yml.getInt("prestige", 0));
        }
        return data;
    }

    public void save(PlayerData data) {
        File file = new File(folder, data.getUuid().toString() + ".yml");
        // A new configuration is built each time, so the file holds only these three keys; the
        // multipliers are derived and never stored.
        YamlConfiguration yml = new YamlConfiguration();
        yml.set("level", data.getLevel());
        yml.set("experience", data.getExperience());
        yml.set("prestige", data.getPrestige());
        try {
            yml.save(file);
        } catch (IOException e) {
            // The failure is logged and swallowed, and the cached data is left untouched, so a
            // later save writes it again.
            plugin.getLogger().warning("Could not save player data for " + data.getUuid() + ": " + e.getMessage());
        }
    }

    public void saveAll() {
        for (PlayerData data : cache.values()) {
            save(data);
        }
    }

    public void unload(UUID uuid) {
        // The entry is removed before saving, so a following get reloads from the file just
        // written.
        PlayerData data = cache.remove(uuid);
        if (data != null) {
            save(data);
        }
    }

    /**
     * Adds experience to a player and resolves any level-ups.
     * @return true if the player leveled up at least once.
     */
    public boolean addExperience(Player player, double amount) {
        PlayerData data = get(player);
        int maxLevel = plugin.getConfigManager().getMaxLevel();

        // At the cap the amount is discarded rather than banked.
        if (data.getLevel() >= maxLevel) {
            return false; // already capped
        }

        data.setExperience(data.getExperience() + amount);
        boolean leveledUp = false;

        // Experience is spent level by level, so one large gain can grant several levels. For
        // example, if xpRequiredForLevel returns 100 for every level, a level 2 player with 30 XP
        // who gains 250 has 280, drops to 180 at level 3 and 80 at level 4, then stops.
        while (data.getLevel() < maxLevel) {
            double needed = plugin.getConfigManager().xpRequiredForLevel(data.getLevel());
            if (data.getExperience() >= needed) {
                data.setExperience(data.getExperience() - needed);
                data.setLevel(data.getLevel() + 1);
                leveledUp = true;
            } else {
                break;
            }
        }

        if (data.getLevel() >= maxLevel) {
            // Leftover experience is cleared once the cap is reached, so the stored value cannot
            // keep growing there.
            data.setExperience(0);
        }

        // Nothing is saved here; the change lives only in the cache until save, saveAll or unload.
        return leveledUp;
    }

    /**
     * Multiplier applied to the autosell payout for this player. Combines the
     * per-level and per-prestige bonuses from the config.
     */
    public double getSellMultiplier(Player player) {
        PlayerData data = get(player);
        // The bonuses are additive: level 10 at 0.01 per level plus prestige 2 at 0.05 per
        // prestige gives 1 + 0.10 + 0.10 = 1.2.
        return 1.0
                + (data.getLevel() * plugin.getConfigManager().getSellMultiplierPerLevel())
                + (data.getPrestige() * plugin.getConfigManager().getMultiplierPerPrestige());
    }

    public double getCollectMultiplier(Player player) {
        // This uses the same formula as getSellMultiplier but with the collect per-level rate;
        // both share the per-prestige rate.
        PlayerData data = get(player);
        return 1.0
                + (data.getLevel() * plugin.getConfigManager().getCollectMultiplierPerLevel())
                + (data.getPrestige() * plugin.getConfigManager().getMultiplierPerPrestige());
    }

    /**
     * Only SUCCESS means the player's data was changed.
     */
    public enum PrestigeResult {
        SUCCESS,
        NEED_MAX_LEVEL,
        MAX_PRESTIGE
    }

    /**
     * Attempts to prestige the player. On success the prestige is increased,
     * level and experience are reset and the data is saved.
     */
    public PrestigeResult prestige(Player player) {
        PlayerData data = get(player);
        int maxPrestige = plugin.getConfigManager().getMaxPrestige();
        int maxLevel = plugin.getConfigManager().getMaxLevel();

        // Max prestige is checked first, so a capped player gets MAX_PRESTIGE even if they are
        // also below max level.
        if (data.getPrestige() >= maxPrestige) {
            return PrestigeResult.MAX_PRESTIGE;
        }

        // When the config does not require max level, any player below max prestige can prestige.
        if (plugin.getConfigManager().isPrestigeRequireMaxLevel() && data.getLevel() < maxLevel) {
            return PrestigeResult.NEED_MAX_LEVEL;
        }

        data.setPrestige(data.getPrestige() + 1);
        data.setLevel(0);
        data.setExperience(0D);
        // The data is saved immediately, unlike in addExperience, because level and experience
        // have just been wiped.
        save(data);

        return PrestigeResult.SUCCESS;
    }
}
