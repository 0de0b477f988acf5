/* Stand-in for the Bukkit API's Enchantment: the enchantments the plug-in names. */
package org.bukkit.enchantments;

public final class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment("durability");

    private final String key;

    private Enchantment(String key) { this.key = key; }

    @Override
    public String toString() { return key; }
}
