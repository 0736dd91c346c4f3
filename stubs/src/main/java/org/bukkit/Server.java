// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	Collection<? extends Player> getOnlinePlayers();

	int getMaxPlayers();

	PluginCommand getPluginCommand(String name);
}
