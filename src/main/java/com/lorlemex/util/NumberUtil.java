/*
 * Formats doubles for display and builds colored text progress bars. format sends format id 2 to
 * the suffix-shortened path and every other id to a shared comma formatter. That formatter is
 * built once with US symbols, so the grouping and decimal marks don't depend on the server's
 * default locale.
 */
package com.lorlemex.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting helpers.
 */
public final class NumberUtil {

    private static final String[] SUFFIXES = {"", "k", "M", "B", "T", "Q"};
    private static final DecimalFormat COMMA_FORMAT;

    static {
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
        COMMA_FORMAT = new DecimalFormat("#,##0.##", sym);
    }

    private NumberUtil() {}

    /**
     * Formats a value using the given format id.
     * 2           → suffix shortened e.g. "1.2M"
     * anything else → comma-separated e.g. "1,234,567"
     */
    public static String format(double value, int format) {
        if (format == 2)
            return formatShort(value);
        return COMMA_FORMAT.format(value);
    }

    private static String formatShort(double value) {
        double abs = Math.abs(value);
        int i = 0;
        double v = value;
        // Divides by 1000 per suffix step and stops at the last suffix, so huge values stay in
        // "Q". For example, 1234567 becomes 1.234567 with i = 2, which formats as "1.2M".
        while (abs >= 1000 && i < SUFFIXES.length - 1) {
            v /= 1000.0;
            abs /= 1000.0;
            i++;
        }
        // Show one decimal only if needed
        DecimalFormat df = new DecimalFormat(v == Math.floor(v) ? "#" : "#.#",
                new DecimalFormatSymbols(Locale.US));
        return df.format(v) + SUFFIXES[i];
    }

    // ── Progress bar ──────────────────────────────────────────────────────────

    public static String progressBar(double current, double max, int width,
                                     String symbol, String completedColor, String notCompletedColor) {
        // A non-positive max is treated as 1 so the ratio below never divides by zero.
        if (max <= 0) max = 1;
        // Clamped to 0..width. For example, current 3, max 10 and width 20 round to 6 completed
        // symbols followed by 14 uncompleted ones.
        int completed = (int) Math.max(0, Math.min(width,
                Math.round((current / max) * width)));
        StringBuilder sb = new StringBuilder();
        sb.append(completedColor);
        for (int i = 0; i < completed; i++) sb.append(symbol);
        sb.append(notCompletedColor);
        for (int i = completed; i < width; i++) sb.append(symbol);
        return sb.toString();
    }
}
