// Stand-in for Minecraft's connect screen: it opens a TCP connection to the address, joins the
// in-process stand-in server on success and shows the failure on the disconnected screen.
package net.minecraft.client.gui.screens;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameServer;

public class ConnectScreen {
	public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay, TransferState transferState) {
		InetSocketAddress socketAddress = new InetSocketAddress(address.getHost(), address.getPort());
		if (socketAddress.isUnresolved()) {
			minecraft.setScreen(new DisconnectedScreen(parent, Component.translatable("disconnect.genericReason", Component.translatable("disconnect.unknownHost"))));
			return;
		}
		try (Socket socket = new Socket()) {
			// Unlike Minecraft, which connects on a background thread while the connect screen
			// shows, this blocks the caller for up to 5000 ms and closes the socket at once.
			socket.connect(socketAddress, 5000);
		} catch (IOException exception) {
			minecraft.setScreen(new DisconnectedScreen(parent, Component.translatable("disconnect.genericReason", String.valueOf(exception.getMessage()))));
			return;
		}
		// The server reached is played through the stand-in server, which accepts no mod channel.
		minecraft.join(new GameServer());
	}
}
