/* Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml, run by its executor. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /**
     * Checks no permission, unlike Bukkit's PluginCommand, which tests the command's permission
     * before running the executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor != null && executor.onCommand(sender, this, label, args);
        if (!handled && usage != null) sender.sendMessage(usage.replace("<command>", label));
        return handled;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
