/*
 * Client entry point. It sets up map scrolling, reconnect join tracking and the skill-hold
 * channel. Each client tick it reads attack and use, lets HoldInputState decide whether a mask is
 * due, and sends it as a HoldPayload. The payload has a random nonzero session per connection and
 * a rising sequence. All of this is cleared when there is no connection or the server cannot
 * receive the payload.
 */
package cc.brilatix.minetown.input;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.lwjgl.glfw.GLFW;

public final class MineTownSkillInput implements ClientModInitializer {
	private final HoldInputState input = new HoldInputState();
	private Object connection;
	private long session;
	private int sequence;

	@Override
	public void onInitializeClient() {
		MapScrollInput.initialize();
		ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> AutoReconnect.joined());
		PayloadTypeRegistry.serverboundPlay().register(HoldPayload.TYPE, HoldPayload.CODEC);
		ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> reset());
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			ClientPacketListener active = client.getConnection();
			// Without a connection, or if the server does not accept the channel, nothing is sent
			// and the next connection starts fresh.
			if (active == null || !ClientPlayNetworking.canSend(HoldPayload.TYPE)) {
				reset();
				return;
			}
			if (active != connection) {
				reset();
				connection = active;
				// The decoder rejects session 0, so a zero draw is retried.
				do {
					session = ThreadLocalRandom.current().nextLong();
				} while (session == 0L);
			}
			// Bit 1 is attack and bit 2 is use. Bit 4 is added by HoldInputState.
			int raw = (down(client, client.options.keyAttack) ? 1 : 0)
				| (down(client, client.options.keyUse) ? 2 : 0);
			boolean eligible = client.level != null
				&& client.player != null
				&& client.player.isAlive()
				&& client.isWindowActive()
				&& client.gui.screen() == null
				&& client.gui.overlay() == null;
			int slot = client.player == null ? -1 : client.player.getInventory().getSelectedSlot();
			int mask = input.sample(active, eligible, raw, slot);
			// The pre-increment makes the first sequence 1, the minimum the decoder accepts.
			// Sending stops at Integer.MAX_VALUE instead of wrapping to a negative number.
			if (mask >= 0 && sequence < Integer.MAX_VALUE) {
				ClientPlayNetworking.send(new HoldPayload(session, ++sequence, mask));
			}
		});
	}

	private void reset() {
		connection = null;
		session = 0L;
		sequence = 0;
		input.reset();
	}

	private static boolean down(Minecraft client, KeyMapping key) {
		InputConstants.Key bound = KeyMappingHelper.getBoundKeyOf(key);
		// Polls the bound key or mouse button directly through GLFW. key.isDown() is a fallback,
		// so the button counts when either source reports it held. Negative KEYSYM values are
		// never polled.
		boolean physical = switch (bound.getType()) {
			case MOUSE -> GLFW.glfwGetMouseButton(
				client.getWindow().handle(), bound.getValue()) == GLFW.GLFW_PRESS;
			case KEYSYM -> bound.getValue() >= 0
				&& InputConstants.isKeyDown(client.getWindow(), bound.getValue());
			default -> false;
		};
		return physical || key.isDown();
	}
}
