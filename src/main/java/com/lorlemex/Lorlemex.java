/*
 * Bootstraps the plugin. onEnable builds the config, language, player-data, item and hook managers
 * in that order, registers four event listeners and the /lorlemex executor, then optionally
 * schedules a repeating save of all player data, and onDisable saves once more. The static
 * instance and the getters give listeners and commands shared access to the single set of managers
 * created here.
 */
package com.lorlemex;

import com.lorlemex.commands.LorlemexCommand;
import com.lorlemex.config.ConfigManager;
import com.lorlemex.config.LangManager;
import com.lorlemex.data.PlayerDataManager;
import com.lorlemex.hooks.HookManager;
import com.lorlemex.item.ItemManager;
import com.lorlemex.listeners.BlockBreakListener;
import com.lorlemex.listeners.DropConfirmListener;
import com.lorlemex.listeners.InteractListener;
import com.lorlemex.listeners.PlayerDataListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lorlemex - Harvester hoe plugin (Autosell / Autocollect / Dirtdigger)
 */
public class Lorlemex extends JavaPlugin {

    /**
     * Holds the enabled plugin; it is null until onEnable runs and nothing shown here clears it
     * afterwards.
     */
    private static Lorlemex instance;

    private ConfigManager configManager;
    private LangManager langManager;
    private PlayerDataManager playerDataManager;
    private ItemManager itemManager;
    private HookManager hookManager;

    @Override
    public void onEnable() {
        // Assigned before any manager is constructed, so getInstance already returns this plugin
        // while their constructors run.
        instance = this;

        // Managers.
        this.configManager = new ConfigManager(this);
        // Config must be loaded before the periodical-save settings are read below.
        configManager.load();
        this.langManager = new LangManager(this);
        langManager.load();
        this.playerDataManager = new PlayerDataManager(this);
        this.itemManager = new ItemManager(this);
        this.hookManager  = new HookManager(this);
        hookManager.setup();

        // Listeners.
        getServer().getPluginManager().registerEvents(new BlockBreakListener(this), this);
        getServer().getPluginManager().registerEvents(new InteractListener(this), this);
        getServer().getPluginManager().registerEvents(new DropConfirmListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDataListener(this), this);

        // Commands.
        LorlemexCommand command = new LorlemexCommand(this);
        // getCommand returns null unless "lorlemex" is declared in plugin.yml, so that entry is
        // required.
        getCommand("lorlemex").setExecutor(command);
        getCommand("lorlemex").setTabCompleter(command);

        // Periodical auto-save (optional).
        if (configManager.isPeriodicalPayoutsEnabled()) {
            // The interval is taken as seconds and turned into ticks at 20 per second. Math.max
            // lifts zero or negative values to 1, so 0 gives 20 ticks and 300 gives 6000, and the
            // 20L keeps the product in long arithmetic.
            long intervalTicks = Math.max(1, configManager.getPeriodicalPayoutsInterval()) * 20L;
            // runTaskTimer runs on the main server thread; the first save comes one full interval
            // after enable and each later save one interval after that.
            getServer().getScheduler().runTaskTimer(this, playerDataManager::saveAll, intervalTicks, intervalTicks);
        }

        getLogger().info("LorlemexV2 enabled.");
    }

    @Override
    public void onDisable() {
        // playerDataManager is still null if onEnable stopped before creating it, and the final
        // save is skipped in that case.
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }
        getLogger().info("LorlemexV2 disabled.");
    }

    public static Lorlemex getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public LangManager getLang() {
        return langManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public HookManager getHookManager() {
        return hookManager;
    }
}
