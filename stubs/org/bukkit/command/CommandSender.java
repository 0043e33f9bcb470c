// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit.command;

import org.bukkit.entity.Player;

public class CommandSender {

	public void sendMessage(String message) {
		System.out.println("to " + (this instanceof Player ? "player: " : "console: ") + message);
	}
}
