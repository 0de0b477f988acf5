/*
 * Keeps one player's harvester level, experience and prestige under a UUID that is fixed at
 * construction. The other three are plain mutable fields, and the setters store any value without
 * checking its range.
 */
package com.lorlemex.data;

import java.util.UUID;

/**
 * One player's harvester progress: level, experience and prestige. Loaded and saved by
 * PlayerDataManager.
 */
public class PlayerData {

    private final UUID uuid;
    private int level;
    private double experience;
    private int prestige;

    /**
     * A new record starts at level 0, experience 0.0 and prestige 0, which are the Java field
     * defaults.
     */
    public PlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() { return uuid; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public double getExperience() { return experience; }
    public void setExperience(double experience) { this.experience = experience; }
    public int getPrestige() { return prestige; }
    public void setPrestige(int prestige) { this.prestige = prestige; }
}
