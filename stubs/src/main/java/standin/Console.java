/*
 * The stand-in server's console: starts a stand-in server (org.bukkit.Server) in the working directory with
 * the plug-in jars named on the command line, then reads one line at a time from standard input and ticks
 * the scheduler 20 times a second. The lines are listed in the README. The end of the input stops the server.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.bgsoftware.superiorskyblock.api.SuperiorSkyblockAPI;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import net.milkbowl.vault.economy.Economy;
import su.nightexpress.excellentshops.api.ShopsAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

    private final Server server;

    public Console(Server server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.loadPlugin(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.out.println("Console input failed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        Console console = new Console(server);
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!console.run(line)) return;
            }
            server.getScheduler().tick();
            Thread.sleep(50);
        }
    }

    /** Runs one console line; returns false once the server has stopped. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "stop" -> {
                    server.stop();
                    return false;
                }
                case "as" -> server.dispatchCommand(player(w[1]), rest(line, 2));
                case "tab" -> System.out.println("[tab] " + String.join(", ", server.tabComplete(player(w[1]), rest(line, 2))));
                case "join" -> server.join(w[1]);
                case "quit" -> server.quit(w[1]);
                case "perm" -> player(w[1]).grant(w[2]);
                case "item" -> player(w[1]).getInventory().addItem(
                        new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "inv" -> printInventory(player(w[1]));
                case "set" -> {
                    Block block = block(w, 1);
                    block.setType(Material.valueOf(w[4].toUpperCase()));
                    if (w.length > 5 && block.getBlockData() instanceof Ageable ageable) {
                        ageable.setAge(Integer.parseInt(w[5]));
                        block.setBlockData(ageable);
                    }
                }
                case "block" -> System.out.println("[block] " + describe(block(w, 1)));
                case "break" -> {
                    Block block = block(w, 2);
                    BlockBreakEvent event = new BlockBreakEvent(block, player(w[1]));
                    // Unlike a real server, which also drops the broken block's items, this only
                    // turns the block to air when no listener cancels.
                    if (!call(event, "break")) block.setType(Material.AIR);
                    System.out.println("[block] " + describe(block));
                }
                case "click" -> {
                    Block block = w.length > 2 ? block(w, 2) : null;
                    Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
                    // Fires a single event for the main hand, whereas a server fires a right click
                    // once for each hand.
                    call(new PlayerInteractEvent(player(w[1]), action, block, EquipmentSlot.HAND), "click");
                }
                case "drop" -> {
                    Player player = player(w[1]);
                    ItemStack hand = player.getInventory().getItem(0);
                    if (hand == null) throw new IllegalArgumentException(w[1] + " holds nothing");
                    // Unlike a server, this never spawns the Item into the world. It only wraps
                    // the main-hand stack, and slot 0 is emptied whole when no listener cancels.
                    if (!call(new PlayerDropItemEvent(player, new Item(hand)), "drop")) player.getInventory().setItem(0, null);
                }
                case "money" -> System.out.printf("[money] %s has %.2f%n", w[1],
                        server.getServicesManager().load(Economy.class).getBalance(server.getOfflinePlayer(w[1])));
                case "price" -> ShopsAPI.PRICES.put(Material.valueOf(w[1].toUpperCase()), Double.parseDouble(w[2]));
                case "protect" -> WorldGuardPlugin.inst().protect(key(w), members(w));
                case "island" -> SuperiorSkyblockAPI.getGrid().createIsland(key(w), members(w));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
        return true;
    }

    /** Calls the event and prints whether it went through; returns whether it was cancelled. */
    private boolean call(Event event, String what) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = ((Cancellable) event).isCancelled();
        System.out.println("[" + what + "] " + (cancelled ? "cancelled" : "done"));
        return cancelled;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("No online player " + name);
        return player;
    }

    private Block block(String[] w, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static String key(String[] w) { return w[1] + "," + w[2] + "," + w[3]; }

    private static List<String> members(String[] w) { return new ArrayList<>(Arrays.asList(w).subList(4, w.length)); }

    /** The line after its first n words, as typed (a trailing space is kept). */
    private static String rest(String line, int n) {
        String out = line.stripLeading();
        for (int i = 0; i < n; i++) out = out.replaceFirst("^\\S+\\s+", "");
        return out;
    }

    private static String describe(Block block) {
        return block.getType() + (block.getBlockData() instanceof Ageable ageable ? " age " + ageable.getAge() : "");
    }

    private static void printInventory(Player player) {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item == null) continue;
            StringBuilder out = new StringBuilder("[inv] slot " + slot + ": " + item.getType() + " x" + item.getAmount());
            ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
            if (meta != null && meta.getDisplayName() != null) out.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            if (meta != null && meta.getLore() != null) {
                for (String lore : meta.getLore()) out.append(" | ").append(ChatColor.stripColor(lore));
            }
            System.out.println(out);
        }
    }
}
