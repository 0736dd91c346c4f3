/*
 * JUnit 5 tests that run the compiled plug-in inside CraftServer, feed it console lines and ticks,
 * and check the exact lines printed, the scoreboard teams and the config file left on disk. Every
 * test gets a fresh temporary plugins folder. start optionally writes a config there, builds a new
 * server (which also becomes Bukkit's static server) and loads target/classes, so the plug-in must
 * be built first. Before each test the update check is pointed at that folder, so nothing goes
 * over the network. Anything an async task prints is only certain after a tick call, which waits
 * for those threads.
 */
package bg.me.mrivanplays.titlewelcomemessage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in from target/classes in the stand-in server, as its console does, and reads
 * what the players, the console and the log got.
 */
class TitleWelcomeMessageTest {

	/**
	 * A new folder per test, used as the plugins folder, so the plug-in's data folder is
	 * dir/TitleWelcomeMessage.
	 */
	@TempDir
	Path dir;
	CraftServer server;

	@BeforeEach
	void noSpigot() {
		// The checker appends its resource id to this base, so it reads a file in dir. When the
		// test wrote no such file, the check logs a FileNotFoundException.
		System.setProperty("titlewelcomemsg.update-url", dir.toUri().toString());
	}

	/**
	 * Writes config.yml lines (null: none) and starts the plug-in.
	 */
	void start(String config, String... flags) throws Exception {
		// With null, nothing is written and the plug-in copies its bundled config.yml. Otherwise
		// update-checking: false comes first, and startAndJoinOp's own later update-checking line
		// still turns the check on.
		if (config != null) {
			Files.createDirectories(dir.resolve("TitleWelcomeMessage"));
			Files.write(dir.resolve("TitleWelcomeMessage/config.yml"), ("update-checking: false\n" + config).getBytes("UTF-8"));
		}
		server = new CraftServer(dir.toFile(), flags);
		server.load(new File("target/classes"));
	}

	boolean printed(String line) {
		return server.output.contains(line);
	}

	Team team(String name) {
		// Looks the team up by entry, so null means the plug-in never added that player to any
		// team.
		return server.getMainScoreboard().getEntryTeam(name);
	}

	@Test
	void startCopiesConfigRegistersAndStops() throws Exception {
		start(null);
		assertArrayEquals(Files.readAllBytes(Paths.get("target/classes/config.yml")), Files.readAllBytes(dir.resolve("TitleWelcomeMessage/config.yml")));
		assertTrue(printed("[TitleWelcomeMessage] Plugin enabled!"));
		server.console("join Alex");
		// Title lines read: player, title, subtitle, then the fade-in/stay/fade-out ticks. This
		// title and subtitle come from the bundled config.
		assertTrue(printed("Alex title: §6Welcome, §eAlex§6! | subtitle: §7Enjoy your stay | 10/70/20"));
		server.console("as Alex /titlereload");
		assertTrue(printed("Alex: §cYou do not have permission to do that!"));
		// tick(0) runs no task but waits for the update-check thread, so its failure is logged
		// before the check below.
		server.tick(0);
		assertTrue(server.output.stream().anyMatch(line -> line.startsWith("[TitleWelcomeMessage] WARNING: Could not check for updates: java.io.FileNotFoundException")));
		server.stop();
		assertTrue(printed("[TitleWelcomeMessage] Plugin disabled!"));
	}

	@Test
	void withoutVaultOrChatProviderItDisablesItself() throws Exception {
		// The first start has no Vault and the second has no chat provider. Either way, the
		// plug-in disables itself before writing its config.
		start(null, "--no-vault");
		assertTrue(printed("[TitleWelcomeMessage] WARNING: Vault cannot be found, disabling..."));
		start(null, "--no-chat");
		assertTrue(printed("[TitleWelcomeMessage] WARNING: Cannot find provider for Vault (PEX, GM, etc.), disabling..."));
		assertFalse(server.isPluginEnabled("TitleWelcomeMessage"));
		server.console("join Alex");
		// The command still exists from plugin.yml, but no executor was set before the plug-in
		// stopped, so the answer is Unknown command.
		server.console("/titlesend hi");
		assertEquals("CONSOLE: Unknown command.", server.output.get(server.output.size() - 1));
		assertFalse(Files.exists(dir.resolve("TitleWelcomeMessage/config.yml")));
	}

	@Test
	void withoutPlaceholderApiItRunsOnAndKeepsAnExistingConfig() throws Exception {
		// PlaceholderAPI is missing, so the plug-in's own placeholder stays as typed while
		// %player% is still filled. The given config is kept byte for byte.
		start("title-message: '%player% %TitleWelcomeMessage_prefix%'\n", "--no-papi");
		assertTrue(printed("[TitleWelcomeMessage] WARNING: PlaceholderAPI cannot be found, you cannot use his cool placeholders :("));
		assertTrue(printed("[TitleWelcomeMessage] Configuration found, loading it... Success"));
		server.console("join Alex");
		assertTrue(printed("Alex title: Alex %TitleWelcomeMessage_prefix% | subtitle: §7Enjoy your stay | 10/70/20"));
		assertEquals("update-checking: false\ntitle-message: '%player% %TitleWelcomeMessage_prefix%'\n", new String(Files.readAllBytes(dir.resolve("TitleWelcomeMessage/config.yml")), "UTF-8"));
	}

