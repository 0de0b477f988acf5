/*
 * Reads an integer encoded in a player's granted permission nodes. For example, with "homes.3" and
 * "homes.10" granted and prefix "homes", MAX gives 10 and any other decideFor gives 3. With no
 * match, def is returned.
 */
package com.lorlemex.util;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public final class PermissionScanUtil {

    private PermissionScanUtil() {}

    /**
     * Scans granted permissions of the form "prefix.<number>" and returns the
     * highest ("MAX") or otherwise lowest number found, or the default if none match.
     */
    public static int scanIntegerPermission(Player player, String prefix, String decideFor, int def) {
        Integer picked = null;
        // Both the prefix and each node are lowercased, so matching ignores case.
        String needle = prefix.toLowerCase() + ".";
        for (PermissionAttachmentInfo info : player.getEffectivePermissions()) {
            // Negated permissions are skipped, so only nodes set to true count.
            if (!info.getValue()) continue;
            String permission = info.getPermission().toLowerCase();
            if (!permission.startsWith(needle)) continue;
            String value = permission.substring(needle.length());
            try {
                // Suffixes that aren't plain integers, such as "homes.abc" or "homes.1.5", throw
                // and are silently ignored.
                int parsed = Integer.parseInt(value);
                if (picked == null) {
                    picked = parsed;
                } else if ("MAX".equalsIgnoreCase(decideFor)) {
                    picked = Math.max(picked, parsed);
                } else {
                    picked = Math.min(picked, parsed);
                }
            } catch (NumberFormatException ignored) {}
        }
        return picked != null ? picked : def;
    }
}
