/* Stand-in for the Bukkit API's ChatColor: turns alternate colour codes into section-sign codes and strips them. */
package org.bukkit;

public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    private ChatColor() {}

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        // Strips only lowercase codes, whereas Bukkit's stripColor ignores case.
        return input == null ? null : input.replaceAll(COLOR_CHAR + "[0-9a-fk-orx]", "");
    }
}
