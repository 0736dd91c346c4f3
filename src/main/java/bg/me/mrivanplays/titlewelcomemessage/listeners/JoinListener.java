/*
 * Greets each joining player with a configured title and subtitle and, when enabled, an animated
 * tablist. It then keeps a main-scoreboard team named after the player, whose prefix and suffix
 * come either from the player's Vault rank or from config entries keyed by the player's primary
 * group, with default-prefixes as fallback. A repeating task reapplies these values until the
 * player goes offline.
 */
package bg.me.mrivanplays.titlewelcomemessage.listeners;

import bg.me.mrivanplays.titlewelcomemessage.TitleAPI;
import bg.me.mrivanplays.titlewelcomemessage.TitleWelcomeMessage;

import com.mysql.jdbc.StringUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class JoinListener implements Listener {

	private TitleWelcomeMessage plugin;

	public JoinListener(TitleWelcomeMessage plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		if (plugin.getConfig().getBoolean("enable-title")) {
			// %player% is replaced before PlaceholderAPI runs; color is applied here and again
			// when sending, so '&' codes that placeholders return are translated too.
			String titleMessage = plugin.color(
					plugin.getConfig().getString("title-message").replaceAll("%player%", player.getName()));
			// PlaceholderAPI is called only while that plugin is enabled, so placeholders stay
			// literal without it.
			if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				titleMessage = PlaceholderAPI.setPlaceholders(player, titleMessage);
			}
			String subTitle = plugin.color(
					plugin.getConfig().getString("subtitle-message").replaceAll("%player%", player.getName()));
			if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				subTitle = PlaceholderAPI.setPlaceholders(player, subTitle);
			}
			TitleAPI.sendFullTitle(player, plugin.color(titleMessage), plugin.color(subTitle));
		}
		if (plugin.getConfig().getBoolean("tablist.enable")) {
			plugin.sendAnimatedTablist(player);
		}
		// Each join starts a task that runs at once and then every 20 ticks (one second) until the
		// player leaves. It reapplies the team prefix and suffix, so later rank or config changes
		// are picked up.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (!player.isOnline()) {
					cancel();
					return;
				}
				setPrefixSuffix(player);
				Scoreboard scoreboard = plugin.getServer().getScoreboardManager().getMainScoreboard();
				Team team = scoreboard.getTeam(player.getName());
				// setPrefixSuffix does nothing when tab prefixes are off, so this clears any team
				// left from an earlier run with them on.
				if (!plugin.getConfig().getBoolean("enable-tab-prefix")) {
					if (team != null) {
						team.setPrefix("");
						team.setSuffix("");
						team.addEntry(player.getName());
					}
				}
			}
		}.runTaskTimer(plugin, 0L, 20L);
	}

//	Applies rank or custom prefixes/suffixes to the player's team
	private void setPrefixSuffix(Player player) {
		// Does nothing unless tab prefixes are enabled and Vault is running.
		if (plugin.getConfig().getBoolean("enable-tab-prefix")) {
			Scoreboard scoreboard = plugin.getServer().getScoreboardManager().getMainScoreboard();
			// One team per player name; created on the first run and reused on each later one.
			Team team = scoreboard.getTeam(player.getName());
			if (team == null) {
				team = scoreboard.registerNewTeam(player.getName());
			}
			PluginManager pm = Bukkit.getPluginManager();
			if (pm.isPluginEnabled("Vault")) {
				if (plugin.getConfig().getBoolean("get-rank-prefixes")) {
					String prefix = plugin.getChat().getPlayerPrefix(player);
					String suffix = plugin.getChat().getPlayerSuffix(player);
					// An empty prefix swaps in both default values, dropping any suffix the rank
					// had: prefix "" with suffix "&7*" ends as default-prefixes.prefix and
					// default-prefixes.suffix.
					if (StringUtils.isNullOrEmpty(prefix)) {
						prefix = plugin.getConfig().getString("default-prefixes.prefix");
						suffix = plugin.getConfig().getString("default-prefixes.suffix");
					}
					// Longer values are cut by cutString, so a 20-character prefix keeps its first
					// 15 characters.
					if (prefix.length() > 16) {
						prefix = cutString(prefix);
					}
					if (suffix != null && suffix.length() > 16) {
						suffix = cutString(suffix);
					}
					// With no suffix the team's earlier suffix is emptied.
					if (StringUtils.isNullOrEmpty(suffix)) {
						team.setPrefix(plugin.color(prefix));
						team.setSuffix("");
						// addEntry runs each cycle, so the player is put back in the team if
						// removed.
						team.addEntry(player.getName());
					} else {
						team.setPrefix(plugin.color(prefix));
						team.setSuffix(plugin.color(suffix));
						team.addEntry(player.getName());
					}
				} else {
//					Get the custom prefixes/suffixes
					String playerGroup = plugin.getChat().getPrimaryGroup(player);
					// The primary group names the config section, so group "admin" reads
					// custom-prefixes.admin.prefix and custom-prefixes.admin.suffix.
					String prefix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".prefix");
					String suffix = plugin.getConfig().getString("custom-prefixes." + playerGroup + ".suffix");
					if (StringUtils.isNullOrEmpty(prefix)) {
						prefix = plugin.getConfig().getString("default-prefixes.prefix");
						suffix = plugin.getConfig().getString("default-prefixes.suffix");
					}
					if (prefix.length() > 16) {
						prefix = cutString(prefix);
					}
					if (suffix != null && suffix.length() > 16) {
						suffix = cutString(suffix);
					}
					if (StringUtils.isNullOrEmpty(suffix)) {
						team.setPrefix(plugin.color(prefix));
						team.setSuffix("");
						team.addEntry(player.getName());
					} else {
						team.setPrefix(plugin.color(prefix));
						team.setSuffix(plugin.color(suffix));
						team.addEntry(player.getName());
					}
				}
			}
		}
	}

	// Used to cut string after a limit
	private String cutString(String s) {
		// Strings up to 16 characters pass unchanged; a 17-character string becomes 15 characters.
		if (s.length() > 16) {
			s = s.substring(0, 15);
		}
		return s;
	}
}
