// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit.block;

/**
 * A snapshot of a sign's lines: changes reach the world on update().
 */
public class Sign {

	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public String[] getLines() {
		return lines;
	}

	public void update() {
		block.lines = lines.clone();
	}
}
