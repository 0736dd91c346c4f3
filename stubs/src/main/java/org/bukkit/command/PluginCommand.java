// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit.command;

public final class PluginCommand extends Command {

	/**
	 * Starts null here, so dispatch answers Unknown command. Bukkit's PluginCommand starts with
	 * its owning plug-in as executor.
	 */
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
