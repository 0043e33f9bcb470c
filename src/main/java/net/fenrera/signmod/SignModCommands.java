/*
 * Handles the signmod command: with no arguments it prints usage, and for a player it dispatches
 * on the first argument to create a sign above the targeted block or to modify, delete or recolor
 * one line of a targeted sign. Each subcommand needs its own permission and argument count, and
 * one that fails those checks does nothing. Created and modified text goes through the plugin's
 * setColorOnCommand before update() writes the sign back, so & and # codes follow the same color
 * permissions as signs placed by hand. Line arguments are one-based and become indices 0 to 3.
 */
package net.fenrera.signmod;

import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SignModCommands implements CommandExecutor {

	/**
	 * Used only to call setColorOnCommand on text written by this command.
	 */
	private final SignMod plugin;

	public SignModCommands(SignMod plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("signmod")) {

			if (args.length < 1) {
				sender.sendMessage("§bSignmod - Simple modifications to signs");
				sender.sendMessage("§bCommands:");
				sender.sendMessage("§c/signmod create [text]");
				sender.sendMessage("§c/signmod modify <line> [text]");
			} else if (sender instanceof Player) {
				final Player player = (Player) sender;
				if (args[0].equalsIgnoreCase("create")
						&& player.hasPermission("signmod.create")) {
					Block b = player.getTargetBlock((HashSet<Byte>) null, 50);
					// The new sign goes on the block above the one looked at; if that block
					// already has one of the two checked type ids, the command stops without a
					// message.
					Block a = b.getRelative(BlockFace.UP);
					if (a.getTypeId() == 63 || a.getTypeId() == 68) {
						// Error: Sign already there
						return true;
					} else {
						a.setType(Material.SIGN_POST);
					}
					Sign s = (Sign) a.getState();
					String signText = StringUtils.join(args, ' ', 1, args.length);
					if (signText.length() <= 15) {
						s.setLine(0, signText);
					} else {
						// Split the text into chunks of 15 characters, one per line
						String[] signLines = signText.split("(?<=^(.{15})+)");
						// At most four chunks are copied, so any text past 60 characters is
						// dropped.
						System.arraycopy(signLines, 0, s.getLines(), 0, Math.min(signLines.length, 4));
					}
					// Runs after all lines are set, since setColorOnCommand reads each line back
					// from the sign.
					plugin.setColorOnCommand(s, player);
					s.update();
				} else if (args[0].equalsIgnoreCase("modify")
						&& player.hasPermission("signmod.modify") && args.length > 2) {
					Block b = player.getTargetBlock((HashSet<Byte>) null, 50);
					final int i;
					if (b.getTypeId() == 63 || b.getTypeId() == 68) {
						Sign s = (Sign) b.getState();
						String signText = StringUtils.join(args, ' ', 2, args.length);
						// For "modify 2 Hi" this gives index 1, the second line.
						i = Integer.parseInt(args[1]) - 1;
						// Text over 15 characters and a line number outside 1 to 4 both get the
						// same message.
						if (signText.length() <= 15 && i >= 0 && i <= 3) {
							s.setLine(i, signText);
							plugin.setColorOnCommand(s, player);
							s.update();
						} else {
							sender.sendMessage("Maximum characters: 15");
						}
					} else {
						// Error: Sign not targeted
						sender.sendMessage("You have to target a sign.");
						return true;
					}
				} else if (args[0].equalsIgnoreCase("delete")
						&& player.hasPermission("signmod.delete") && args.length == 2) {
					Block b = player.getTargetBlock((HashSet<Byte>) null, 50);
					final int i;
					if (b.getTypeId() == 63 || b.getTypeId() == 68) {
						Sign s = (Sign) b.getState();
						i = Integer.parseInt(args[1]) - 1;
						if (i < 0 || i > 3) {
							return true;
						}
						s.setLine(i, "");
						s.update();
					} else {
						// Error: Sign not targeted
						sender.sendMessage("You have to target a sign.");
						return true;
					}
				} else if (args[0].equalsIgnoreCase("color")
						&& player.hasPermission("signmod.setcolor") && args.length == 3) {
					Block b = player.getTargetBlock((HashSet<Byte>) null, 50);
					
					final int i;
					if (b.getTypeId() == 63 || b.getTypeId() == 68) {
						Sign s = (Sign) b.getState();
						i = Integer.parseInt(args[1]) - 1;
						if (i < 0 || i > 3) {
							return true;
						}
						String sLine = s.getLine(i);
						// For "color 1 c" this puts §c in front of the first line's current text.
						sLine = "§" + args[2] + sLine;
						s.setLine(i, sLine);
						s.update();
					} else {
						// Error: Sign not targeted
						sender.sendMessage("You have to target a sign.");
						return true;
					}
				}
			} else {
				sender.sendMessage("This command can only be run by a player.");
			}
			
			// Returning false makes Bukkit print the command's usage, so every signmod path
			// returns true.
			return true;
		} else {
			return false;
		}

	}
}
