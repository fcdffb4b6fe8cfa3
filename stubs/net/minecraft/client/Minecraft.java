// Stand-in for Minecraft's client: one instance that starts the mods, ticks, holds the screen, the
// connection, the level and the local player, and owns the window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.ModLoader;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameServer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final Gui gui = new Gui();
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public ClientLevel level;
	public LocalPlayer player;
	private final Window window = new Window();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private ClientPacketListener connection;
	private Entity cameraEntity;
	private boolean windowActive = true;

	public static synchronized Minecraft getInstance() {
		// Unlike Minecraft, whose getInstance only returns the instance its constructor stored,
		// this stub builds the client on the first call.
		if (instance == null) {
			instance = new Minecraft();
			// As with Fabric Loader, each mod's client entrypoint runs once, when the client starts.
			for (Object entrypoint : ModLoader.entrypoints("client")) {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
		}
		return instance;
	}

	/**
	 * Runs the queued tasks, ticks the screen, then fires the end of the client tick.
	 */
	public void tick() {
		// START_CLIENT_TICK never fires here, while Fabric fires it at the start of every client
		// tick, before this work.
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		if (gui.screen != null) {
			gui.screen.tick();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void setScreen(Screen screen) {
		if (gui.screen != null) {
			gui.screen.removed();
		}
		gui.screen = screen;
		// A null screen always stays null here, while Minecraft puts up the title screen when
		// there is no level and the death screen for a dead player.
		if (screen != null) {
			// The 854x480 window at GUI scale 2.
			screen.init(this, 427, 240);
			ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, 427, 240);
		}
	}

	/**
	 * Joins the stand-in server with a new connection, level and local player.
	 */
	public void join(GameServer server) {
		connection = new ClientPacketListener(server);
		level = new ClientLevel();
		player = new LocalPlayer();
		cameraEntity = player;
		setScreen(null);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, this);
	}

	/**
	 * Drops the connection, as a lost connection or a kick does, and shows the reason.
	 */
	public void disconnect(Component reason) {
		if (connection != null) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		}
		connection = null;
		level = null;
		player = null;
		cameraEntity = null;
		setScreen(new DisconnectedScreen(null, reason));
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public Window getWindow() {
		return window;
	}

	public boolean isWindowActive() {
		return windowActive;
	}

	public void setWindowActive(boolean windowActive) {
		this.windowActive = windowActive;
	}

	public Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setCameraEntity(Entity cameraEntity) {
		this.cameraEntity = cameraEntity;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}
}
