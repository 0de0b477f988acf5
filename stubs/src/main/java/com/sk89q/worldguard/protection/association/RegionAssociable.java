/* Stand-in for WorldGuard's RegionAssociable. */
package com.sk89q.worldguard.protection.association;

public interface RegionAssociable {
}
