/* Stand-in for the Bukkit API's ConfigurationSection: nested values found by dotted paths, with defaults. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    /** Values missing here are read from the defaults. */
    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    public Object get(String path) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1 && section != null; i++) {
            section = section.map.get(parts[i]) instanceof ConfigurationSection s ? s : null;
        }
        Object value = section == null ? null : section.map.get(parts[parts.length - 1]);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                child = new ConfigurationSection();
                section.map.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String last = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(last);
        } else if (value instanceof Map<?, ?> values) {
            ConfigurationSection child = new ConfigurationSection();
            values.forEach((k, v) -> child.set(String.valueOf(k), v));
            section.map.put(last, child);
        } else {
            section.map.put(last, value);
        }
    }

    public boolean contains(String path) { return get(path) != null; }

    /** The keys of this section; deep listing is not needed by the plug-in. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Any non-null element becomes text here, even a nested map or list, while Bukkit
            // keeps only strings, characters, booleans and numbers and skips other elements.
            for (Object value : values) if (value != null) out.add(String.valueOf(value));
        }
        return out;
    }

    /** This section as plain nested maps, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return out;
    }
}
