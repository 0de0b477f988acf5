/* Stand-in for SuperiorSkyblock2's Island: knows its members by name. */
package com.bgsoftware.superiorskyblock.api.island;

import java.util.List;

import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

public class Island {

    private final String where;
    private final List<String> members;

    public Island(String where, List<String> members) {
        this.where = where;
        this.members = members;
    }

    public boolean isMember(SuperiorPlayer player) {
        boolean member = members.contains(player.getName());
        // Prints every membership check, which the real Island does not.
        System.out.println("[SuperiorSkyblock2] " + player.getName() + (member ? " is" : " is not") + " a member of the island at " + where);
        return member;
    }
}
