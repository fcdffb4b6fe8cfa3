// Stand-in for Minecraft's play connection, here to the in-process stand-in server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.GameServer;

public class ClientPacketListener {
	private final GameServer server;

	public ClientPacketListener(GameServer server) {
		this.server = server;
	}

	public GameServer server() {
		return server;
	}
}
