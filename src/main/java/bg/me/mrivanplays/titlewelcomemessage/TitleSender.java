/*
 * Forwards a title and subtitle, with fade-in, stay and fade-out times in ticks, straight to
 * Player.sendTitle. The short form only fills in default times.
 */
package bg.me.mrivanplays.titlewelcomemessage;

import org.bukkit.entity.Player;

public class TitleSender {

	/**
	 * Sends a (sub)title with Bukkit's standard timings: 10 ticks fade in, 70 stay, 20 fade out.
	 */
	public void send(Player player, String title, String subtitle) {
		send(player, title, subtitle, 10, 70, 20);
	}

	public void send(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}
