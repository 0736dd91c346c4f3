// Stand-in for PlaceholderAPI: only what the plug-in calls.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();

	public static boolean registerPlaceholderHook(String identifier, EZPlaceholderHook hook) {
		return hooks.put(identifier, hook) == null;
	}

	/**
	 * Fills each %identifier_params% whose identifier is hooked; the rest stays as typed.
	 */
	public static String setPlaceholders(Player player, String text) {
		// Unlike PlaceholderAPI, this stub only fills placeholders and does not translate & colour
		// codes.
		Matcher matcher = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			EZPlaceholderHook hook = hooks.get(matcher.group(1));
			String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		return matcher.appendTail(result).toString();
	}
}
