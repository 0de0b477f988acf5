/*
 * Base class for the plugin tests. It gives each test a fresh server on a JUnit temporary folder
 * with the plugin loaded, and stops it afterwards. Tests act through console lines passed to run.
 * They read results through helpers for players, the last message, language strings, Vault
 * balance, the slot-0 item and its lore. config rewrites config.yml and reloads it, and ticks
 * advances the scheduler by hand.
 */
package com.lorlemex;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import standin.Console;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a temporary folder with the plug-in loaded from the test
 * classpath, and drives it with console lines.
 */
abstract class ServerTest {

    /**
     * JUnit supplies a new empty folder for each test, so no files carry over between tests.
     */
    @TempDir
    File folder;
    Server server;
    Lorlemex plugin;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        // The plugin comes from the test class loader, and the cast assumes that the loaded plugin
        // is Lorlemex.
        plugin = (Lorlemex) server.loadPlugin(getClass().getClassLoader());
        console = new Console(server);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Reuses the same folder, so the config and saved player files carry over into the new server.
     */
    void restart() throws Exception {
        server.stop();
        start();
    }

    void run(String... lines) {
        for (String line : lines) console.run(line);
    }

    /** Writes a value into plugins/Lorlemex/config.yml and reloads it. */
    void config(String path, Object value) throws IOException {
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set(path, value);
        yml.save(file);
        // Reloads the config immediately. Settings that are only read at startup, such as hooks,
        // still need restart.
        plugin.getConfigManager().load();
    }

    Player player(String name) {
        return server.getPlayerExact(name);
    }

    /** The last message the player got, colours stripped. */
    String last(String name) {
        // A null name reads the console's messages, and an empty list gives null.
        List<String> messages = name == null ? server.getConsoleSender().getMessages() : player(name).getMessages();
        return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    String lang(String path) {
        return ChatColor.stripColor(plugin.getLang().prefix() + plugin.getLang().get(path));
    }

    double money(String name) {
        return server.getServicesManager().load(Economy.class).getBalance(server.getOfflinePlayer(name));
    }

    ItemStack hand(String name) {
        // Slot 0 is where give puts the harvester in these tests.
        return player(name).getInventory().getItem(0);
    }

    /** The hand item's name and lore, colours stripped, one line each. */
    String display(String name) {
        var meta = hand(name).getItemMeta();
        return ChatColor.stripColor(meta.getDisplayName() + "\n" + String.join("\n", meta.getLore()));
    }

    void ticks(int count) {
        // Each call runs exactly one scheduler tick, so timed tasks such as saves and hologram
        // removal happen only when a test asks for them.
        for (int i = 0; i < count; i++) server.getScheduler().tick();
    }
}
