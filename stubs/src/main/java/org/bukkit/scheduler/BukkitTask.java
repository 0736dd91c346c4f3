// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {

	int getTaskId();
}
