/* Stand-in for the Bukkit API's ItemMeta: name, lore, enchantments, flags, model data and persistent data. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;
    private PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lines) { lore = lines == null ? null : new ArrayList<>(lines); }

    /**
     * ignoreLevelRestriction is ignored, accepting any level; true only for a new enchantment,
     * while Bukkit also returns true on a changed level and refuses out-of-range levels without
     * it.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public void setCustomModelData(Integer data) { customModelData = data; }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
