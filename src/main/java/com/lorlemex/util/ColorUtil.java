package com.lorlemex.util;

import org.bukkit.ChatColor;

/**
 * Chat colour helpers.
 */
public final class ColorUtil {

    private ColorUtil() {}

    /** Turns '&' colour codes into chat colours, for example "&aHi" into a green "Hi". */
    public static String c(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
