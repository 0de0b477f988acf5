/* Stand-in for the Bukkit API's PersistentDataType: the value types the plug-in stores. */
package org.bukkit.persistence;

public final class PersistentDataType<Z> {

    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);

    private final Class<Z> complexType;

    private PersistentDataType(Class<Z> complexType) { this.complexType = complexType; }

    public Class<Z> getComplexType() { return complexType; }
}
