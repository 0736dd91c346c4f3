// Stand-in for the Spigot 1.13.2 Bukkit API: only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
	/**
	 * No colour constants here, unlike Bukkit's ChatColor. Only the translation method exists.
	 */
	;

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(b[i + 1])) > -1) {
				b[i] = '\u00A7';
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}
}