	@Test
	void welcomeTitleOnlyWhenEnabled() throws Exception {
		start("title-message: '&6Hi %player% %TitleWelcomeMessage_suffix% %unknown_x%'\nsubtitle-message: '&7%player%'\n");
		// join takes name, group, prefix and suffix, which the server's Vault chat provider hands
		// back.
		server.console("join Steve admin &c[Admin] &4*");
		// The hooked suffix placeholder resolves to the colour-translated suffix. %unknown_x% has
		// no hook and stays as typed.
		assertTrue(printed("Steve title: §6Hi Steve §4* %unknown_x% | subtitle: §7Steve | 10/70/20"));
		start("enable-title: false\n");
		server.console("join Alex");
		assertFalse(server.output.stream().anyMatch(line -> line.startsWith("Alex title")));
	}

	@Test
	void tabLinesAdvanceEveryUpdateAndWrap() throws Exception {
		// %n% becomes a line break, and %online%/%max% give 1/20, the server's default maximum.
		start("tab-header: ['h0%n%online%/%max%', 'h1 %player% %group% %prefix%%suffix%', 'h2 %date% %TitleWelcomeMessage_prefix%']\ntab-footer: ['f0']\ntablist-update: 10\n");
		server.console("join Steve admin &c[Admin] &4*");
		// The tab task runs first on tick 1 and then every 10 ticks, moving one header on per run.
		// Ticks 1, 11, 21 and 31 show h0, h1, h2 and h0 again, while the single footer line stays
		// f0.
		server.tick(1);
		assertTrue(printed("Steve header: h0\n1/20 | footer: f0"));
		server.tick(10);
		assertTrue(printed("Steve header: h1 Steve admin §c[Admin]§4* | footer: f0"));
		server.tick(9);
		// Ticks 12 to 20 run nothing, so there are still only two header lines.
		assertEquals(2, server.output.stream().filter(line -> line.startsWith("Steve header")).count());
		server.tick(1);
		// In tab lines, the plug-in's PlaceholderAPI prefix comes back untranslated as &c[Admin],
		// unlike %prefix%. %date% is today as dd/MM/yy.
		assertTrue(printed("Steve header: h2 " + new SimpleDateFormat("dd/MM/yy").format(new Date()) + " &c[Admin] | footer: f0"));
		server.tick(10);
		assertEquals(2, server.output.stream().filter(line -> line.startsWith("Steve header: h0")).count());
	}

	@Test
	void eachPlayerCyclesItsOwnTabLinesUntilItLeaves() throws Exception {
		// Each player keeps its own position in the header list. 21 ticks give two runs with the
		// bundled interval, each run serving players in join order.
		start("enable-title: false\ntab-header: ['h0', 'h1']\ntab-footer: []\n");
		server.console("join Steve");
		server.console("join Alex");
		server.output.clear();
		server.tick(21);
		assertEquals(Arrays.asList("Steve header: h0 | footer: ", "Alex header: h0 | footer: ", "Steve header: h1 | footer: ", "Alex header: h1 | footer: "), server.output);
		server.console("quit Alex");
		// Alex has left, so later runs send him nothing and leave his team's prefix as the test
		// set it.
		team("Alex").setPrefix("left");
		server.output.clear();
		server.tick(20);
		assertEquals(Arrays.asList("Steve header: h0 | footer: "), server.output);
		assertEquals("left", team("Alex").getPrefix());
	}

	@Test
	void rankPrefixesFallBackToDefaultAndAreCut() throws Exception {
		// Alex has an empty Vault prefix and suffix, so the configured defaults apply. Bob's
		// translated prefix §b[VeryImportant]Bob is cut to its first 16 characters.
		start("default-prefixes: {prefix: '&7', suffix: ' &8-'}\n");
		server.console("join Steve admin &c[Admin] &4*");
		server.console("join Alex");
		server.console("join Bob vip &b[VeryImportant]Bob");
		server.tick(1);
		assertEquals("§c[Admin]§4*", team("Steve").getPrefix() + team("Steve").getSuffix());
		assertEquals("§7 §8-", team("Alex").getPrefix() + team("Alex").getSuffix());
		assertEquals("§b[VeryImportan", team("Bob").getPrefix());
	}

	@Test
	void customPrefixesByPrimaryGroup() throws Exception {
		// With rank prefixes off, Steve's Vault prefix &9rank is ignored, and the prefix and
		// suffix come from the config's entries for his primary group.
		start("get-rank-prefixes: false\n");
		server.console("join Steve admin &9rank");
		server.console("join Alex vip");
		server.tick(1);
		assertEquals("§c[Admin] Steve §4*", team("Steve").getPrefix() + "Steve" + team("Steve").getSuffix());
		assertEquals("§7", team("Alex").getPrefix());
		Player alex = server.getOnlinePlayers().stream().filter(player -> player.getName().equals("Alex")).findFirst().get();
		// TitleAPI returns the configured prefix before colour translation (&7), while the team
		// holds §7.
		assertEquals("&7", TitleAPI.getPlayerTabPrefix(alex));
	}

