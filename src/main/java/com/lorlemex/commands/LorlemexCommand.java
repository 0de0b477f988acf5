/*
 * Serves the /lorlemex command. onCommand lower-cases the first argument and routes it to a
 * handler: help and info print fixed text, reload re-reads the config and language files, give
 * hands a harvester to an online player, the profile aliases print a level, experience and
 * prestige summary, the xp edit commands change stored experience, and prestige asks the
 * player-data manager to prestige a player. Admin actions check the lorlemex.admin permission, and
 * most replies come from the language manager behind its prefix. onTabComplete suggests
 * subcommands for the first argument and online player names for the second.
 */
package com.lorlemex.commands;

import com.lorlemex.Lorlemex;
import com.lorlemex.data.PlayerData;
import com.lorlemex.data.PlayerDataManager;
import com.lorlemex.util.ColorUtil;
import com.lorlemex.util.NumberUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles /lorlemex by picking a handler from the first argument. It always reports the command as
 * handled, so Bukkit never prints the plugin.yml usage text.
 */
public class LorlemexCommand implements CommandExecutor, TabCompleter {

    private final Lorlemex plugin;

    /**
     * Used only by tab completion of the first argument; the switch in onCommand does its own
     * matching, so a new subcommand must be added in both places to be both runnable and
     * suggested.
     */
    private static final List<String> SUBCOMMANDS = Arrays.asList(
            "help", "info", "version", "reload", "give",
            "stats", "profile", "xp", "level", "classe",
            "addxp", "removexp", "setxp", "prestige"
    );

