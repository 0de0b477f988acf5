package com.lorlemex.item;

/**
 * The three operating modes a Harvester item can be in.
 */
public enum HarvesterMode {
    AUTOSELL,
    AUTOCOLLECT,
    DIRTDIGGER;

    /** Parse a string into a mode, defaulting to AUTOSELL. */
    public static HarvesterMode fromString(String s) {
        if (s == null) return AUTOSELL;
        try {
            // valueOf matches constant names exactly, so input is trimmed and upper-cased first;
            // any unknown name throws and falls back to AUTOSELL.
            return HarvesterMode.valueOf(s.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return AUTOSELL;
        }
    }

    /**
     * Get the next mode in order, skipping modes that are disabled.
     */
    public HarvesterMode next(boolean autosellEnabled, boolean autocollectEnabled, boolean dirtdiggerEnabled) {
        HarvesterMode[] order = {AUTOSELL, AUTOCOLLECT, DIRTDIGGER};
        int idx = this.ordinal();
        // Starting at 1 checks the current mode last. For example, from DIRTDIGGER with only
        // AUTOCOLLECT enabled, it checks AUTOSELL and then returns AUTOCOLLECT.
        for (int i = 1; i <= order.length; i++) {
            // This relies on the order array matching declaration order, because idx is an
            // ordinal.
            HarvesterMode candidate = order[(idx + i) % order.length];
            if (candidate == AUTOSELL && autosellEnabled) return candidate;
            if (candidate == AUTOCOLLECT && autocollectEnabled) return candidate;
            if (candidate == DIRTDIGGER && dirtdiggerEnabled) return candidate;
        }
        return this; // fallback to current if all disabled
    }
}
