/* Stand-in for the Bukkit API's PersistentDataContainer: typed values kept per NamespacedKey. */
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) { values.put(key, value); }

    public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    /** The value under the key, or null when there is none of that type. */
    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
    }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
