/*
 * Runs the BlockCommand plug-in from ../classes inside a StandInServer whose log lines and chat
 * replies all go to one in-memory buffer, so each helper call returns exactly what a single
 * console line printed. Each test starts a new server after deleting config.yml, so the plug-in's
 * enable step has to create the file again. Some tests then append to or delete that file directly
 * to check how the plug-in reads it. Entries are stored one per line as command|tree flag|server
 * flag|arguments, joined with "|".
 */
package pellatec.blockcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Drives the plug-in through the stand-in server, run in the scratch folder target/server. */
public class BlockCommandTest
{
	/**
	 * Relative to the working folder, target/server, which is also why the plug-in classes are
	 * loaded from ../classes.
	 */
	private static final Path CONFIG = Paths.get("plugins/BlockCommand/config.yml");
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void startServer() throws Exception
	{
		Files.createDirectories(Paths.get("plugins"));
		Files.deleteIfExists(CONFIG);
		// Autoflush and UTF-8 are needed so the section sign in the colour codes survives the
		// decoding in run.
		server = new StandInServer(new PrintStream(output, true, "UTF-8"));
		server.load(new File("../classes"));
	}

	private String run(String line) throws Exception
	{
		// Clearing first keeps the result limited to this line's output.
		output.reset();
		server.handle(line);
		return output.toString("UTF-8");
	}

	private boolean blocked(String line) throws Exception
	{
		// The check relies on a blocked command printing text that contains this word.
		return run(line).contains("nknownCommand12345");
	}

	private String config() throws Exception
	{
		return new String(Files.readAllBytes(CONFIG), "UTF-8");
	}

	@Test
	public void enableCreatesConfigAndRegistersBlocker() throws Exception
	{
		// No command has run yet, so the file can only come from onEnable.
		assertTrue(Files.exists(CONFIG));
		run("bc false tp");
		assertTrue(blocked("@Steve /tp"));
	}

	@Test
	public void blockAddsEntryForConsoleAndOperatorOnly() throws Exception
	{
		assertTrue(run("bc true tp").contains("[BlockCommand] " + ChatColor.GREEN + "Command blocked!"));
		run("op Alex");
		assertTrue(run("@Alex /bc false give Alex 1").contains("Alex: " + ChatColor.GREEN + "Command blocked!"));
		assertTrue(run("@Steve /bc true kill").contains("Steve: " + ChatColor.RED + "You have insufficient permissions."));
		// Steve is not an operator, so kill is never stored, and Alex's arguments are kept as
		// separate fields.
		assertEquals("tp|true|true\ngive|false|true|Alex|1\n", config());
	}

	@Test
	public void unblockRemovesOnlyTheSameEntry() throws Exception
	{
		run("bc true tp");
		run("bc false tp");
		run("bc true tp a");
		run("op Alex");
		assertTrue(run("@Alex /ubc true tp").contains("Alex: " + ChatColor.GREEN + "Command unblocked!"));
		assertTrue(run("ubc true tp a").contains("[BlockCommand] " + ChatColor.GREEN + "Command unblocked!"));
		assertTrue(run("@Steve /ubc false tp").contains("Steve: " + ChatColor.RED + "You have insufficient permissions."));
		// The first removal drops "tp|true|true" and the second drops "tp|true|true|a", while
		// Steve is refused, so only the tree-false entry remains.
		assertEquals("tp|false|true\n", config());
	}

	@Test
	public void listShowsEntriesOrUsageWithoutConfig() throws Exception
	{
		run("bc true tp a b");
		Files.write(CONFIG, "kill|true|false\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		String list = run("blockedcmd");
		// The listing upper-cases names and flags and joins the arguments with commas.
		assertTrue(Pattern.compile("TP +TRUE +A,B").matcher(list).find());
		assertTrue(Pattern.compile("KILL +FALSE").matcher(list).find());
		Files.delete(CONFIG);
		// Without a config the command fails, and the server then prints the declared usage line.
		assertTrue(Pattern.compile("(?m)^/blockedcmd$").matcher(run("blockedcmd")).find());
	}

	@Test
	public void playerCommandsMatchTreeOrExactArguments() throws Exception
	{
		run("bc true tp a");
		run("bc false give x");
		// With tree true, any line that starts with the stored arguments is blocked, in any case;
		// with tree false, only the exact arguments are blocked.
		assertTrue(blocked("@Steve /tp a"));
		assertTrue(blocked("@Steve /TP a b"));
		assertFalse(blocked("@Steve /tp"));
		assertFalse(blocked("@Steve /tp b"));
		assertTrue(blocked("@Steve /give x"));
		assertFalse(blocked("@Steve /give x y"));
	}

	@Test
	public void consoleIsStoppedOnlyByServerFlag() throws Exception
	{
		run("bc false tp");
		Files.write(CONFIG, "give|false|false\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
		// A server flag of true blocks the console as well as players, while false lets the
		// console through but still blocks players.
		assertTrue(blocked("tp"));
		assertFalse(blocked("give"));
		assertTrue(blocked("@Steve /give"));
	}

	@Test
	public void stopDisables() throws Exception
	{
		assertTrue(run("stop").contains("[BlockCommand] BlockCommand Disabled!"));
	}

	@Test
	public void badArgumentsAddAndRemoveNothing() throws Exception
	{
		run("bc true tp");
		run("op Alex");
		assertTrue(run("bc true").contains("<tree> can be \"false\" or \"true\""));
		assertTrue(run("@Alex /ubc true").contains("<tree> can be \"false\" or \"true\""));
		assertTrue(run("ubc yes tp").contains("First parameter can be \"true\" or \"false\"!"));
		assertTrue(run("@Alex /bc yes tp").contains("First parameter can be \"true\" or \"false\"!"));
		// Neither the bad tree value nor the missing command changed the file.
		assertEquals("tp|true|true\n", config());
	}
}
