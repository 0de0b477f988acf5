/*
 * Stand-in for a Minecraft server running the Bukkit API. It loads a plug-in the way a server does
 * (plugin.yml, main class, data folder plugins/<name>/, onEnable; onDisable on stop), keeps the online
 * players and one world, runs commands from plugin.yml, and installs the stand-ins of the plug-ins that
 * Lorlemex hooks into.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.Zrips.CMI.CMI;
import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import net.milkbowl.vault.economy.Economy;
import su.nightexpress.excellentjobs.api.JobsAPI;
import su.nightexpress.excellentshops.api.ShopsAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final World world = new World();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** A server whose plug-ins keep their data under root/plugins/. */
    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
        installStandIns();
    }

    private void installStandIns() {
        ShopsAPI.PRICES.clear();
        JobsAPI.BREAKS.clear();
        HologramsAPI.HOLOGRAMS.clear();
        SuperiorSkyblockAPI.getGrid().clear();
        JavaPlugin vault = addStandIn(new JavaPlugin() {}, "Vault");
        servicesManager.register(Economy.class, new Economy(), vault, ServicePriority.Normal);
        addStandIn(new WorldGuardPlugin(), "WorldGuard");
        addStandIn(new JavaPlugin() {}, "SuperiorSkyblock2");
        addStandIn(new JavaPlugin() {}, "ExcellentShops");
        addStandIn(new JavaPlugin() {}, "ExcellentJobs");
        addStandIn(new JavaPlugin() {}, "HolographicDisplays");
        addStandIn(new CMI(), "CMI");
    }

    private JavaPlugin addStandIn(JavaPlugin plugin, String name) {
        PluginDescriptionFile description = new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName());
        plugin.init(this, description, new File(root, "plugins/" + name), getClass().getClassLoader());
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public Plugin loadPlugin(ClassLoader loader) throws Exception {
        YamlConfiguration yml = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml found");
            yml.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Reads only the name, version, main class and each command's usage; unlike a real server,
        // it ignores dependencies, aliases and permissions in plugin.yml.
        PluginDescriptionFile description = new PluginDescriptionFile(
                yml.getString("name"), yml.getString("version"), yml.getString("main"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        ConfigurationSection declared = yml.getConfigurationSection("commands");
        if (declared != null) {
            for (String name : declared.getKeys(false)) {
                commands.put(name.toLowerCase(), new PluginCommand(name, declared.getString(name + ".usage")));
            }
        }
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader);
        createLogger("Server").info("Enabling " + description.getName() + " v" + description.getVersion());
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Disables every plug-in, as a server does on stop. */
    public void stop() {
        createLogger("Server").info("Stopping the server");
        // Only disables plug-ins, whereas a real stop also kicks players and saves worlds.
        pluginManager.disablePlugins();
    }

    /** A logger that prints "[LEVEL] [name] message" to standard output. */
    public static Logger createLogger(String name) {
        Logger logger = Logger.getLogger("standin." + name);
        if (logger.getHandlers().length == 0) {
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                }

                @Override public void flush() {}
                @Override public void close() {}
            });
        }
        return logger;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public World getWorld() { return world; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** The player joins with an offline-mode UUID made from the name. */
    public Player join(String name) {
        // Always gives an offline-mode UUID, as an offline-mode server does; an online-mode server
        // would use the account's own UUID.
        Player player = new Player(offlineUuid(name), name);
        players.put(name.toLowerCase(), player);
        names.put(player.getUniqueId(), name);
        createLogger("Server").info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void quit(String name) {
        Player player = players.remove(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("No online player " + name);
        createLogger("Server").info(name + " left the game");
        pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

    public Player getPlayer(UUID uuid) {
        for (Player player : players.values()) if (player.getUniqueId().equals(uuid)) return player;
        return null;
    }

    /**
     * Returns a copy, whereas Bukkit's getOnlinePlayers returns an unmodifiable view.
     */
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) return online;
        // Never looks up the account, so any unknown name gets an offline-mode UUID.
        return new OfflinePlayer(offlineUuid(name), name);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player online = getPlayer(uuid);
        return online != null ? online : new OfflinePlayer(uuid, names.get(uuid));
    }

    /** Runs a command line (without the slash) as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of a command line; a line ending in a space completes an empty word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) return new ArrayList<>();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
