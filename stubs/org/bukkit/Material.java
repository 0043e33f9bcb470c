// Stand-in of the Bukkit server API, which no registry here serves.
package org.bukkit;

public enum Material {
	SIGN_POST(63);

	public final int id;

	Material(int id) {
		this.id = id;
	}
}
