/* Stand-in for the Bukkit API's Event: the base of every event the stand-in server calls. */
package org.bukkit.event;

public abstract class Event {
}
