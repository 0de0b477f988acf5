/*
 * Pins down the rules the harvester features use. These are the experience curve and maximum
 * level, prestige without the maximum level, and number formatting. They also include scanning
 * numeric permissions, the mode cycle order, ripeness by maximum age, and rolling drop amounts.
 */
package com.lorlemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlemex.config.CropData;
import com.lorlemex.item.HarvesterMode;
import com.lorlemex.util.CropMaterialMapper;
import com.lorlemex.util.NumberUtil;
import com.lorlemex.util.PermissionScanUtil;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends ServerTest {

    @Test
    void levelCurveAndMaxLevel() {
        // Level 0 needs 100 and level 2 needs 100 × 2^1.35. A huge grant stops at level 100 with 0
        // experience, and after that addExperience returns false.
        assertEquals(100.0, plugin.getConfigManager().xpRequiredForLevel(0));
        assertEquals(100.0 * Math.pow(2, 1.35), plugin.getConfigManager().xpRequiredForLevel(2), 1e-9);
        run("join Steve", "lorlemex addxp Steve 100000000");
        assertEquals(100, plugin.getPlayerDataManager().get(player("Steve")).getLevel());
        assertEquals(0.0, plugin.getPlayerDataManager().get(player("Steve")).getExperience());
        assertFalse(plugin.getPlayerDataManager().addExperience(player("Steve"), 500));
    }

    @Test
    void prestigeWithoutMaxLevelWhenNotRequired() throws Exception {
        config("prestige.requireMaxLevel", false);
        run("join Steve", "as Steve lorlemex prestige");
        assertEquals(1, plugin.getPlayerDataManager().get(player("Steve")).getPrestige());
    }

    @Test
    void numberFormats() {
        // Style 1 gives grouped digits with two decimals. Style 2 gives one decimal with k or M,
        // and plain digits below 1000. A bar showing 5 of 10 over 4 cells fills 2 cells.
        assertEquals("1,234,567.89", NumberUtil.format(1234567.891, 1));
        assertEquals("1.2M", NumberUtil.format(1234567, 2));
        assertEquals("-1.5k", NumberUtil.format(-1500, 2));
        assertEquals("999", NumberUtil.format(999, 2));
        assertEquals("&a||&7||", NumberUtil.progressBar(5, 10, 4, "|", "&a", "&7"));
    }

    @Test
    void permissionScanPicksMinOrMax() {
        // The non-numeric "many" and the different prefix "tax2" are ignored. MIN picks 5 and MAX
        // picks 20, in either letter case, and no match gives the default 7.
        run("join Steve", "perm Steve lorlemex.tax.20", "perm Steve lorlemex.tax.5",
                "perm Steve lorlemex.tax.many", "perm Steve lorlemex.tax2.1");
        assertEquals(5, PermissionScanUtil.scanIntegerPermission(player("Steve"), "lorlemex.tax", "MIN", 0));
        assertEquals(20, PermissionScanUtil.scanIntegerPermission(player("Steve"), "lorlemex.tax", "max", 0));
        assertEquals(7, PermissionScanUtil.scanIntegerPermission(player("Steve"), "lorlemex.moneyboost", "MAX", 7));
    }

    @Test
    void modeOrderSkipsDisabledModes() {
        // The cycle is autosell, autocollect, dirtdigger, then autosell again. The boolean
        // arguments skip disabled modes, as the second one does for autocollect here, and an
        // unknown name gives AUTOSELL.
        assertEquals(HarvesterMode.AUTOCOLLECT, HarvesterMode.AUTOSELL.next(true, true, true));
        assertEquals(HarvesterMode.AUTOSELL, HarvesterMode.DIRTDIGGER.next(true, true, true));
        assertEquals(HarvesterMode.DIRTDIGGER, HarvesterMode.AUTOSELL.next(true, false, true));
        assertEquals(HarvesterMode.AUTOSELL, HarvesterMode.AUTOSELL.next(true, false, false));
        assertEquals(HarvesterMode.AUTOSELL, HarvesterMode.fromString("bogus"));
    }

    @Test
    void ripenessByMaximumAge() {
        // Each crop's maximum age differs, so ripeness is tested at its own maximum and one below
        // it. Sugar cane has no age and always counts as ripe.
        Block block = server.getWorld().getBlockAt(0, 0, 0);
        for (Material crop : new Material[]{Material.WHEAT, Material.BEETROOTS, Material.COCOA}) {
            block.setType(crop);
            Ageable data = (Ageable) block.getBlockData();
            data.setAge(data.getMaximumAge() - 1);
            block.setBlockData(data);
            assertFalse(CropMaterialMapper.isRipe(block), crop.name());
            data.setAge(data.getMaximumAge());
            block.setBlockData(data);
            assertTrue(CropMaterialMapper.isRipe(block), crop.name());
        }
        block.setType(Material.SUGAR_CANE);
        assertTrue(CropMaterialMapper.isRipe(block));
    }

    @Test
    void dropRollsStayInRange() {
        // A fixed seed makes the 200 rolls repeatable. The range 2 to 5 must include both ends, -1
        // bounds give 1, and a minimum above the maximum (5 over 3) gives 5.
        Random random = new Random(1);
        assertEquals(1, new CropData("x", true, 1, -1, -1, 0, 0, -1).rollAmount(random));
        CropData ranged = new CropData("x", true, 1, 2, 5, 0, 0, -1);
        boolean sawMin = false, sawMax = false;
        for (int i = 0; i < 200; i++) {
            int amount = ranged.rollAmount(random);
            assertTrue(amount >= 2 && amount <= 5);
            sawMin |= amount == 2;
            sawMax |= amount == 5;
        }
        assertTrue(sawMin && sawMax);
        assertEquals(5, new CropData("x", true, 1, 5, 3, 0, 0, -1).rollAmount(random));
    }
}
