/* Stand-in for ExcellentShops' API: sell prices set from the console. */
package su.nightexpress.excellentshops.api;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public final class ShopsAPI {

    /** Sell price per material (stand-in only). */
    public static final Map<Material, Double> PRICES = new EnumMap<>(Material.class);

    private ShopsAPI() {}

    /** The sell price of one item, or null when no shop sells it. */
    public static Double getSellPrice(Material material) {
        Double price = PRICES.get(material);
        System.out.println("[ExcellentShops] sell price of " + material + ": " + (price == null ? "none" : price));
        return price;
    }
}
