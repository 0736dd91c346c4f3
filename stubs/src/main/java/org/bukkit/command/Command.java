// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit.command;

public abstract class Command {

	private final String name;
	private String permission;
	private String permissionMessage;
	private String usage;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getPermissionMessage() {
		return permissionMessage;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	/**
	 * Usage starts as null in this stub, while Bukkit's Command starts it as "/" plus the name.
	 */
	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}
}
