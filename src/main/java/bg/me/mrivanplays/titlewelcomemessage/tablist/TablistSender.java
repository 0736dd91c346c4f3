package bg.me.mrivanplays.titlewelcomemessage.tablist;

import bg.me.mrivanplays.titlewelcomemessage.TitleWelcomeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TablistSender {

	private TitleWelcomeMessage plugin;
	
	public void setup(TitleWelcomeMessage plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Starts a repeating task for this player that runs first with no delay and then every
	 * "tablist-update" server ticks, so a value of 20 runs it about once a second, until the player
	 * leaves.
	 */
	public void sendTablist(final Player player){
	    int interval = plugin.getConfig().getInt("tablist-update");

        new BukkitRunnable() {

            // Each player's task keeps its own place in the header and footer lists.
            private int headernumber = 0;
            private int footernumber = 0;

            @Override
            public void run() {
                if (!player.isOnline()) {
                    cancel();
                    return;
                }
                String playerPrefix = plugin.color(plugin.getChat().getPlayerPrefix(player));
                String playerSuffix = plugin.color(plugin.getChat().getPlayerSuffix(player));
                String playerGroup = plugin.getChat().getPrimaryGroup(player);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
                Date date = new Date();
                // The index wraps before use, so a list shortened by a reload starts again at 0,
                // and three lines give 0,1,2,0. An empty list gives an empty line.
                if (headernumber >= plugin.getConfig().getStringList("tab-header").size()) {
                    headernumber = 0;
                }
                if (footernumber >= plugin.getConfig().getStringList("tab-footer").size()) {
                    footernumber = 0;
                }
                String header = plugin.color(plugin.getConfig().getStringList("tab-header").isEmpty() ? ""
                        : plugin.getConfig().getStringList("tab-header").get(headernumber)).replaceAll("%n", "\n")
                        .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                        .replace("%max%", String.valueOf(Bukkit.getMaxPlayers())).replace("%date%", sdf.format(date))
                        .replace("%player%", player.getName())
                        .replace("%group%", playerGroup)
                        .replace("%prefix%", playerPrefix)
                        .replace("%suffix%", playerSuffix);
                // PlaceholderAPI runs after the built-in replacements, so it only sees the tokens
                // left after them.
                if(plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                  header = PlaceholderAPI.setPlaceholders(player, header);
                }
                String footer = plugin.color(plugin.getConfig().getStringList("tab-footer").isEmpty() ? ""
                        : plugin.getConfig().getStringList("tab-footer").get(footernumber)).replaceAll("%n", "\n")
                        .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                        .replace("%max%", String.valueOf(Bukkit.getMaxPlayers())).replace("%date%", sdf.format(date))
                        .replace("%player%", player.getName())
                        .replace("%group%", playerGroup)
                        .replace("%prefix%", playerPrefix)
                        .replace("%suffix%", playerSuffix);
                if(plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                  footer = PlaceholderAPI.setPlaceholders(player, footer);
                }
                headernumber++;
                footernumber++;
                plugin.tablist.sendTablist(player, header, footer);
            }
        }.runTaskTimer(plugin, 0L, interval);
    }
}
