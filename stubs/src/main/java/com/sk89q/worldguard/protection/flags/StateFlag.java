/* Stand-in for WorldGuard's StateFlag. */
package com.sk89q.worldguard.protection.flags;

public class StateFlag {

    private final String name;

    /**
     * Takes no default state, unlike WorldGuard's StateFlag.
     */
    public StateFlag(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
