/*
 * Registers two PlaceholderAPI placeholders that return a player's tab prefix or suffix from
 * TitleAPI.
 */
package bg.me.mrivanplays.titlewelcomemessage.misc;

import bg.me.mrivanplays.titlewelcomemessage.TitleAPI;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PAPIHook  extends EZPlaceholderHook {

    public PAPIHook(Plugin plugin) {
        // The identifier passed here is the part before the underscore in each placeholder name.
        super(plugin, "TitleWelcomeMessage");
    }

    /**
     * %TitleWelcomeMessage_prefix% and %TitleWelcomeMessage_suffix%; null leaves any other as typed.
     */
    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.equals("prefix")) {
            return TitleAPI.getPlayerTabPrefix(player);
        }
        if (identifier.equals("suffix")) {
            return TitleAPI.getPlayerTabSuffix(player);
        }
        return null;
    }

}
