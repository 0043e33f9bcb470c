package net.fenrera.signmod;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Listens for sign edits and turns "&" and "#" colour codes into "§" codes, letting each code
 * through only if the player has the permission for it.
 */
public class SignMod extends JavaPlugin implements Listener {
	
	// This is used as the trigger to convert a & -> According Color Code
	private final String cColorA = "&";
	// This is used as the trigger to convert a # -> According Color Code
	private final String cColorH = "#";
	// These are the characters / colors in minecraft
	private final String pColor = "0123456789abcdefklmnor";

	@Override
	public void onDisable() {
		PluginDescriptionFile plugin = this.getDescription();
		System.out.println("[" + plugin.getName() + "]" + " version "
				+ plugin.getVersion() + " disabled.");
	}

	@Override
	public void onEnable() {
		// Without this registration onSignChange is never called.
		getServer().getPluginManager().registerEvents(this, this);
		PluginDescriptionFile plugin = this.getDescription();
		this.getCommand("signmod").setExecutor(new SignModCommands(this));
		System.out.println("[" + plugin.getName() + "]" + " version "
				+ plugin.getVersion() + " enabled.");
	}

	/**
	 * HIGHEST runs after the lower priorities, and ignoreCancelled skips edits another handler
	 * already cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		
		// The "&" pass runs first, and the "#" pass below works on its output. Empty lines are
		// left untouched.
		for (int lineIndex = 0; lineIndex < 4; lineIndex++) {
			if(!event.getLine(lineIndex).isEmpty()) {
				// The -1 limit keeps trailing empty pieces, so a final "&" survives as an empty
				// last piece and is written back as a literal "&". For example "A&1B&" splits into
				// "A", "1B" and "" and becomes "A§1B&".
				String[] splitLine = event.getLine(lineIndex).split(cColorA, -1);
				String newLine = splitLine[0];
				// Now what can happen is that you send the text through:
				// - Correct characters EG &1
				// - Incorrect characters EG &z
				// OR that you forget
				// - One color EG 'This is &something' -> does nothing
				// - Double color EG 'This &&something' does nothing
				// OR that you forget
				// - at the end 'You forgot the &' -> does nothing, as it should
				// Now it should be able to handle all those
				
				for (int i = 1; i < splitLine.length; i++) {
					// Has to be non-empty string
					int col;
					if (splitLine[i].length() != 0) {
						// Has to be a correct color option
						col = pColor.indexOf(splitLine[i].toLowerCase().charAt(0));
						if (col == -1) {
							// Color in the string is un-defined.
							newLine += cColorA;
						} else {
							if (!checkPermissions(player, col)) {
								newLine += cColorA;
							} else {
								// A valid code with nothing after it stays literal, so "&1" at the
								// end of a line stays "&1".
								if (splitLine[i].length() > 1) {
									// Firstly convert the cColor to the §
									newLine += "§";
								} else {
									// Secondly color is defined but not text after.
									newLine += cColorA;
								}
							}
						}
					} else {
						// Index is defined and no letter following
						newLine += cColorA;
					}
					// The piece, including its code letter, is always kept. Only the marker before
					// it is swapped for "§".
					newLine += splitLine[i];
				}
				event.setLine(lineIndex, newLine);
			}

		}
		
		// Same rules as the "&" pass, using "#".
		for (int lineIndex = 0; lineIndex < 4; lineIndex++) {
			if(!event.getLine(lineIndex).isEmpty()) {
				String[] splitLine = event.getLine(lineIndex).split(cColorH, -1);
				String newLine = splitLine[0];
				// Now what can happen is that you send the text through:
				// - Correct characters EG #1
				// - Incorrect characters EG #z
				// OR that you forget
				// - One color EG 'This is #something' -> does nothing
				// - Double color EG 'This ##something' does nothing
				// - at the end 'You forgot the #' -> does nothing, as it should
				// Now it should be able to handle all those
				
				for (int i = 1; i < splitLine.length; i++) {
					// Has to be non-empty string
					int col;
					if (splitLine[i].length() != 0) {
						// Has to be a correct color option
						col = pColor.indexOf(splitLine[i].toLowerCase().charAt(0));
						if (col == -1) {
							// Color in the string is un-defined.
							newLine += cColorH;
						} else {
							if (!checkPermissions(player, col)) {
								newLine += cColorH;
							} else {
								if (splitLine[i].length() > 1) {
									// Firstly convert the cColor to the §
									newLine += "§";
								} else {
									// Secondly color is defined but not text after.
									newLine += cColorH;
								}
							}
						}
					} else {
						// Index is defined and no letter following
						newLine += cColorH;
					}
					newLine += splitLine[i];
				}
				event.setLine(lineIndex, newLine);
			}

		}
	}
	
	/**
	 * Same two passes as onSignChange, applied to a Sign state. The caller must call update() for
	 * the new lines to show.
	 */
	public void setColorOnCommand(Sign s, Player player) {
		for (int lineIndex = 0; lineIndex < 4; lineIndex++) {
			if(!s.getLine(lineIndex).isEmpty()) {
				String[] splitLine = s.getLine(lineIndex).split(cColorA, -1);
				String newLine = splitLine[0];
				// Now what can happen is that you send the text through:
				// - Correct characters EG &1
				// - Incorrect characters EG &z
				// OR that you forget
				// - One color EG 'This is &something' -> does nothing
				// - Double color EG 'This &&something' does nothing
				// OR that you forget
				// - at the end 'You forgot the &' -> does nothing, as it should
				// Now it should be able to handle all those
				
				for (int i = 1; i < splitLine.length; i++) {
					// Has to be non-empty string
					int col;
					if (splitLine[i].length() != 0) {
						// Has to be a correct color option
						col = pColor.indexOf(splitLine[i].toLowerCase().charAt(0));
						if (col == -1) {
							// Color in the string is un-defined.
							newLine += cColorA;
						} else {
							if (!checkPermissions(player, col)) {
								newLine += cColorA;
							} else {
								if (splitLine[i].length() > 1) {
									// Firstly convert the cColor to the §
									newLine += "§";
								} else {
									// Secondly color is defined but not text after.
									newLine += cColorA;
								}
							}
						}
					} else {
						// Index is defined and no letter following
						newLine += cColorA;
					}
					newLine += splitLine[i];
				}
				s.setLine(lineIndex, newLine);
			}

		}
		
		for (int lineIndex = 0; lineIndex < 4; lineIndex++) {
			if(!s.getLine(lineIndex).isEmpty()) {
				String[] splitLine = s.getLine(lineIndex).split(cColorH, -1);
				String newLine = splitLine[0];
				// Now what can happen is that you send the text through:
				// - Correct characters EG #1
				// - Incorrect characters EG #z
				// OR that you forget
				// - One color EG 'This is #something' -> does nothing
				// - Double color EG 'This ##something' does nothing
				// - at the end 'You forgot the #' -> does nothing, as it should
				// Now it should be able to handle all those
				
				for (int i = 1; i < splitLine.length; i++) {
					// Has to be non-empty string
					int col;
					if (splitLine[i].length() != 0) {
						// Has to be a correct color option
						col = pColor.indexOf(splitLine[i].toLowerCase().charAt(0));
						if (col == -1) {
							// Color in the string is un-defined.
							newLine += cColorH;
						} else {
							if (!checkPermissions(player, col)) {
								newLine += cColorH;
							} else {
								if (splitLine[i].length() > 1) {
									// Firstly convert the cColor to the §
									newLine += "§";
								} else {
									// Secondly color is defined but not text after.
									newLine += cColorH;
								}
							}
						}
					} else {
						// Index is defined and no letter following
						newLine += cColorH;
					}
					newLine += splitLine[i];
				}
				s.setLine(lineIndex, newLine);
			}

		}
	}
	
	/**
	 * Index 0 (the '0' code) needs no permission. Any other code needs signmod.<letter> or
	 * signmod.*.
	 */
	private boolean checkPermissions(Player player, int color) {
		// If the permission is allowed, player can use it, if not, player can't.
		// Ask permission.
		char col = pColor.charAt(color);
		if (color == 0 || player.hasPermission("signmod." + col) || player.hasPermission("signmod.*")) {
			return true;
		} else {
			return false;
		}
	}

}