	@Test
	void disabledTabPrefixesEmptyAnExistingTeamAndAnswerUnknown() throws Exception {
		start("enable-tab-prefix: false\n");
		// A team named Steve exists before he joins. The plug-in reuses it, adds him and empties
		// its prefix, and puts Alex in no team.
		server.getMainScoreboard().registerNewTeam("Steve").setPrefix("old");
		Player steve = server.join("Steve", "admin", "&c[Admin]", "");
		server.console("join Alex");
		server.tick(1);
		assertEquals("", team("Steve").getPrefix());
		assertEquals(null, team("Alex"));
		assertEquals("UNKNOWN", TitleAPI.getPlayerTabPrefix(steve));
		assertEquals("UNKNOWN", TitleAPI.getPlayerTabSuffix(steve));
	}

	@Test
	void titleSendNeedsPermissionAndAMessage() throws Exception {
		start(null);
		server.console("join Steve");
		server.console("join Alex");
		server.console("/titlesend &aHello world");
		// The arguments are joined with a space before each one, hence the leading space. The
		// subtitle is empty and the default times apply.
		assertTrue(printed("Steve title:  §aHello world | subtitle:  | 10/70/20"));
		assertTrue(printed("Alex title:  §aHello world | subtitle:  | 10/70/20"));
		assertTrue(printed("CONSOLE: §aThe title was sent to all online players!"));
		server.console("/titlesend");
		// With no argument the executor returns false, so the server sends the usage from
		// plugin.yml.
		assertTrue(printed("CONSOLE: §cUsage: /titlesend <message>"));
		server.output.clear();
		server.console("as Alex /titlesend hi");
		// The permission is checked before any executor runs, so the reply is exactly the
		// command's permission message.
		assertEquals("Alex: §cYou do not have permission to do that!", String.join("\n", server.output));
	}

	@Test
	void reloadReadsTheChangedConfig() throws Exception {
		start("title-message: 'old'\n");
		// The file changes after start. Only /titlereload makes the new title take effect, and the
		// subtitle falls back to the bundled default.
		Files.write(dir.resolve("TitleWelcomeMessage/config.yml"), "title-message: 'new &a%player%'\n".getBytes("UTF-8"));
		server.console("/titlereload");
		assertTrue(printed("CONSOLE: §aConfiguration reloaded!"));
		server.console("join Alex");
		assertTrue(printed("Alex title: new §aAlex | subtitle: §7Enjoy your stay | 10/70/20"));
	}

	/**
	 * Starts with the update check reading the given answer, then the operator Steve joins.
	 */
	void startAndJoinOp(String newestVersion) throws Exception {
		// This file, named after resource id 57500, is what the update check reads.
		Files.write(dir.resolve("57500"), newestVersion.getBytes("UTF-8"));
		start("update-checking: true\n");
		server.tick(0);
		server.console("op Steve");
		server.console("join Steve");
	}

	@Test
	void newerVersionIsToldToPermittedPlayersOnJoin() throws Exception {
		startAndJoinOp("2.0\n");
		assertTrue(printed("[TitleWelcomeMessage] WARNING: A new version is available: 2.0 (you are running 1.0)"));
		server.console("join Alex");
		assertTrue(printed("Steve: §eA new version of TitleWelcomeMessage is available: §a2.0"));
		// Only the op Steve is told. Alex gets no message line at all.
		assertFalse(server.output.stream().anyMatch(line -> line.startsWith("Alex:")));
	}

	@Test
	void sameVersionIsToldToNobody() throws Exception {
		startAndJoinOp("1.0");
		assertTrue(printed("[TitleWelcomeMessage] You are running the latest version (1.0)"));
		assertFalse(server.output.stream().anyMatch(line -> line.startsWith("Steve:")));
	}

	@Test
	void titleApiSendsTitlesAndTabLines() throws Exception {
		start("enable-title: false\n");
		Player steve = server.join("Steve", "default", "", "");
		Player alex = server.join("Alex", "default", "", "");
		// sendSubtitle sends an empty title with the given times. sendTitleToAll uses 10/70/20 and
		// an empty subtitle.
		TitleAPI.sendSubtitle(steve, "sub", 1, 2, 3);
		TitleAPI.sendTitleToAll("all");
		// %player% is filled in, and the quotes in the footer reach the player unchanged.
		// sendTabFooter then sends an empty header.
		TitleAPI.sendFullTablist(alex, "head %player%", "foot \"q\"");
		TitleAPI.sendTabFooter(alex, "f");
		assertTrue(printed("Steve title:  | subtitle: sub | 1/2/3"));
		assertTrue(printed("Alex title: all | subtitle:  | 10/70/20"));
		assertTrue(printed("Alex header: head Alex | footer: foot \"q\""));
		assertTrue(printed("Alex header:  | footer: f"));
	}
}
