/* Stand-in for the Bukkit API's console sender: has every permission and prints what it is sent. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class ConsoleCommandSender implements CommandSender {

    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String name) { return true; }

    @Override
    public String getName() { return "CONSOLE"; }

    /** Messages sent so far (stand-in only). */
    public List<String> getMessages() { return messages; }
}
