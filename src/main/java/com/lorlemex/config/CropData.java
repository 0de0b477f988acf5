/*
 * Holds one crop's settings as read from the config and turns its drop bounds into a random item
 * count; negative numbers mark settings that were absent.
 */
package com.lorlemex.config;

import java.util.Random;

public class CropData {
    private final String key;
    private final boolean enabled;
    private final double worth;
    private final int dropMin;
    private final int dropMax;
    private final double xpAutosell;
    private final double xpAutocollect;
    /**
     * 0 still counts as a replant setting, as hasReplant() tests for >= 0.
     */
    private final int replantAfter; // -1 = no replant

    public CropData(String key, boolean enabled, double worth, int dropMin, int dropMax,
                    double xpAutosell, double xpAutocollect, int replantAfter) {
        this.key = key;
        this.enabled = enabled;
        this.worth = worth;
        this.dropMin = dropMin;
        this.dropMax = dropMax;
        this.xpAutosell = xpAutosell;
        this.xpAutocollect = xpAutocollect;
        this.replantAfter = replantAfter;
    }

    public String getKey() { return key; }
    public boolean isEnabled() { return enabled; }
    public double getWorth() { return worth; }
    public int getDropMin() { return dropMin; }
    public int getDropMax() { return dropMax; }
    public double getXpAutosell() { return xpAutosell; }
    public double getXpAutocollect() { return xpAutocollect; }
    public boolean hasReplant() { return replantAfter >= 0; }
    public int getReplantAfter() { return replantAfter; }

    public int rollAmount(Random random) {
        // Catches the -1 absent maximum as well as an explicit 0: the crop then drops exactly one.
        if (dropMax <= 0) return 1;
        // Clamping keeps the bound for nextInt positive. With min -1 and max 3 this yields 1 +
        // nextInt(3), i.e. 1 to 3; with min 5 and max 2 both become 5 and the result is always 5.
        int min = Math.max(1, dropMin);
        int max = Math.max(min, dropMax);
        return min + random.nextInt(max - min + 1);
    }
}
