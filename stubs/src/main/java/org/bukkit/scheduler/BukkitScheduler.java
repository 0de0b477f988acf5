/* Stand-in for the Bukkit API's BukkitScheduler: runs tasks on the main thread as the server ticks, 20 ticks a second. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) { runTaskTimer(plugin, task, delay, 0); }

    /** Advances one tick and runs the tasks due; a task with no period runs once. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick) continue;
            if (task.period > 0) task.due += task.period; else tasks.remove(task);
            task.runnable.run();
        }
    }
}
