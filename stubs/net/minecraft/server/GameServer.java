// Stand-in for the MineTown game server, in-process: it accepts the given channels, decodes what the
// client sends with the registered codecs and keeps it, and sends bytes to the client.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class GameServer {
	private final Set<Identifier> channels;
	private final List<CustomPacketPayload> received = new ArrayList<>();

	public GameServer(Identifier... channels) {
		this.channels = Set.of(channels);
	}

	public boolean accepts(Identifier channel) {
		return channels.contains(channel);
	}

	public void receive(Identifier channel, byte[] bytes) {
		received.add(PayloadTypeRegistry.serverboundPlay().decode(channel, bytes));
	}

	public List<CustomPacketPayload> received() {
		return received;
	}

	public void send(Identifier channel, byte[] bytes) {
		ClientPlayNetworking.receive(channel, bytes);
	}
}