    public LorlemexCommand(Lorlemex plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /lorlemex shows the help lines rather than an error.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing lets "GIVE" and "give" reach the same case; any word not listed in the
        // switch falls through to the help text.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "help":
                sendHelp(sender);
                break;
            case "info":
                sendInfo(sender);
                break;
            case "version":
                sender.sendMessage(ColorUtil.c("&aLorlemexV2 version &e" + plugin.getDescription().getVersion()));
                break;
            case "reload":
                handleReload(sender);
                break;
            case "give":
                handleGive(sender, args);
                break;
            case "stats":
            case "profile":
            case "classe":
                handleProfile(sender, args);
                break;
            case "xp":
            case "level":
                handleLevel(sender, args);
                break;
            case "addxp":
                handleXpEdit(sender, args, XpEditType.ADD);
                break;
            case "removexp":
                handleXpEdit(sender, args, XpEditType.REMOVE);
                break;
            case "setxp":
                handleXpEdit(sender, args, XpEditType.SET);
                break;
            case "prestige":
                handlePrestige(sender, args);
                break;
            default:
                sendHelp(sender);
                break;
        }
        return true;
    }

    private void sendHelp(CommandSender sender) {
        // Each entry of the "help" list in the language file becomes one chat line, in the list's
        // order.
        plugin.getLang().getList("help").forEach(sender::sendMessage);
    }

    private void sendInfo(CommandSender sender) {
        sender.sendMessage(ColorUtil.c("&aLorlemexV2 &7- Harvester hoe plugin (Autosell / Autocollect / Dirtdigger)"));
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("lorlemex.admin")) {
            sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("commands.no-permission"));
            return;
        }
        // The config is reloaded before the language file, and the success message is read only
        // after both, so it comes from the freshly loaded language.
        plugin.getConfigManager().load();
        plugin.getLang().load();
        sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("reload.success"));
    }

    private void handleGive(CommandSender sender, String[] args) {
        if (!sender.hasPermission("lorlemex.admin")) {
            sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("commands.no-permission"));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(ColorUtil.c("&cUsage: /lorlemex give <player>"));
            return;
        }
        // getPlayerExact only finds an online player whose name matches in full, so a partial or
        // offline name gets the invalid-player message.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.getLang().prefix()
                    + plugin.getLang().get("commands.invalid-player").replace("%player%", args[1]));
            return;
        }
        // What does not fit a full inventory is dropped at the target's feet.
        for (ItemStack left : target.getInventory()
                .addItem(plugin.getItemManager().createHarvester(target)).values()) {
            // addItem returns the stacks it could not place; each is dropped at the target's
            // location, so a full inventory still receives the harvester.
            target.getWorld().dropItemNaturally(target.getLocation(), left);
        }
        target.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("harvester.given"));
        // A player who gives a harvester to themselves gets only the harvester.given message, not
        // the given-to confirmation as well.
        if (!target.equals(sender)) {
            sender.sendMessage(plugin.getLang().prefix()
                    + plugin.getLang().get("harvester.given-to").replace("%player%", target.getName()));
        }
    }

    private void handleProfile(CommandSender sender, String[] args) {
        OfflinePlayer target;
        // A name argument is looked up with getOfflinePlayer, so the profile of a player who is
        // not online can still be shown; without a name only a player sender can view their own
        // profile.
        if (args.length >= 2) {
            target = Bukkit.getOfflinePlayer(args[1]);
        } else if (sender instanceof Player) {
            target = (Player) sender;
        } else {
            sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("commands.player-only"));
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().get(target.getUniqueId());
        // The required experience is computed for the player's current level and shown as the
        // second half of the experience line, for example 120/500.
        double required = plugin.getConfigManager().xpRequiredForLevel(data.getLevel());
        int fmt = plugin.getConfigManager().getNumberFormat();

        sender.sendMessage(ColorUtil.c("&8&m----------&r &a"
                + (target.getName() != null ? target.getName() : "Unknown") + "'s Harvester &8&m----------"));
        sender.sendMessage(ColorUtil.c("&7Level: &e" + data.getLevel() + "&7/&e" + plugin.getConfigManager().getMaxLevel()));
        sender.sendMessage(ColorUtil.c("&7Experience: &d"
                + NumberUtil.format(data.getExperience(), fmt)
                + "&7/&d" + NumberUtil.format(required, fmt)));
        sender.sendMessage(ColorUtil.c("&7Prestige: &b" + data.getPrestige()
                + "&7/&b" + plugin.getConfigManager().getMaxPrestige()));
        sender.sendMessage(ColorUtil.c("&8&m--------------------------------------"));
    }

    private void handleLevel(CommandSender sender, String[] args) {
        // "/lorlemex level <player>" shows the same view as the profile.
        handleProfile(sender, args);
    }

    /**
     * Selects how handleXpEdit combines the parsed amount with the stored experience.
     */
    private enum XpEditType { ADD, REMOVE, SET }

    private void handleXpEdit(CommandSender sender, String[] args, XpEditType type) {
        if (!sender.hasPermission("lorlemex.admin")) {
            sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("commands.no-permission"));
            return;
        }
        if (args.length < 3) {
            // args[0] is echoed so the usage line names whichever of addxp, removexp or setxp was
            // typed.
            sender.sendMessage(ColorUtil.c("&cUsage: /lorlemex " + args[0] + " <player> <amount>"));
            return;
        }
        OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
        double amount;
        try {
            // Any value parseDouble accepts is taken, so "250" and "2.5e2" both give 250.0;
            // anything else gets the invalid-value message and no data is touched.
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(plugin.getLang().prefix()
                    + plugin.getLang().get("commands.invalid-value").replace("%value%", args[2]));
            return;
        }

        PlayerDataManager manager = plugin.getPlayerDataManager();
        PlayerData data = manager.get(target.getUniqueId());
        switch (type) {
            case ADD: {
                // Only an online target goes through addExperience, which takes a Player; an
                // offline target just gets the amount added to its stored experience, which is
                // then saved directly.
                Player onlineTarget = target.getPlayer();
                if (onlineTarget != null) {
                    manager.addExperience(onlineTarget, amount);
                } else {
                    data.setExperience(data.getExperience() + amount);
                    manager.save(data);
                }
                break;
            }
            case REMOVE:
                // Experience is clamped at zero: removing 250 from 100 leaves 0.0, not -150.
                data.setExperience(Math.max(0.0, data.getExperience() - amount));
                manager.save(data);
                break;
            case SET:
                // A negative amount is stored as 0.0, so setxp never leaves a negative value.
                data.setExperience(Math.max(0.0, amount));
                manager.save(data);
                break;
        }
        // The confirmation repeats the name as the sender typed it, not the name resolved for the
        // player.
        sender.sendMessage(plugin.getLang().prefix()
                + plugin.getLang().get("harvester.xp-updated").replace("%player%", args[1]));
    }

    private void handlePrestige(CommandSender sender, String[] args) {
        Player target;
        // Only admins may name another player; a non-admin who types a name falls through to the
        // next branch and, if they are a player, prestiges themselves.
        if (args.length >= 2 && sender.hasPermission("lorlemex.admin")) {
            target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                sender.sendMessage(plugin.getLang().prefix()
                        + plugin.getLang().get("commands.invalid-player").replace("%player%", args[1]));
                return;
            }
        } else if (sender instanceof Player) {
            target = (Player) sender;
        } else {
            sender.sendMessage(plugin.getLang().prefix() + plugin.getLang().get("commands.player-only"));
            return;
        }

        // Every reply below is sent to the target, so an admin prestiging someone else gets no
        // message back in any of the three outcomes.
        PlayerDataManager.PrestigeResult result = plugin.getPlayerDataManager().prestige(target);
        switch (result) {
            case SUCCESS: {
                // The data is read again after prestige so the message carries the new prestige
                // count.
                PlayerData data = plugin.getPlayerDataManager().get(target);
                target.sendMessage(plugin.getLang().prefix()
                        + plugin.getLang().get("prestige.success")
                        .replace("%prestige%", String.valueOf(data.getPrestige())));
                break;
            }
            case NEED_MAX_LEVEL:
                target.sendMessage(plugin.getLang().prefix()
                        + plugin.getLang().get("prestige.need-max-level")
                        .replace("%max_level%", String.valueOf(plugin.getConfigManager().getMaxLevel())));
                break;
            case MAX_PRESTIGE:
                target.sendMessage(plugin.getLang().prefix()
                        + plugin.getLang().get("prestige.max-reached"));
                break;
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // Filters by prefix of the lower-cased input: "re" suggests reload and removexp, and
            // an empty argument suggests every subcommand.
            return SUBCOMMANDS.stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        if (args.length == 2) {
            List<String> subsWithPlayerArg = Arrays.asList("give", "profile", "stats", "classe",
                    "addxp", "removexp", "setxp", "prestige");
            if (subsWithPlayerArg.contains(args[0].toLowerCase())) {
                // Only online players are suggested, even for subcommands that also accept offline
                // names.
                return Bukkit.getOnlinePlayers().stream()
                        .map(OfflinePlayer::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }
        // Returning an empty list rather than null means Bukkit offers no suggestions here,
        // instead of its default list of player names.
        return new ArrayList<>();
    }
}
