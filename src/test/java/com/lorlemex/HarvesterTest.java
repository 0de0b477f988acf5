/*
 * Plays the harvester through the registered listeners by setting blocks, breaking or
 * right-clicking them as Steve, and then inspecting the world, money, inventory, item lore and
 * messages. It covers autosell pricing with boost and tax, replanting, and crops that are left
 * alone. It also covers autocollect with a full inventory, dirtdigger, mode cycling, binding and
 * drop confirmation. Each test starts from the config set in the @BeforeEach method.
 */
package com.lorlemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.lorlemex.data.PlayerData;
import com.lorlemex.item.HarvesterMode;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The harvester in play, through the registered listeners (issue 3). */
class HarvesterTest extends ServerTest {

    /**
     * Fixes wheat drops at exactly 2 so that money and item counts are predictable. It also puts
     * Steve's harvester in slot 0.
     */
    @BeforeEach
    void harvester() throws Exception {
        config("crops.wheat.drops.minimum", 2);
        config("crops.wheat.drops.maximum", 2);
        run("join Steve", "lorlemex give Steve");
    }

    /**
     * Gives the block type, followed by the age for ageable blocks, for example "WHEAT 0" for
     * freshly replanted wheat.
     */
    private String block(int x) {
        Block block = server.getWorld().getBlockAt(x, 64, 0);
        return block.getType() + (block.getBlockData() instanceof Ageable a ? " " + a.getAge() : "");
    }

    private HarvesterMode mode() {
        return plugin.getItemManager().getMode(hand("Steve"));
    }

    @Test
    void autosellPaysBoostThenTaxTimesMultiplierAndReplants() {
        PlayerData data = plugin.getPlayerDataManager().get(player("Steve"));
        data.setLevel(10);
        data.setPrestige(1);
        data.setExperience(2237);
        run("perm Steve lorlemex.moneyboost.50", "perm Steve lorlemex.tax.10",
                "set 0 64 0 WHEAT 7", "break Steve 0 64 0");
        // 2 x 2.0 = 4, +50% = 6, -10% of 6 = 5.4, x (1 + 10 x 0.02 + 1 x 0.1) = 7.02
        assertEquals(7.02, money("Steve"), 1e-9);
        // The ripe wheat is replanted at age 0 instead of being removed.
        assertEquals("WHEAT 0", block(0));
        // 2237 experience at level 10 is enough for this one harvest's experience to reach level
        // 11.
        assertEquals(11, data.getLevel());
        assertEquals("[Lorlemex] Your harvester reached level 11!", last("Steve"));
        assertTrue(display("Steve").contains("Uses: 1\n"));
        // The boost is 50% of 4, which is $2. The tax is 10% of the boosted 6, which is $0.6.
        assertEquals("Boost: +$2 Tax: -$0.6", ChatColor.stripColor(HologramsAPI.HOLOGRAMS.get(0).getLines().get(1)));
    }

    @Test
    void unripeUntrackedAndDisabledCropsAreLeftToVanilla() throws Exception {
        config("crops.carrot.enabled", false);
        // Unripe wheat (age 6), stone, disabled carrots, and ripe wheat broken once autosell is
        // off all end as AIR. They break normally, with no pay and no use counted.
        run("set 0 64 0 WHEAT 6", "break Steve 0 64 0", "set 1 64 0 STONE", "break Steve 1 64 0",
                "set 2 64 0 CARROTS 7", "break Steve 2 64 0");
        config("modes.autosell.enabled", false);
        run("set 3 64 0 WHEAT 7", "break Steve 3 64 0");
        assertEquals("AIR AIR AIR AIR", block(0) + " " + block(1) + " " + block(2) + " " + block(3));
        assertEquals(0.0, money("Steve"));
        assertTrue(display("Steve").contains("Uses: 0\n"));
    }

    @Test
    void cropsWithoutReplantAreCleared() {
        // Sugar cane is not replanted, so the block is cleared but still sold for 1.0.
        run("set 0 64 0 SUGAR_CANE", "break Steve 0 64 0");
        assertEquals("AIR", block(0));
        assertEquals(1.0, money("Steve"), 1e-9);
    }

