/*
 * Checks the plugin's hooks during real harvests. It covers WorldGuard regions and skyblock
 * islands blocking non-members, and WorldGuard lookups that fail open. It also covers shop prices
 * replacing the configured worth, job reports, and hologram layout and lifetime for both handlers.
 * Harvest results are read from the wheat's age, Steve's balance, and what the hook classes
 * recorded.
 */
package com.lorlemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.lorlemex.hooks.WorldGuardHook;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import su.nightexpress.excellentjobs.api.JobsAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Region checks, shop prices, job reports and holograms through the hooks (issue 4). */
class HookTest extends ServerTest {

    @BeforeEach
    void harvester() {
        // Every test starts with ripe wheat (age 7) at 0 64 0 and a harvester in Steve's hand.
        run("join Steve", "lorlemex give Steve", "set 0 64 0 WHEAT 7");
    }

    /**
     * Age 7 means the harvest was blocked, and age 0 means it went through and replanted.
     */
    private int age() {
        return ((Ageable) server.getWorld().getBlockAt(0, 64, 0).getBlockData()).getAge();
    }

    /**
     * Collects messages logged to the plugin's logger from this point on, so it must be called
     * before the code that logs.
     */
    private List<String> warnings() {
        List<String> out = new ArrayList<>();
        Logger.getLogger("standin.Lorlemex").addHandler(new Handler() {
            @Override public void publish(LogRecord record) { out.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        });
        return out;
    }

    private List<String> stripped(List<String> lines) {
        return lines.stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void worldGuardRegionsKeepOutNonMembers() {
        run("protect 0 64 0 Alex", "break Steve 0 64 0");
        assertEquals(7, age());
        // Three clicks: two reach dirtdigger, and the third right-clicks the dirt inside a region
        // with no members, which leaves it untilled.
        run("set 1 64 0 DIRT", "protect 1 64 0", "click Steve", "click Steve", "click Steve 1 64 0");
        assertEquals(Material.DIRT, server.getWorld().getBlockAt(1, 64, 0).getType());
        // Once Steve is a member, one click cycles dirtdigger back to autosell, and the harvest
        // goes through.
        run("protect 0 64 0 Alex Steve", "click Steve", "break Steve 0 64 0");
        assertEquals(0, age());
    }

    @Test
    void disabledWorldGuardHookIgnoresRegions() throws Exception {
        config("hooks.worldguard.enabled", false);
        // The hook setting is only read at startup, so the test restarts and then sets up the
        // world again.
        restart();
        run("join Steve", "lorlemex give Steve", "set 0 64 0 WHEAT 7", "protect 0 64 0 Alex", "break Steve 0 64 0");
        assertEquals(0, age());
    }

    @Test
    void skyblockIslandsKeepOutNonMembers() {
        run("island 0 64 0 Alex", "break Steve 0 64 0");
        assertEquals(7, age());
        run("island 0 64 0 Alex Steve", "break Steve 0 64 0");
        assertEquals(0, age());
    }

    @Test
    void lookupErrorsFailOpenWithOneWarning() {
        List<String> warnings = warnings();
        // A fresh hook has its own warned flag. A null location makes every lookup fail.
        WorldGuardHook hook = new WorldGuardHook(plugin);
        assertTrue(hook.canBreak(player("Steve"), null));
        assertTrue(hook.canBreak(player("Steve"), null));
        assertEquals(1, warnings.size());
    }

    @Test
    void shopPriceOverridesConfiguredWorth() throws Exception {
        run("set 1 64 0 SUGAR_CANE", "break Steve 1 64 0");
        assertEquals(1.0, money("Steve"), 1e-9);
        // A shop price of 7.5 replaces the configured 1.0, so the balance goes from 1.0 to 8.5.
        run("price SUGAR_CANE 7.5", "set 1 64 0 SUGAR_CANE", "break Steve 1 64 0");
        assertEquals(8.5, money("Steve"), 1e-9);
        // Shops price the potato item, not the potatoes block.
        config("crops.potato.drops.maximum", 1);
        // With at most 1 potato dropped at the shop price of 3, the balance rises from 8.5 to
        // 11.5.
        run("price POTATO 3", "set 1 64 0 POTATOES 7", "break Steve 1 64 0");
        assertEquals(11.5, money("Steve"), 1e-9);
    }

    @Test
    void jobsHearOfEveryHarvest() {
        // Wheat is harvested in autosell and carrots in autocollect, and both are reported.
        // Breaking stone is not reported.
        run("break Steve 0 64 0", "click Steve", "set 0 64 0 CARROTS 7", "break Steve 0 64 0",
                "set 1 64 0 STONE", "break Steve 1 64 0");
        assertEquals(List.of("Steve WHEAT", "Steve CARROTS"), JobsAPI.BREAKS);
    }

    @Test
    void holographicDisplaysShowsTheLayoutForTheDisplayTime() {
        run("perm Steve lorlemex.tax.50", "set 0 64 0 SUGAR_CANE", "break Steve 0 64 0");
        Hologram hologram = HologramsAPI.HOLOGRAMS.get(0);
        // Sugar cane worth 1 with 50% tax pays +$0.5. The hologram stands at the block's centre,
        // 2.7 blocks up.
        assertEquals(List.of("+$0.5", "Boost: +$0 Tax: -$0.5", "+0.5 XP"), stripped(hologram.getLines()));
        assertEquals("0.5 66.7 0.5", hologram.getLocation().toString());
        // The hologram still exists after 59 ticks and is gone at tick 60.
        ticks(59);
        assertEquals(1, HologramsAPI.HOLOGRAMS.size());
        ticks(1);
        assertTrue(HologramsAPI.HOLOGRAMS.isEmpty());
    }

    @Test
    void cmiShowsTheLayoutForTheDisplayTime() throws Exception {
        config("holograms.settings.handler", "CMI");
        restart();
        // After the click the mode is autocollect, so the hologram shows the count collected
        // instead of money.
        run("join Steve", "lorlemex give Steve", "click Steve", "set 0 64 0 SUGAR_CANE", "break Steve 0 64 0");
        List<CMIHologram> shown = CMI.getInstance().getHologramManager().getHolograms();
        assertEquals(List.of("+1 collected", "+0.25 XP"), stripped(shown.get(0).getLines()));
        assertEquals("0.5 66.7 0.5", shown.get(0).getLocation().toString());
        ticks(60);
        assertTrue(shown.isEmpty());
    }

    @Test
    void missingHologramHandlerWarnsAndHarvestsGoOn() throws Exception {
        config("holograms.settings.handler", "DecentHolograms");
        List<String> warnings = warnings();
        restart();
        // The unknown handler is only warned about at startup, and harvesting still pays and
        // replants.
        assertTrue(warnings.contains("Hologram handler 'DecentHolograms' not found - holograms disabled."));
        run("join Steve", "lorlemex give Steve", "set 0 64 0 WHEAT 7", "break Steve 0 64 0");
        assertEquals(0, age());
        assertTrue(money("Steve") > 0);
        assertTrue(HologramsAPI.HOLOGRAMS.isEmpty());
    }
}
