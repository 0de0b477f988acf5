/*
 * Loads lang.yml from the data folder, writing the bundled copy first if none exists, and returns
 * messages with the config prefix inserted and then passed through ColorUtil.c. load() takes the
 * prefix from the config manager, so the config must be loaded first, or the null prefix makes
 * String.replace throw in every lookup.
 */
package com.lorlemex.config;

import com.lorlemex.Lorlemex;
import com.lorlemex.util.ColorUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LangManager {

    private final Lorlemex plugin;
    private FileConfiguration cfg;
    private String prefix;

    public LangManager(Lorlemex plugin) {
        this.plugin = plugin;
    }

    public void load() {
        File file = new File(plugin.getDataFolder(), "lang.yml");
        if (!file.exists()) plugin.saveResource("lang.yml", false);
        cfg = YamlConfiguration.loadConfiguration(file);
        prefix = plugin.getConfigManager().getPrefix();
    }

    public String get(String path) {
        // A missing path yields a visible "[missing: path]" text instead of null, so callers never
        // get null back.
        String raw = cfg.getString(path, "&c[missing: " + path + "]");
        return ColorUtil.c(raw.replace("%prefix%", prefix));
    }

    /** Replace {0},{1},... placeholders and %key% placeholders given as key/value pairs. */
    public String get(String path, Object... replacements) {
        // Replacements are applied after ColorUtil.c has already run on the template, so inserted
        // values do not pass through it.
        String raw = get(path);
        for (int i = 0; i < replacements.length; i++) {
            // Every argument fills its positional slot: get(p, "player", "Steve") puts "player"
            // into {0} and "Steve" into {1}.
            raw = raw.replace("{" + i + "}", String.valueOf(replacements[i]));
        }
        // Arguments are also read as key/value pairs; in the same call %player% becomes "Steve".
        // With an odd count the last argument is used only as a positional value, and a non-String
        // key skips its pair.
        for (int i = 0; i < replacements.length - 1; i += 2) {
            if (replacements[i] instanceof String k) raw = raw.replace("%" + k + "%", String.valueOf(replacements[i + 1]));
        }
        return raw;
    }

    public List<String> getList(String path) {
        return cfg.getStringList(path).stream()
                .map(s -> ColorUtil.c(s.replace("%prefix%", prefix)))
                .collect(Collectors.toList());
    }

    /**
     * Converts the raw prefix on each call, matching what get() inserts before its own conversion.
     */
    public String prefix() { return ColorUtil.c(prefix); }
}
