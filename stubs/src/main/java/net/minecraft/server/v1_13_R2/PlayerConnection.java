// Stand-in for CraftBukkit/NMS v1_13_R2: only what the plug-in reaches.
package net.minecraft.server.v1_13_R2;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;

/**
 * Prints each header/footer packet on a line that starts with the player's name.
 */
public class PlayerConnection {

	private final CraftServer server;
	private final String name;

	public PlayerConnection(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public void sendPacket(Packet<?> packet) {
		// Any other packet type throws here, whereas the server's real connection sends every
		// packet to the client.
		PacketPlayOutPlayerListHeaderFooter tab = (PacketPlayOutPlayerListHeaderFooter) packet;
		server.print(name + " header: " + tab.header.getText() + " | footer: " + tab.footer.getText());
	}
}
