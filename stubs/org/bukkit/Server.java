// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A console server in place of a real one: it loads the plug-in that plugin.yml names and
 * acts out each line of standard input as one player or the console would.
 */
public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Block> world = new HashMap<>();
	private final Player player = new Player();
	private final CommandSender console = new CommandSender();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	public Server() throws ReflectiveOperationException {
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		player.target = Block.at(world, 0, 0, 0);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Acts out one input line and returns the block looked at: its place, type id and lines.
	 */
	public String line(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			command(player, line.substring(1));
		} else if (words[0].equals("perm")) {
			player.permissions.add(words[1]);
		} else if (words[0].equals("look")) {
			player.target = Block.at(world, Integer.parseInt(words[1]), Integer.parseInt(words[2]),
					Integer.parseInt(words[3]));
		} else if (words[0].equals("place")) {
			player.target.setTypeId(Integer.parseInt(words[1]));
		} else if (words[0].equals("write")) {
			Sign sign = player.target.getState();
			if (sign != null) {
				String[] written = line.substring(6).split("\\|", -1);
				String[] lines = sign.getLines();
				Arrays.fill(lines, "");
				System.arraycopy(written, 0, lines, 0, Math.min(written.length, 4));
				pluginManager.callEvent(new SignChangeEvent(player, lines));
				// The lines are saved unconditionally; Bukkit's SignChangeEvent can be cancelled,
				// which leaves the sign unchanged.
				sign.update();
			}
		} else {
			command(console, line);
		}
		Block target = player.target;
		Sign sign = target.getState();
		return target + " id " + target.getTypeId()
				+ (sign == null ? "" : ": \"" + String.join("\", \"", sign.getLines()) + "\"");
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = description.getCommands().get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The result of execute is ignored, so a false return sends nothing, unlike Bukkit,
			// which then replies with the command's usage.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred: " + e);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		Server server = new Server();
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			System.out.println(server.line(in.nextLine()));
		}
		server.stop();
	}
}
