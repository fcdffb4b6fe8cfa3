// Stand-in for Minecraft's main, doing the host's part: it starts the client, which loads the mod
// through the stand-in loader, joins the stand-in server, holds attack for a few ticks and prints
// what the server received.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.GameServer;

public final class Main {
	public static void main(String[] args) {
		Minecraft client = Minecraft.getInstance();
		GameServer server = new GameServer(Identifier.fromNamespaceAndPath("minetown", "skill_hold"));
		client.join(server);
		client.options.keyAttack.setDown(true);
		for (int tick = 0; tick < 4; tick++) {
			client.tick();
		}
		client.options.keyAttack.setDown(false);
		client.tick();
		server.received().forEach(payload -> System.out.println("Server received " + payload));
	}
}
