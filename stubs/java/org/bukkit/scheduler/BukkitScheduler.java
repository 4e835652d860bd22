// Stand-in for the Paper API (the Minecraft server is not rebuilt): tasks counted in server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    /** A delay under one tick runs on the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Runs the tasks due at this tick, in the order they were scheduled. */
    public void tick(long tick) {
        currentTick = tick;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.isCancelled() || task.nextTick > tick) continue;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.err.println("A scheduled task generated an exception");
                e.printStackTrace();
            }
            // A period of 0 runs once here; Bukkit repeats such a timer every tick.
            if (task.period > 0) task.nextTick = tick + task.period;
            else task.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
