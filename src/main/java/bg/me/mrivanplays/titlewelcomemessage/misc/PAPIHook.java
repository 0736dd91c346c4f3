package bg.me.mrivanplays.titlewelcomemessage.misc;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.plugin.Plugin;

public class PAPIHook  extends EZPlaceholderHook {

    /**
     * The second argument is the placeholder identifier this hook registers under.
     */
    public PAPIHook(Plugin plugin) {
        super(plugin, "TitleWelcomeMessage");
    }

}
