/*
 * Main plugin class that wires the other parts together when the server enables it. Startup needs
 * Vault and a registered Vault Chat provider; without either it logs a warning and disables
 * itself, leaving the helper fields null. On success it hooks PlaceholderAPI when present, builds
 * the helpers, hands itself and the tablist to TitleAPI's static fields, writes the default config
 * if missing, registers the join listener and both commands, and may start an update check. Title
 * sends from TitleAPI come back through the two send overloads to TitleSender.
 */
package bg.me.mrivanplays.titlewelcomemessage;

import bg.me.mrivanplays.titlewelcomemessage.commands.ReloadCommand;
import bg.me.mrivanplays.titlewelcomemessage.commands.TitleSendCommand;
import bg.me.mrivanplays.titlewelcomemessage.listeners.JoinListener;
import bg.me.mrivanplays.titlewelcomemessage.misc.PAPIHook;
import bg.me.mrivanplays.titlewelcomemessage.misc.UpdateChecker;
import bg.me.mrivanplays.titlewelcomemessage.tablist.Tablist;
import bg.me.mrivanplays.titlewelcomemessage.tablist.TablistSender;

import java.io.File;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class TitleWelcomeMessage extends JavaPlugin {
	
	private TitleSender titleSender;
	private TitleAPI api;
	
	/**
	 * Turns '&' color codes into Minecraft's section-sign codes, so "&aHi" shows as green "Hi";
	 * used on configured messages before they are shown.
	 */
	public String color(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
	
	/**
	 * Set only by setupChat; read through getChat by TitleAPI and JoinListener for prefixes,
	 * suffixes and groups.
	 */
	private Chat chat = null;
	private TablistSender tablistSender;
	public Tablist tablist;
	
	public void onEnable() {
		if (getServer().getPluginManager().isPluginEnabled("Vault")) {
			if (!setupChat()) {
				getLogger().warning("Cannot find provider for Vault (PEX, GM, etc.), disabling...");
				getServer().getPluginManager().disablePlugin(this);
				return;
			} else {
				getLogger().info("Successfully hooked into Vault");
				if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
					new PAPIHook(this).hook();
					getLogger().info("Successfully hooked into PlaceholderAPI");
				} else {
					getLogger().warning("PlaceholderAPI cannot be found, you cannot use his cool placeholders :(");
				}
				// Must run before the next two lines, which call methods on api and tablistSender
				// and would throw NullPointerException while those fields are null.
				instanceClasses();
				// Fills TitleAPI's static fields; its static send and tab methods fail until this
				// has run.
				api.setup(this, tablist);
				tablistSender.setup(this);
				registerConfig();
				getLogger().info("Registering events...");
				getServer().getPluginManager().registerEvents(new JoinListener(this), this);
				getLogger().info("Successfully registered events");
				setupCommandsPermissions();
				getLogger().info("Plugin enabled!");
				if (getConfig().getBoolean("update-checking")) {
					new UpdateChecker(this, 57500, "titlewelcomemsg.updatechecking").fetch();
				}
			}
		} else {
			getLogger().warning("Vault cannot be found, disabling...");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
	}
	
	@Override
	public void onDisable() {
		getLogger().info("Plugin disabled!");
	}
	
	private void instanceClasses() {
		api = new TitleAPI();
		tablistSender = new TablistSender();
		titleSender = new TitleSender();
		tablist = new Tablist();
	}
	
	private void registerConfig() {
		// Copies the jar's config.yml only when none exists, so a server's edited file is kept.
		File f = new File(getDataFolder(), File.separator + "config.yml");
		if (!f.exists()) {
			getLogger().info("Copying default configuration from jar...");
			saveDefaultConfig();
			getLogger().info("Successfully copied default configuration from jar.");
		} else {
			getLogger().info("Configuration found, loading it... Success");
		}
	}

	/**
	 * Returns true only when a Chat registration exists and its provider is non-null; chat is
	 * assigned whenever a registration is found.
	 */
	private boolean setupChat() {
		RegisteredServiceProvider<Chat> provider = getServer().getServicesManager().getRegistration(Chat.class);
		if (provider == null) {
			return false;
		}
		chat = provider.getProvider();
		return (chat != null);
	}

	public Chat getChat() {
		return chat;
	}

	public void sendAnimatedTablist(Player player) {
		tablistSender.sendTablist(player);
	}
	
	public void send(Player player, String title, String subtitle) {
		titleSender.send(player, title, subtitle);
	}
	
	public void send(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		titleSender.send(player, title, subtitle, fadeIn, stay, fadeOut);
	}
	
	private void setupCommandsPermissions() {
		getLogger().info("Loading commands and permissions...");
		// getCommand returns null for a command not declared in plugin.yml, so both names must be
		// declared there.
		getCommand("titlereload").setExecutor(new ReloadCommand(this));
		getCommand("titlesend").setExecutor(new TitleSendCommand(this));
		getLogger().info("Successfully loaded commands");
		setPermissionMessages();
		getLogger().info("Successfully loaded permissions");
	}
	
	private void setPermissionMessages() {
		setPermissionMessage("titlereload", color(getConfig().getString("noperm-message")));
		setPermissionMessage("titlesend", color(getConfig().getString("noperm-message")));
	}
	
	private Command setPermissionMessage(String command, String message) {
		return getCommand(command).setPermissionMessage(message);
	}
}
