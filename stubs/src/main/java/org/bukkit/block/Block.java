/* Stand-in for the Bukkit API's Block: a material and, for crops, an age, at one place in the world. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private int age;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return type; }

    /**
     * Applies no physics, whereas Bukkit's setType updates neighbouring blocks by default.
     */
    public void setType(Material type) {
        this.type = type;
        this.age = 0;
    }

    /** A copy of the block's state; changes reach the world only through setBlockData. */
    public BlockData getBlockData() {
        Material material = type;
        // Only crops yield Ageable data, and no block yields Levelled data as Bukkit's water and
        // lava would.
        return material.maximumAge < 0 ? () -> material : new AgeData(material, age);
    }

    public void setBlockData(BlockData data) {
        type = data.getMaterial();
        age = data instanceof Ageable ageable ? ageable.getAge() : 0;
    }

    private static final class AgeData implements Ageable {
        private final Material material;
        private int age;

        AgeData(Material material, int age) {
            this.material = material;
            this.age = age;
        }

        @Override public Material getMaterial() { return material; }
        @Override public int getAge() { return age; }
        @Override public void setAge(int age) { this.age = age; }
        @Override public int getMaximumAge() { return material.maximumAge; }
    }
}
