// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	boolean isOnline();

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
