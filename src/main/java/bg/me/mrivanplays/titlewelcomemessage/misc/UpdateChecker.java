/*
 * Checks once, off the main thread, whether the newest published version of a resource differs
 * from the plug-in's own version, and logs the outcome. After that it tells joining players who
 * hold the given permission about the newer version. fetch schedules the read and registers this
 * object as a join listener. The background thread writes newVersion and join events read it on
 * the main thread, which is why the field is volatile. While the read is pending, when it fails,
 * or when the versions match, newVersion stays null and joins get no message.
 */
package bg.me.mrivanplays.titlewelcomemessage.misc;

import bg.me.mrivanplays.titlewelcomemessage.TitleWelcomeMessage;

import java.net.URL;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateChecker implements Listener {

	private TitleWelcomeMessage plugin;
	private int resourceId;
	private String permission;
	private volatile String newVersion;

	public UpdateChecker(TitleWelcomeMessage plugin, int resourceId, String permission) {
		this.plugin = plugin;
		this.resourceId = resourceId;
		this.permission = permission;
	}

	/**
	 * Reads the newest version of the resource off the main thread. The address's base can be set
	 * with the system property titlewelcomemsg.update-url; the resource id is appended to it.
	 */
	public void fetch() {
		// With the test's base, which is a folder URI, and resource id 57500, this reads the file
		// named 57500 inside that folder.
		String url = System.getProperty("titlewelcomemsg.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
				String version = scanner.nextLine().trim();
				String current = plugin.getDescription().getVersion();
				if (version.equals(current)) {
					plugin.getLogger().info("You are running the latest version (" + current + ")");
				} else {
					newVersion = version;
					plugin.getLogger().warning("A new version is available: " + version + " (you are running " + current + ")");
				}
			} catch (Exception e) {
				plugin.getLogger().warning("Could not check for updates: " + e);
			}
		});
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (newVersion != null && e.getPlayer().hasPermission(permission)) {
			e.getPlayer().sendMessage(plugin.color("&eA new version of TitleWelcomeMessage is available: &a" + newVersion));
		}
	}
}
