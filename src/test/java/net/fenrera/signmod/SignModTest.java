/*
 * Drives the plug-in through the console Server by feeding it input lines, and checks the sign
 * text it leaves and what it prints. Standard output is captured before the Server is built. The
 * enable message is set aside and the buffer cleared, so each test's printed() holds only its own
 * output. restore puts the real stream back after every test.
 */
package net.fenrera.signmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the plug-in in the stand-in server, acting as its player and console do.
 */
public class SignModTest {

	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	private String enabled;

	@Before
	public void start() throws Exception {
		// Redirected first, because building the Server enables the plug-in, which prints at once.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		server = new Server();
		enabled = printed();
		printed.reset();
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	// Acts out each line and returns the block looked at after the last one.
	private String run(String... lines) throws Exception {
		String block = null;
		for (String line : lines) {
			block = server.line(line);
		}
		return block;
	}

	private String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	@Test
	public void enableAndDisable() throws Exception {
		assertEquals("[SignMod] version 1.0 enabled.", enabled.trim());
		server.stop();
		assertEquals("[SignMod] version 1.0 disabled.", printed().trim());
	}

	@Test
	public void writtenSignIsColoured() throws Exception {
		// With only signmod.a, &a and &0 become § while &c, the trailing & and #z stay as written.
		assertEquals("0 0 0 id 68: \"§aGreen\", \"&cRed\", \"§0Black&\", \"#z\"",
				run("place 68", "perm signmod.a", "write &aGreen|&cRed|&0Black&|#z"));
	}

	@Test
	public void help() throws Exception {
		run("/signmod");
		assertEquals(4, printed().split("\n").length);
		assertTrue(printed().contains("to player: §c/signmod modify <line> [text]"));
	}

	@Test
	public void create() throws Exception {
		// The sign appears above the targeted block, and the 15-character limit counts the colour
		// code: §a plus 13 characters fills line one, then the text is cut mid-word.
		assertEquals("0 1 0 id 63: \"§aThis text is \", \"longer than fif\", \"teen\", \"\"",
				run("perm signmod.create", "perm signmod.a", "/signmod create #aThis text is longer than fifteen",
						"look 0 1 0"));
	}

	@Test
	public void modify() throws Exception {
		// Line numbers start at 1, so 2 is the second line.
		assertEquals("0 0 0 id 63: \"\", \"§aNew\", \"\", \"\"",
				run("place 63", "perm signmod.modify", "perm signmod.a", "/signmod modify 2 #aNew"));
	}

	@Test
	public void delete() throws Exception {
		assertEquals("0 0 0 id 68: \"\", \"B\", \"\", \"\"",
				run("place 68", "write A|B", "perm signmod.delete", "/signmod delete 1"));
	}

	@Test
	public void color() throws Exception {
		assertEquals("0 0 0 id 68: \"A\", \"\", \"§bB\", \"\"",
				run("place 68", "write A||B", "perm signmod.setcolor", "/signmod color 3 b"));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		run("signmod create x");
		assertEquals("to console: This command can only be run by a player.", printed().trim());
	}

	@Test
	public void colourCodeRules() throws Exception {
		// #A and &A both become §A, &&x keeps both ampersands, and &a at the very end stays; with
		// signmod.* a later write replaces all four lines.
		assertEquals("0 0 0 id 68: \"§Aa§Ab\", \"&bC&zD&\", \"\", \"&&x§0y &a\"",
				run("place 68", "perm signmod.a", "write &Aa#Ab|&bC&zD&||&&x#0y &a"));
		assertEquals("0 0 0 id 68: \"§bC\", \"\", \"\", \"\"", run("perm signmod.*", "write &bC"));
	}

	@Test
	public void createRules() throws Exception {
		// The first sign goes above 0 0 0; the second goes above the empty block 1 0 0, where the
		// 63-character text fills four 15-character lines and drops its last three.
		run("perm signmod.create", "/signmod create exactly fifteen", "look 1 0 0",
				"/signmod create 123456789012345abcdefghijklmnoABCDEFGHIJKLMNO123456789012345end");
		assertEquals("0 1 0 id 63: \"exactly fifteen\", \"\", \"\", \"\"", run("look 0 1 0"));
		assertEquals("1 1 0 id 63: \"123456789012345\", \"abcdefghijklmno\", \"ABCDEFGHIJKLMNO\", \"123456789012345\"",
				run("look 1 1 0"));
		// An existing wall sign above the target is left as it was.
		assertEquals("2 1 0 id 68: \"\", \"\", \"\", \"\"", run("look 2 1 0", "place 68", "look 2 0 0",
				"/signmod create x", "look 2 1 0"));
	}

	@Test
	public void modifyRules() throws Exception {
		assertEquals("0 0 0 id 63: \"\", \"\", \"\", \"\"", run("place 63", "perm signmod.modify",
				"/signmod modify 1 sixteen letters!", "/signmod modify 0 x", "/signmod modify 5 x"));
		run("look 1 0 0", "/signmod modify 1 x");
		assertEquals("Maximum characters: 15\nMaximum characters: 15\nMaximum characters: 15\n"
				+ "You have to target a sign.", printed().replace("to player: ", "").trim());
	}

	@Test
	public void deleteAndColorRules() throws Exception {
		assertEquals("0 0 0 id 68: \"A\", \"B\", \"C\", \"D\"", run("place 68", "write A|B|C|D",
				"perm signmod.delete", "perm signmod.setcolor", "/signmod delete 0", "/signmod delete 5",
				"/signmod color 0 a", "/signmod color 5 a"));
		// Out-of-range lines for delete and color are ignored without any message.
		assertEquals("", printed());
		run("look 1 0 0", "/signmod delete 1", "/signmod color 1 a");
		assertEquals("to player: You have to target a sign.\nto player: You have to target a sign.",
				printed().trim());
	}

	@Test
	public void subCommandsNeedTheirPermission() throws Exception {
		// Without permissions every sub-command does nothing, says nothing, and never reaches the
		// check for a targeted sign.
		assertEquals("0 0 0 id 68: \"A\", \"B\", \"\", \"\"", run("place 68", "write A|B", "/signmod create x",
				"/signmod modify 1 x", "/signmod delete 1", "/signmod color 1 a"));
		assertEquals("0 1 0 id 0", run("look 0 1 0"));
		run("look 1 0 0", "/signmod modify 1 x");
		assertEquals("", printed());
	}
}
