// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public final Set<String> permissions = new HashSet<>();
	public Block target;

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		return target;
	}
}
