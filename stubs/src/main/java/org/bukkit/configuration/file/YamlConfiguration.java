/* Stand-in for the Bukkit API's YamlConfiguration: YAML read and written through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object root = new Yaml().load(contents);
        if (root instanceof Map<?, ?> values) values.forEach((k, v) -> set(String.valueOf(k), v));
    }

    /** Reads the file; a missing or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (IOException | RuntimeException e) {
            System.out.println("[ERROR] Cannot load " + file + ": " + e);
        }
        return config;
    }
}
