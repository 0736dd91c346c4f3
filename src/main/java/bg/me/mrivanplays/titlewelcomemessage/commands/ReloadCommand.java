/*
 * Handles /titlereload. When the sender holds titlewelcomemsg.reload, it rereads config.yml from
 * disk and replies with the configured reload-message after plugin.color turns its & codes into
 * colours.
 */
package bg.me.mrivanplays.titlewelcomemessage.commands;

import bg.me.mrivanplays.titlewelcomemessage.TitleWelcomeMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

	private TitleWelcomeMessage plugin;

	public ReloadCommand(TitleWelcomeMessage plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("titlereload")) {
			if (sender.hasPermission("titlewelcomemsg.reload")) {
				// Titles, tab lines and prefixes read the config each time, so they use the new
				// values from now on.
				plugin.reloadConfig();
				sender.sendMessage(plugin.color(plugin.getConfig().getString("reload-message")));
			}
		}
		// Returning true, even when nothing was done, keeps the server from sending the command's
		// usage line.
		return true;
	}
}
