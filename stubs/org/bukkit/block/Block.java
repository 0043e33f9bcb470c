// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Material;

public class Block {

	private final Map<String, Block> world;
	private final int x, y, z;
	private int typeId;
	// Only a sign (63 or 68) has lines.
	String[] lines;

	private Block(Map<String, Block> world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Block at(Map<String, Block> world, int x, int y, int z) {
		return world.computeIfAbsent(x + " " + y + " " + z, key -> new Block(world, x, y, z));
	}

	public Block getRelative(BlockFace face) {
		return at(world, x + face.x, y + face.y, z + face.z);
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
		lines = typeId == 63 || typeId == 68 ? new String[] { "", "", "", "" } : null;
	}

	public void setType(Material type) {
		setTypeId(type.id);
	}

	/**
	 * A snapshot of the sign, or null when this block is no sign.
	 */
	public Sign getState() {
		return lines == null ? null : new Sign(this);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
