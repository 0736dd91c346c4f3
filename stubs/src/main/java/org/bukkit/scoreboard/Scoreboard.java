// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit.scoreboard;

public interface Scoreboard {

	Team registerNewTeam(String name);

	Team getTeam(String teamName);

	Team getEntryTeam(String entry);
}
