/* Stand-in for SuperiorSkyblock2's SuperiorPlayer. */
package com.bgsoftware.superiorskyblock.api.wrappers;

/**
 * Holds just a name, whereas the real SuperiorPlayer is an interface.
 */
public class SuperiorPlayer {

    private final String name;

    public SuperiorPlayer(String name) { this.name = name; }

    public String getName() { return name; }
}