    @Test
    void autocollectFillsTheInventoryThenDropsOrWarns() throws Exception {
        // A right-click in the air switches autosell to autocollect. The 2 wheat go to slot 1
        // because slot 0 holds the harvester.
        run("click Steve", "set 0 64 0 WHEAT 7", "break Steve 0 64 0");
        assertEquals(Material.WHEAT, player("Steve").getInventory().getItem(1).getType());
        assertEquals(2, player("Steve").getInventory().getItem(1).getAmount());
        assertEquals(1.0, plugin.getPlayerDataManager().get(player("Steve")).getExperience());
        assertEquals(0.0, money("Steve"));

        // 2240 stone is 35 stacks of 64, which fills every slot except the harvester's. The
        // carrots then fall to the ground.
        run("item Steve STONE 2240", "set 0 64 0 CARROTS 7", "break Steve 0 64 0");
        assertEquals(Material.CARROT, server.getWorld().getDroppedItems().get(0).getItemStack().getType());

        config("fullInventory.dropItems", false);
        // Once dropping is switched off, the earlier carrot is still the only item on the ground,
        // and the player is warned instead.
        run("set 0 64 0 CARROTS 7", "break Steve 0 64 0");
        assertEquals(1, server.getWorld().getDroppedItems().size());
        assertEquals(lang("harvester.inventory-full"), last("Steve"));
    }

    @Test
    void dirtdiggerCountsDirtBreaksAndTillsDirt() {
        // Two clicks reach dirtdigger. Over the sand break, the stone break and the right-click on
        // grass, Uses reaches 2 and the grass becomes farmland.
        run("click Steve", "click Steve", "set 0 64 0 SAND", "break Steve 0 64 0", "set 1 64 0 STONE",
                "break Steve 1 64 0", "set 2 64 0 GRASS_BLOCK", "click Steve 2 64 0");
        assertEquals("AIR FARMLAND", block(0) + " " + block(2));
        assertTrue(display("Steve").contains("Uses: 2\n"));
    }

    @Test
    void rightClickingTheAirCyclesTheEnabledModes() throws Exception {
        run("click Steve");
        assertEquals(HarvesterMode.AUTOCOLLECT, mode());
        assertEquals("[Lorlemex] Harvester mode set to AUTOCOLLECT.", last("Steve"));
        assertTrue(display("Steve").startsWith("Harvester (Autocollect) x1\nMode: Autocollect"));

        config("modes.dirtdigger.enabled", false);
        // With dirtdigger disabled, autocollect wraps straight back to autosell.
        run("click Steve");
        assertEquals(HarvesterMode.AUTOSELL, mode());

        config("modes.autocollect.enabled", false);
        // When no other mode is enabled, the mode stays the same and the player is told so.
        run("click Steve");
        assertEquals(HarvesterMode.AUTOSELL, mode());
        assertEquals(lang("harvester.mode-disabled"), last("Steve"));

        config("modes.autocollect.enabled", true);
        config("modes.requirePermissions", true);
        // Once permissions are required, Steve cannot switch to autocollect until he has
        // lorlemex.modes.autocollect.
        run("click Steve");
        assertEquals(HarvesterMode.AUTOSELL, mode());
        run("perm Steve lorlemex.modes.autocollect", "click Steve");
        assertEquals(HarvesterMode.AUTOCOLLECT, mode());
    }

    @Test
    void bindingBindsAndKeepsOthersOut() throws Exception {
        config("harvesterBinding.settings.enabled", true);
        config("harvesterBinding.settings.disableUsageEntirely.enabled", true);
        // Binding happens on use, even on stone, and the owner's name is added to the lore.
        run("set 0 64 0 STONE", "break Steve 0 64 0");
        assertEquals(player("Steve").getUniqueId(), plugin.getItemManager().getOwner(hand("Steve")));
        assertTrue(display("Steve").endsWith("Owner: Steve"));

        run("join Alex", "lorlemex give Alex");
        assertEquals(player("Alex").getUniqueId(), plugin.getItemManager().getOwner(hand("Alex")));
        // Alex holds Steve's bound harvester in slot 0. The harvest is refused and the wheat stays
        // at age 7.
        player("Alex").getInventory().setItem(0, hand("Steve"));
        run("set 1 64 0 WHEAT 7", "break Alex 1 64 0");
        assertEquals(lang("harvester.not-owner"), last("Alex"));
        assertEquals("WHEAT 7", block(1));
    }

    @Test
    void droppingAHarvesterNeedsASecondDropInTime() throws Exception {
        // The first drop only asks for confirmation, and the second drop within the time limit
        // lets the item go. Items that are not harvesters drop at once.
        run("drop Steve");
        assertNotNull(hand("Steve"));
        assertEquals("[Lorlemex] Drop the harvester again within 10 seconds to confirm.", last("Steve"));
        run("drop Steve");
        assertNull(hand("Steve"));
        run("item Steve DIAMOND", "drop Steve");
        assertNull(hand("Steve"));

        config("confirmDrop.timeout", 0);
        run("lorlemex give Steve", "drop Steve");
        // With a timeout of 0, the confirmation has expired after the sleep, so the second drop
        // counts as a new first drop.
        Thread.sleep(5);
        run("drop Steve");
        assertNotNull(hand("Steve"));
    }
}
