/*
 * Drives the /lorlemex command from the console and as players. It checks the files written at
 * startup, periodic and shutdown saving, help, info, reload, give and profile output. It also
 * covers experience edits, prestige limits, tab completion, and progress surviving quit, join and
 * restart. Results are read from player data, saved YAML and the last message each sender got.
 */
package com.lorlemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorlemex.data.PlayerData;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The plug-in's start and the /lorlemex command (issue 2). */
class CommandTest extends ServerTest {

    /**
     * Looks up data by the offline player's UUID, so it also works for players who never joined,
     * such as Alex in the profile test.
     */
    private PlayerData data(String name) {
        return plugin.getPlayerDataManager().get(server.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void startWritesFilesAndSavesPeriodicallyAndOnStop() throws Exception {
        File dataFolder = new File(folder, "plugins/Lorlemex");
        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertTrue(new File(dataFolder, "lang.yml").isFile());
        assertNotNull(server.getPluginCommand("lorlemex"));
        assertNotNull(plugin.getHookManager().vault());

        // The file does not exist straight after the command, so saving waits for a scheduled
        // task. Running 100 ticks is enough for that task to write 40.
        run("join Steve", "lorlemex addxp Steve 40");
        File saved = new File(dataFolder, "playerdata/" + player("Steve").getUniqueId() + ".yml");
        assertFalse(saved.exists());
        ticks(100);
        assertEquals(40.0, YamlConfiguration.loadConfiguration(saved).getDouble("experience", 0));
        run("lorlemex addxp Steve 10");
        // Stopping writes the unsaved extra 10, so the file then holds 50.
        server.stop();
        assertEquals(50.0, YamlConfiguration.loadConfiguration(saved).getDouble("experience", 0));
        // Starts a fresh server so that the @AfterEach stop has a live server to stop.
        start();
    }

    @Test
    void helpInfoAndVersion() {
        List<String> help = plugin.getLang().getList("help");
        for (String line : new String[]{"lorlemex", "lorlemex help", "lorlemex nonsense"}) {
            // The console's messages are cleared for each input, so that only this command's
            // output is compared with the help list. The bare command, help and an unknown
            // subcommand must all print exactly that list.
            server.getConsoleSender().getMessages().clear();
            run(line);
            assertEquals(help, server.getConsoleSender().getMessages());
        }
        run("lorlemex info");
        assertTrue(last(null).startsWith("LorlemexV2 - Harvester hoe plugin"));
        run("lorlemex version");
        assertEquals("LorlemexV2 version 2.0.0", last(null));
    }

    @Test
    void reloadRereadsLangAndNeedsAdmin() throws Exception {
        File lang = new File(plugin.getDataFolder(), "lang.yml");
        // The message is edited on disk before reload, which proves that reload reads lang.yml
        // again rather than using a cached copy.
        Files.writeString(lang.toPath(), Files.readString(lang.toPath())
                .replace("Configuration and messages reloaded.", "Reloaded it all."));
        run("lorlemex reload");
        assertEquals("[Lorlemex] Reloaded it all.", last(null));

        // The "as Steve" prefix runs the command as the player, who has no admin permission.
        run("join Steve", "as Steve lorlemex reload");
        assertEquals(lang("commands.no-permission"), last("Steve"));
    }

    @Test
    void giveHandsAConfiguredHarvester() {
        run("join Steve", "lorlemex give Steve");
        assertTrue(plugin.getItemManager().isHarvester(hand("Steve")));
        assertEquals(plugin.getConfigManager().getItemMaterial(), hand("Steve").getType());
        // A fresh harvester starts in autosell mode with 0 uses.
        assertTrue(display("Steve").startsWith("Harvester (Autosell) x1\nMode: Autosell\nUses: 0"));
        assertEquals(lang("harvester.given"), last("Steve"));
        assertEquals("[Lorlemex] Gave a harvester to Steve.", last(null));

        // Bob never joined, so give refuses him.
        run("lorlemex give Bob");
        assertEquals("[Lorlemex] Player Bob is not online.", last(null));
    }

    @Test
    void profileShowsOfflinePlayersAndNeedsANameFromTheConsole() {
        data("Alex").setLevel(3);
        run("lorlemex profile Alex");
        List<String> shown = server.getConsoleSender().getMessages();
        // Colour codes are not stripped here: the fourth line from the end shows level 3 of the
        // maximum 100.
        assertTrue(shown.get(shown.size() - 4).contains("Level: \u00a7e3\u00a77/\u00a7e100"));

        run("lorlemex level");
        assertEquals(lang("commands.player-only"), last(null));
    }

    @Test
    void experienceEdits() {
        // Level 0 needs 100 experience (see RulesTest), so 150 gives level 1 with 50 left over.
        run("join Steve", "lorlemex addxp Steve 150");
        assertEquals(1, data("Steve").getLevel());
        assertEquals(50.0, data("Steve").getExperience(), 1e-9);
        // Removing 80 from 50 stops at 0 instead of going negative.
        run("lorlemex removexp Steve 80");
        assertEquals(0.0, data("Steve").getExperience());
        run("lorlemex setxp Steve 42");
        assertEquals(42.0, data("Steve").getExperience());
        run("lorlemex setxp Steve lots");
        assertEquals("[Lorlemex] lots is not a valid number.", last(null));
        run("lorlemex addxp Steve");
        assertEquals("Usage: /lorlemex addxp <player> <amount>", last(null));
    }

    @Test
    void prestigeNeedsMaxLevelAndStopsAtMaxPrestige() {
        run("join Steve", "as Steve lorlemex prestige");
        assertEquals("[Lorlemex] You need level 100 to prestige.", last("Steve"));

        // 100000000 experience is enough for the maximum level 100. Prestige then resets the level
        // to 0 and raises prestige to 1.
        run("lorlemex addxp Steve 100000000", "lorlemex prestige Steve");
        assertEquals(lang("prestige.success").replace("%prestige%", "1"), last("Steve"));
        assertEquals(1, data("Steve").getPrestige());
        assertEquals(0, data("Steve").getLevel());

        // At prestige 10 with level 0, the reply is max-reached and not the level-100 message. The
        // maximum-prestige check therefore comes before the level check.
        data("Steve").setPrestige(10);
        run("lorlemex prestige Steve");
        assertEquals(lang("prestige.max-reached"), last("Steve"));
    }

    @Test
    void tabCompletesSubcommandsAndOnlineNames() {
        run("join Steve", "join Sam");
        // Suggestions are filtered by prefix and keep their order: subcommands in their listed
        // order, and names in join order.
        assertEquals(List.of("profile", "prestige"), server.tabComplete(player("Steve"), "lorlemex p"));
        assertEquals(List.of("Steve", "Sam"), server.tabComplete(player("Steve"), "lorlemex give S"));
        assertEquals(List.of(), server.tabComplete(player("Steve"), "lorlemex xp S"));
    }

    @Test
    void progressSurvivesQuitJoinAndRestart() throws Exception {
        // 130 experience gives level 1 with 30 left over. Quitting writes the file at once.
        run("join Steve", "lorlemex addxp Steve 130", "quit Steve");
        File saved = new File(plugin.getDataFolder(), "playerdata/" + data("Steve").getUuid() + ".yml");
        assertEquals(1, YamlConfiguration.loadConfiguration(saved).getInt("level"));
        run("join Steve");
        assertEquals(1, plugin.getPlayerDataManager().get(player("Steve")).getLevel());
        // The restart empties memory, so the values that follow can only come from the saved file.
        restart();
        run("join Steve");
        PlayerData data = plugin.getPlayerDataManager().get(player("Steve"));
        assertEquals(1, data.getLevel());
        assertEquals(30.0, data.getExperience(), 1e-9);
    }
}
