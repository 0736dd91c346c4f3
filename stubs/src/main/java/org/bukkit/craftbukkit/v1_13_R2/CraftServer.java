// Stand-in for a Spigot 1.13.2 server with Vault, a permissions plug-in and PlaceholderAPI: not the real server.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

/**
 * Loads one plug-in (a jar or a classes folder) and plays the server's part from console lines:
 * join, quit, op, /command, as, tick, list, stop. Start flags --no-vault, --no-chat and --no-papi leave
 * out Vault, its chat provider and PlaceholderAPI. The console is the first operator.
 */
public class CraftServer implements Server, PluginManager, ServicesManager, BukkitScheduler, ScoreboardManager,
		Scoreboard, CommandSender {

	public final List<String> output = new CopyOnWriteArrayList<>();
	private final File pluginsFolder;
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> enabled = new HashSet<>();
	private final Set<String> ops = new HashSet<>();
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, CraftTeam> teams = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final List<Thread> asyncTasks = new ArrayList<>();
	private long currentTick;
	private int lastTaskId;

	public CraftServer(File pluginsFolder, String... flags) {
		this.pluginsFolder = pluginsFolder;
		List<String> options = Arrays.asList(flags);
		if (!options.contains("--no-vault")) {
			enabled.add("Vault");
		}
		if (!options.contains("--no-papi")) {
			enabled.add("PlaceholderAPI");
		}
		if (!options.contains("--no-chat")) {
			services.put(Chat.class, new Chat() {
				public String getPlayerPrefix(Player player) {
					return ((CraftPlayer) player).prefix;
				}

				public String getPlayerSuffix(Player player) {
					return ((CraftPlayer) player).suffix;
				}

				public String getPrimaryGroup(Player player) {
					return ((CraftPlayer) player).group;
				}
			});
		}
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("plugins"), args);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/**
	 * Reads plugin.yml, creates the main class in its own class loader, creates its commands and
	 * enables it.
	 */
	public void load(File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugin.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
				print("[" + description.getName() + "] " + level + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		description.getCommands().forEach((name, values) -> {
			PluginCommand command = new PluginCommand(name);
			command.setPermission((String) values.get("permission"));
			command.setUsage((String) values.get("usage"));
			commands.put(name, command);
		});
		plugins.add(plugin);
		enabled.add(description.getName());
		plugin.onEnable();
	}

	public void console(String line) throws Exception {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "join":
			join(words[1], words.length > 2 ? words[2] : "default", words.length > 3 ? words[3] : "", words.length > 4 ? words[4] : "");
			break;
		case "quit":
			// Only removes the player here. Spigot also fires PlayerQuitEvent, which listeners
			// never receive in this server.
			players.remove(words[1]);
			break;
		case "op":
			ops.add(words[1]);
			break;
		case "as":
			dispatch(players.get(words[1]), line.substring(line.indexOf('/') + 1));
			break;
		case "tick":
			tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			break;
		case "list":
			for (String name : players.keySet()) {
				Team team = getEntryTeam(name);
				print(team == null ? name : team.getPrefix() + name + team.getSuffix());
			}
			break;
		default:
			if (line.startsWith("/")) {
				dispatch(this, line.substring(1));
			} else if (!line.isEmpty()) {
				print("Unknown console command. Use join, quit, op, /<command>, as, tick, list or stop.");
			}
		}
	}

	/**
	 * The player joins, and every registered event handler for joins is called.
	 */
	public CraftPlayer join(String name, String group, String prefix, String suffix) throws Exception {
		CraftPlayer player = new CraftPlayer(this, name, group, prefix, suffix);
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : new ArrayList<>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		return player;
	}

	/**
	 * Runs a command line (without its slash) for the sender, as the server's command map does.
	 */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command.");
		} else if (!sender.hasPermission(command.getPermission())) {
			sender.sendMessage(command.getPermissionMessage());
		} else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// Sent unchanged here. Bukkit replaces <command> with the label and sends the usage
			// line by line.
			sender.sendMessage(command.getUsage());
		}
	}

	/**
	 * Lets n ticks pass, running the repeating tasks that are due. Async tasks started before are
	 * first awaited, so what they did is seen.
	 */
	public void tick(int n) throws InterruptedException {
		for (Thread thread : asyncTasks) {
			thread.join(10000);
		}
		asyncTasks.clear();
		for (int i = 0; i < n; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks.values())) {
				if (task.next <= currentTick) {
					task.next = currentTick + task.period;
					task.runnable.run();
				}
			}
		}
	}

	public void stop() {
		for (Plugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	public void print(String line) {
		System.out.println(line);
		output.add(line);
	}

	public boolean isOnline(String name) {
		return players.containsKey(name);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin.getDescription().getName())) {
			// Only calls onDisable here. Bukkit also cancels the plug-in's tasks and unregisters
			// its listeners and services, so a disabled plug-in's timers and join handlers keep
			// running in this server.
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		Object provider = services.get(service);
		return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		int id = ++lastTaskId;
		tasks.put(id, new Task(task, currentTick + delay, period));
		return () -> id;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		asyncTasks.add(thread);
		thread.start();
		int id = ++lastTaskId;
		return () -> id;
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		CraftTeam team = new CraftTeam();
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String teamName) {
		return teams.get(teamName);
	}

	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}

	public Scoreboard getMainScoreboard() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public int getMaxPlayers() {
		// Read from the max-players system property here, default 20. Spigot takes it from
		// server.properties.
		return Integer.getInteger("max-players", 20);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public void sendMessage(String message) {
		print(getName() + ": " + message);
	}

	public boolean hasPermission(String name) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}

	private static class Task {

		private final Runnable runnable;
		private long next;
		private final long period;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private static class CraftTeam implements Team {

		private final Set<String> entries = new HashSet<>();
		private String prefix = "";
		private String suffix = "";

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		/**
		 * Does not remove the entry from other teams here, unlike the game's scoreboard, where an
		 * entry belongs to one team at most. getEntryTeam then returns whichever matching team the
		 * HashMap yields first.
		 */
		public void addEntry(String entry) {
			entries.add(entry);
		}

		public boolean hasEntry(String entry) {
			return entries.contains(entry);
		}
	}
}
