package bg.me.mrivanplays.titlewelcomemessage;

import bg.me.mrivanplays.titlewelcomemessage.tablist.Tablist;

import com.mysql.jdbc.StringUtils;
import com.sun.istack.internal.NotNull;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class TitleAPI {

	/**
	 * Static so the static methods can reach them, but set only through setup on an instance.
	 * Until setup runs, every method here throws a NullPointerException. The last setup call wins
	 * for all callers.
	 */
	private static TitleWelcomeMessage plugin;
	private static Tablist tablist;

	public void setup(TitleWelcomeMessage plugin, Tablist tablist) {
		TitleAPI.plugin = plugin;
		TitleAPI.tablist = tablist;
	}

	/**
	 * Sends a title to the specified player
	 * 
	 * @param player
	 * @param title
	 */
	public static void sendTitle(Player player, String title) {
		plugin.send(player, title, "");
	}

	/**
	 * Sends a subtitle to the specified player
	 * 
	 * @param player
	 * @param subtitle
	 */
	public static void sendSubtitle(Player player, String subtitle) {
		plugin.send(player, "", subtitle);
	}

	/**
	 * Sends a (sub)title to the specified player
	 * 
	 * @param player
	 * @param title
	 * @param subtitle
	 */
	public static void sendFullTitle(Player player, String title, String subtitle) {
		plugin.send(player, title, subtitle);
	}

	/**
	 * Sends a title to all online players
	 * 
	 * @param title
	 */
	public static void sendTitleToAll(String title) {
		// Only players online at call time receive the title. With nobody online this does
		// nothing.
		for (Player online : Bukkit.getOnlinePlayers()) {
			plugin.send(online, title, "");
		}
	}

	/**
	 * Sends a (sub)title to all online players
	 * 
	 * @param title
	 * @param subtitle
	 */
	public static void sendFullTitleToAll(String title, String subtitle) {
		for (Player online : Bukkit.getOnlinePlayers()) {
			plugin.send(online, title, subtitle);
		}
	}

	/**
	 * Sends a title to the specified player
	 * 
	 * @param player
	 * @param title
	 * @param fadeIn
	 * @param stay
	 * @param fadeOut
	 * @deprecated
	 */
	@Deprecated
	public static void sendTitle(Player player, String title, int fadeIn, int stay, int fadeOut) {
		// Timing values pass through unchanged. Their units and ranges are decided by the plugin's
		// send.
		plugin.send(player, title, "", fadeIn, stay, fadeOut);
	}

	/**
	 * Sends a subtitle to the specified player
	 * 
	 * @param player
	 * @param subtitle
	 * @param fadeIn
	 * @param stay
	 * @param fadeOut
	 * @deprecated
	 */
	@Deprecated
	public static void sendSubtitle(Player player, String subtitle, int fadeIn, int stay, int fadeOut) {
		plugin.send(player, "", subtitle, fadeIn, stay, fadeOut);
	}

	/**
	 * Sends a (sub)title to the specified player
	 * 
	 * @param player
	 * @param title
	 * @param subtitle
	 * @param fadeIn
	 * @param stay
	 * @param fadeOut
	 * @deprecated
	 */
	@Deprecated
	public static void sendFullTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		plugin.send(player, title, subtitle, fadeIn, stay, fadeOut);
	}

	/**
	 * Sends a title to all online players
	 * 
	 * @param title
	 * @param fadeIn
	 * @param stay
	 * @param fadeOut
	 * @deprecated
	 */
	@Deprecated
	public static void sendTitleToAll(String title, int fadeIn, int stay, int fadeOut) {
		for (Player online : Bukkit.getOnlinePlayers()) {
			plugin.send(online, title, "", fadeIn, stay, fadeOut);
		}
	}

	/**
	 * Sends a (sub)title to all online players
	 * 
	 * @param title
	 * @param subtitle
	 * @param fadeIn
	 * @param stay
	 * @param fadeOut
	 * @deprecated
	 */
	@Deprecated
	public static void sendFullTitleToAll(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		for (Player online : Bukkit.getOnlinePlayers()) {
			plugin.send(online, title, subtitle, fadeIn, stay, fadeOut);
		}
	}

	/**
	 * Sends a player-list header to the specified player
	 * 
	 * @param player
	 * @param header
	 */
	public static void sendTabHeader(Player player, String header) {
		tablist.sendTablist(player, header, "");
	}

	/**
	 * Sends a player-list footer to the specified player
	 * 
	 * @param player
	 * @param footer
	 */
	public static void sendTabFooter(Player player, String footer) {
		tablist.sendTablist(player, "", footer);
	}

	/**
	 * Sends the player-list header and footer to the specified player
	 * 
	 * @param player
	 * @param header
	 * @param footer
	 */
	public static void sendFullTablist(Player player, String header, String footer) {
		tablist.sendTablist(player, header, footer);
	}

	/**
	 * Returns the player's tablist prefix, or "UNKNOWN" when tab prefixes are
	 * disabled or Vault is missing
	 * 
	 * @param player
	 */
	@NotNull
	public static String getPlayerTabPrefix(Player player) {
		// Each step below may overwrite tabPrefix, so later steps win. The two "UNKNOWN" checks
		// must stay last so they override every earlier result.
		String tabPrefix = "";
		String playerGroup = plugin.getChat().getPrimaryGroup(player);
		PluginManager pm = Bukkit.getPluginManager();

		if (pm.isPluginEnabled("Vault")) {
			if (plugin.getConfig().getBoolean("enable-tab-prefix") && plugin.getConfig().getBoolean("get-rank-prefixes")) {
				tabPrefix = plugin.getChat().getPlayerPrefix(player);
			}
		}

		if (plugin.getConfig().getBoolean("enable-tab-prefix") && !plugin.getConfig().getBoolean("get-rank-prefixes")) {
			if (pm.isPluginEnabled("Vault")) {
				// Custom mode is keyed by primary group, e.g. group "admin" reads
				// custom-prefixes.admin.prefix.
				tabPrefix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".prefix");
			}
		}

		if (pm.isPluginEnabled("Vault")) {
			if (!plugin.getConfig().getBoolean("get-rank-prefixes")) {
				// Re-reads the same group key. When it is missing or empty, the default prefix
				// replaces the value set just above. This step ignores enable-tab-prefix, which is
				// why the override below must follow it.
				if (StringUtils.isNullOrEmpty(plugin.getConfig().getString("custom-prefixes." + playerGroup + ".prefix"))) {
					tabPrefix = plugin.getConfig().getString("default-prefixes.prefix");
				}
			}
		}
		// Either the config switch being off or Vault being absent forces the literal "UNKNOWN".
		// Callers can then tell it apart from a real prefix.
		if (!plugin.getConfig().getBoolean("enable-tab-prefix")) {
			tabPrefix = "UNKNOWN";
		}
		if (!pm.isPluginEnabled("Vault")) {
			tabPrefix = "UNKNOWN";
		}
		return tabPrefix;
	}

	/**
	 * Returns the player's tablist suffix, or "UNKNOWN" when tab prefixes are
	 * disabled or Vault is missing
	 * 
	 * @param player
	 */
	@NotNull
	public static String getPlayerTabSuffix(Player player) {
		// Same decision order as getPlayerTabPrefix, reading the suffix keys. It is driven by the
		// same enable-tab-prefix and get-rank-prefixes flags, not by separate suffix flags.
		String tabSuffix = "";
		PluginManager pm = Bukkit.getPluginManager();
		String playerGroup = plugin.getChat().getPrimaryGroup(player);

//		To get the rank suffixes
		if (pm.isPluginEnabled("Vault")) {
			if (plugin.getConfig().getBoolean("enable-tab-prefix") && plugin.getConfig().getBoolean("get-rank-prefixes")) {
				tabSuffix = plugin.getChat().getPlayerSuffix(player);
			}
		}

//		To get custom suffixes
		if (plugin.getConfig().getBoolean("enable-tab-prefix") && !plugin.getConfig().getBoolean("get-rank-prefixes")) {
			if (pm.isPluginEnabled("Vault")) {
				tabSuffix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".suffix");
			}
		}

//		To fall back to the default suffix
		if (pm.isPluginEnabled("Vault")) {
			if (!plugin.getConfig().getBoolean("get-rank-prefixes")) {
				// A missing or empty group suffix falls back to default-prefixes.suffix even when
				// the group prefix is set.
				if (StringUtils.isNullOrEmpty(plugin.getConfig().getString("custom-prefixes." + playerGroup + ".suffix"))) {
					tabSuffix = plugin.getConfig().getString("default-prefixes.suffix");
				}
			}
		}
		if (!plugin.getConfig().getBoolean("enable-tab-prefix")) {
			tabSuffix = "UNKNOWN";
		}
		if (!pm.isPluginEnabled("Vault")) {
			tabSuffix = "UNKNOWN";
		}
		return tabSuffix;
	}
}
