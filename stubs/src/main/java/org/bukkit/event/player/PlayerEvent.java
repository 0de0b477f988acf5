/* Stand-in for the Bukkit API's PlayerEvent: an event about one player; here each such event can be cancelled. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event implements Cancellable {

    private final Player player;
    private boolean cancelled;

    protected PlayerEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
