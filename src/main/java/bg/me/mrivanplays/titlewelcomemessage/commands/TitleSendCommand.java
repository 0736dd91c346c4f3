/*
 * Handles the titlesend command by broadcasting its arguments as a title to every online player.
 */
package bg.me.mrivanplays.titlewelcomemessage.commands;

import bg.me.mrivanplays.titlewelcomemessage.TitleAPI;
import bg.me.mrivanplays.titlewelcomemessage.TitleWelcomeMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TitleSendCommand implements CommandExecutor {

	private TitleWelcomeMessage plugin;

	public TitleSendCommand(TitleWelcomeMessage plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("titlesend")) {
			// Senders without titlewelcomemsg.send get no reply here; the command still returns
			// true.
			if (sender.hasPermission("titlewelcomemsg.send")) {
				if (args.length == 0) {
					sender.sendMessage(plugin.color(plugin.getConfig().getString("usage")));
					return true;
				}
				if (args.length >= 1) {
					String title = "";
					// Each argument is prefixed with a space, so args ["&aHello", "world"] give "
					// &aHello world" before colors are translated.
					for (int i = 0; i < args.length; i++) {
						title += " " + args[i];
					}
					TitleAPI.sendTitleToAll(plugin.color(title));
					sender.sendMessage(plugin.color(plugin.getConfig().getString("success-title-send")));
					return true;
				}
			}
		}
		return true;
	}
}
