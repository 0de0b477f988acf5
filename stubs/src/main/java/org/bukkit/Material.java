/*
 * Stand-in for the Bukkit API's Material: the materials the plug-in and the stand-in server use; crops carry
 * their maximum age. Carrots, potatoes, beetroots, cocoa and sweet berry bushes are blocks with no item form.
 */
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, COARSE_DIRT, PODZOL, FARMLAND, DIAMOND,
    WOODEN_HOE, STONE_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE, NETHERITE_HOE,
    WHEAT(7), CARROTS(7), POTATOES(7), BEETROOTS(3), NETHER_WART(3), SWEET_BERRY_BUSH(3), COCOA(2),
    SUGAR_CANE(15), BAMBOO(1), MELON, PUMPKIN,
    CARROT, POTATO, BEETROOT, COCOA_BEANS, SWEET_BERRIES;

    /** The highest age of an ageable block, or -1 for a block that has no age. */
    public final int maximumAge;

    Material() { this(-1); }

    Material(int maximumAge) { this.maximumAge = maximumAge; }

    public boolean isAir() { return this == AIR; }

    public boolean isItem() {
        return this != AIR && this != CARROTS && this != POTATOES && this != BEETROOTS && this != COCOA
                && this != SWEET_BERRY_BUSH;
    }

    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase().replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
