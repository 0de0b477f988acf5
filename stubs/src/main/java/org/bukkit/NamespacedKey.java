/* Stand-in for the Bukkit API's NamespacedKey: a plug-in's namespace and a key, equal by both. */
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String name;

    public NamespacedKey(Plugin plugin, String key) {
        this.name = plugin.getName().toLowerCase() + ":" + key.toLowerCase();
    }

    @Override
    public boolean equals(Object other) { return other instanceof NamespacedKey k && k.name.equals(name); }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return name; }
}
