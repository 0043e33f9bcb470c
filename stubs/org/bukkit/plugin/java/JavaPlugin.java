// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;

	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * Exact, case-sensitive lookup; Bukkit's getCommand lowercases the name first.
	 */
	public Command getCommand(String name) {
		return description.getCommands().get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
