// Stand-in for Minecraft's server list entry.
package net.minecraft.client.multiplayer;

public class ServerData {
	public final String name;
	public final String ip;
	private final boolean realm;

	/**
	 * Takes a boolean where Minecraft's constructor takes a server type.
	 */
	public ServerData(String name, String ip, boolean realm) {
		this.name = name;
		this.ip = ip;
		this.realm = realm;
	}

	public boolean isRealm() {
		return realm;
	}
}
