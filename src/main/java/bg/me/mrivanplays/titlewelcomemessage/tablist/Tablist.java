/*
 * Sends a player a tab-list header and footer. sendTablist stores the player and texts in fields
 * and then calls run, which reads them back. Each text is wrapped in a JSON chat component and
 * written into a header/footer packet through reflection.
 */
package bg.me.mrivanplays.titlewelcomemessage.tablist;

import java.lang.reflect.Field;

import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Tablist implements Runnable {

	private Player player;
	private String header;
	private String footer;
	
	public void sendTablist(Player p, String header, String footer) {
		this.player = p;
		// The caller may already have replaced %player%; this second pass catches any the caller's
		// placeholder step added.
		this.header = header.replace("%player%", this.player.getName());
		this.footer = footer.replace("%player%", this.player.getName());
		// Called directly, so the packet is built and sent on the caller's thread, not scheduled.
		run();
	}
	
	@Override
	public void run() {
		// Asserts run only with -ea; without a prior sendTablist, run fails with a
		// NullPointerException at the connection lookup instead.
		assert this.header != null;
		assert this.footer != null;
		assert this.player != null;
		PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
		// Backslashes and quotes are escaped so the text cannot end the JSON string early
		IChatBaseComponent headerComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + this.header.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		IChatBaseComponent footerComponent = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + this.footer.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		PacketPlayOutPlayerListHeaderFooter packet =  new PacketPlayOutPlayerListHeaderFooter();
		// The packet has no setters, so header and footer are set through reflection
		try {
			// The lookup is by declared name, so it depends on the fields in this server version's
			// packet class.
			Field headerField = packet.getClass().getDeclaredField("header");
			headerField.setAccessible(true);
			headerField.set(packet, headerComponent);
			Field footerField = packet.getClass().getDeclaredField("footer");
			footerField.setAccessible(true);
			footerField.set(packet, footerComponent);
		} catch (Exception e) {
			e.printStackTrace();
			connection.sendPacket(packet);
		} finally {
			connection.sendPacket(packet);
		}
	}
}
