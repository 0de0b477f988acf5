package com.lorlemex.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;

/**
 * Maps crop Material blocks to their crop key.
 * Also provides utility methods for checking if a crop is harvestable/ripe.
 */
public final class CropMaterialMapper {

    /**
     * Keys are block materials, not item materials; a CARROT item, for example, returns null here.
     */
    private static final Map<Material, String> MATERIAL_TO_CROP = new HashMap<>();

    static {
        MATERIAL_TO_CROP.put(Material.SUGAR_CANE, "sugarcane");
        MATERIAL_TO_CROP.put(Material.BAMBOO,      "bamboo");
        MATERIAL_TO_CROP.put(Material.CARROTS,     "carrot");
        MATERIAL_TO_CROP.put(Material.POTATOES,    "potato");
        MATERIAL_TO_CROP.put(Material.WHEAT,       "wheat");
        MATERIAL_TO_CROP.put(Material.NETHER_WART, "netherwart");
        MATERIAL_TO_CROP.put(Material.BEETROOTS,   "beetroot");
        MATERIAL_TO_CROP.put(Material.COCOA,       "cocoa");
        MATERIAL_TO_CROP.put(Material.SWEET_BERRY_BUSH, "sweetberry");
        MATERIAL_TO_CROP.put(Material.MELON,       "melon");
        MATERIAL_TO_CROP.put(Material.PUMPKIN,     "pumpkin");
    }

    private CropMaterialMapper() {}

    /** Returns the crop key for the given material, or null if not a tracked crop. */
    public static String cropKeyFor(Material material) {
        return MATERIAL_TO_CROP.get(material);
    }

    /** Returns true if this material is any tracked crop. */
    public static boolean isTrackedCrop(Material material) {
        return MATERIAL_TO_CROP.containsKey(material);
    }

    /**
     * Returns the item a crop block yields: carrots, potatoes, beetroots, cocoa and sweet berry
     * bushes are blocks with no item form of their own. Any other material is its own item.
     */
    public static Material itemFor(Material material) {
        return switch (material) {
            case CARROTS -> Material.CARROT;
            case POTATOES -> Material.POTATO;
            case BEETROOTS -> Material.BEETROOT;
            case COCOA -> Material.COCOA_BEANS;
            case SWEET_BERRY_BUSH -> Material.SWEET_BERRIES;
            default -> material;
        };
    }

    /**
     * Returns true if the block is at full maturity (harvest-ready).
     * For ageable crops checks age >= maximum age, for levelled blocks level >= maximum level.
     * Melon, pumpkin, sugar cane, bamboo and any other block always return true.
     */
    public static boolean isRipe(Block block) {
        Material material = block.getType();
        if (material == Material.MELON || material == Material.PUMPKIN) return true;
        // Sugar cane and bamboo carry an age that tracks growth ticks rather than maturity, so
        // they must return before the Ageable check.
        if (material == Material.SUGAR_CANE || material == Material.BAMBOO) return true;

        BlockData data = block.getBlockData();
        // Wheat, carrots, potatoes, beetroots, nether wart, cocoa and berry bushes all land here.
        // Each has its own maximum age.
        if (data instanceof Ageable ageable) {
            return ageable.getAge() >= ageable.getMaximumAge();
        }
        if (data instanceof Levelled levelled) {
            return levelled.getLevel() >= levelled.getMaximumLevel();
        }
        // Blocks with neither kind of data, including untracked ones, count as ripe.
        return true;
    }

    /**
     * Resets an ageable crop block to age 0 (replanting).
     * No-op for non-ageable blocks.
     */
    public static void replant(Block block) {
        BlockData data = block.getBlockData();
        // Non-ageable blocks are left unchanged.
        if (data instanceof Ageable ageable) {
            ageable.setAge(0);
            // getBlockData returns a copy, so the new age only reaches the world once it is
            // written back.
            block.setBlockData(ageable);
        }
    }
}
