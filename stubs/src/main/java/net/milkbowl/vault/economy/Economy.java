/* Stand-in for Vault's Economy service: keeps a balance per player and prints each deposit. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        System.out.printf("[Vault] deposit %.2f to %s, balance %.2f%n", amount, player.getName(), getBalance(player));
    }

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
}
