/* Stand-in for the Bukkit API's JavaPlugin: a plug-in's data folder, config.yml, bundled resources, logger and commands. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before onEnable, as a server's plug-in loader does. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = Server.createLogger(description.getName());
    }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}

    @Override
    public String getName() { return description.getName(); }

    @Override
    public Logger getLogger() { return logger; }

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    public File getDataFolder() { return dataFolder; }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public InputStream getResource(String filename) { return classLoader.getResourceAsStream(filename); }

    /** Copies a bundled resource into the data folder; an existing file is kept unless replace is set. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // An existing file is skipped silently here, while Bukkit logs a warning that it already
        // exists.
        if (out.exists() && !replace) return;
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + out + ": " + e);
        }
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream in = getResource("config.yml")) {
            if (in == null) return;
            YamlConfiguration defaults = new YamlConfiguration();
            defaults.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            config.setDefaults(defaults);
        } catch (IOException e) {
            logger.severe("Could not read the bundled config.yml: " + e);
        }
    }
}
