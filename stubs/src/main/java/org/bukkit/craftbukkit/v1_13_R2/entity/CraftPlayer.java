// Stand-in for CraftBukkit/NMS v1_13_R2: only what the plug-in reaches.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import net.minecraft.server.v1_13_R2.EntityPlayer;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.entity.Player;

/**
 * A joined player: prints all it receives, and holds the group, prefix and suffix the stand-in
 * Vault chat provider answers for it.
 */
public class CraftPlayer implements Player {

	private final CraftServer server;
	private final String name;
	private final EntityPlayer handle;
	public String group;
	public String prefix;
	public String suffix;

	public CraftPlayer(CraftServer server, String name, String group, String prefix, String suffix) {
		this.server = server;
		this.name = name;
		this.group = group;
		this.prefix = prefix;
		this.suffix = suffix;
		handle = new EntityPlayer(new PlayerConnection(server, name));
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return server.isOnline(name);
	}

	@Override
	public boolean hasPermission(String name) {
		// The permission name is ignored and only op status counts, unlike Bukkit, which checks
		// the named permission and its defaults.
		return server.isOp(this.name);
	}

	@Override
	public void sendMessage(String message) {
		server.print(name + ": " + message);
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		server.print(name + " title: " + title + " | subtitle: " + subtitle + " | " + fadeIn + "/" + stay + "/" + fadeOut);
	}
}
