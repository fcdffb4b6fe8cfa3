/*
 * Tests that held attack and use buttons reach the server as HoldPayload frames carrying a
 * session, a sequence and a small value. They go only to a server that accepts the channel, and a
 * new connection starts a new session. The second test checks HoldInputState's values and the
 * 14-byte wire form.
 */
package cc.brilatix.minetown.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameServer;

import org.junit.jupiter.api.Test;

class MineTownSkillInputTest {
	private final Minecraft client = Minecraft.getInstance();

	/**
	 * Returns only what the server received during this one tick.
	 */
	private List<Object> tick(GameServer server) {
		int seen = server.received().size();
		client.tick();
		return List.copyOf(server.received().subList(seen, server.received().size()));
	}

	@Test
	void sendsHeldButtonsEachTick() {
		GameServer server = new GameServer(HoldPayload.TYPE.id());
		client.join(server);
		client.options.keyAttack.setDown(true);
		// Attack alone gives value 5 at sequence 1 on the first tick after joining.
		long session = ((HoldPayload) tick(server).get(0)).session();
		assertEquals(List.of(new HoldPayload(session, 1, 5)), server.received());
		// An unchanged hold is sent again after a tick with nothing sent, while each change goes
		// out at once.
		assertEquals(List.of(), tick(server));
		assertEquals(List.of(new HoldPayload(session, 2, 5)), tick(server));
		client.options.keyAttack.setDown(false);
		assertEquals(List.of(new HoldPayload(session, 3, 0)), tick(server));
		client.options.keyUse.setDown(true);
		// Use gives 2, and with hotbar slot 3 selected the value becomes 6.
		assertEquals(List.of(new HoldPayload(session, 4, 2)), tick(server));
		client.player.getInventory().setSelectedSlot(3);
		assertEquals(List.of(new HoldPayload(session, 5, 6)), tick(server));
		client.options.keyUse.setDown(false);
		assertEquals(List.of(new HoldPayload(session, 6, 0)), tick(server));
		// An open screen does not stop the hold.
		client.setScreen(new Screen() {
		});
		client.options.keyAttack.setDown(true);
		assertEquals(List.of(new HoldPayload(session, 7, 5)), tick(server));
		client.options.keyAttack.setDown(false);

		GameServer other = new GameServer();
		// A server without the channel receives nothing.
		client.join(other);
		tick(other);
		assertEquals(List.of(), other.received());

		client.disconnect(Component.literal("Server closed"));
		// After a disconnect and rejoin the sequence restarts at 1 under a new session number.
		client.join(server);
		HoldPayload rejoined = (HoldPayload) tick(server).get(0);
		assertEquals(1, rejoined.sequence());
		assertNotEquals(session, rejoined.session());
	}

	@Test
	void connectionChangeResetsAndBadValuesAreRefused() {
		HoldInputState state = new HoldInputState();
		// The first argument names the connection, so a new one starts fresh; 4 and -1 in the
		// third place are refused.
		assertEquals(5, state.sample("a", true, 1, 0));
		assertEquals(0, state.sample("a", true, 0, 0));
		assertEquals(5, state.sample("b", true, 1, 0));
		assertThrows(IllegalArgumentException.class, () -> state.sample("b", true, 4, 0));
		assertThrows(IllegalArgumentException.class, () -> state.sample("b", true, -1, 0));

		// The layout is version byte 1, an 8-byte session, a 4-byte sequence and a 1-byte value,
		// 14 bytes in all. A trailing byte, version 2, session 0, sequence 0 or value 8 is
		// refused.
		assertEquals(new HoldPayload(9L, 1, 7), decode(ByteBuffer.allocate(14).put((byte) 1).putLong(9L).putInt(1).put((byte) 7)));
		assertThrows(IllegalArgumentException.class, () -> decode(ByteBuffer.allocate(15).put((byte) 1).putLong(9L).putInt(1).put((byte) 7)));
		assertThrows(IllegalArgumentException.class, () -> decode(ByteBuffer.allocate(14).put((byte) 2).putLong(9L).putInt(1).put((byte) 7)));
		assertThrows(IllegalArgumentException.class, () -> decode(ByteBuffer.allocate(14).put((byte) 1).putLong(0L).putInt(1).put((byte) 7)));
		assertThrows(IllegalArgumentException.class, () -> decode(ByteBuffer.allocate(14).put((byte) 1).putLong(9L).putInt(0).put((byte) 7)));
		assertThrows(IllegalArgumentException.class, () -> decode(ByteBuffer.allocate(14).put((byte) 1).putLong(9L).putInt(1).put((byte) 8)));
	}

	private static Object decode(ByteBuffer frame) {
		return PayloadTypeRegistry.serverboundPlay().decode(HoldPayload.TYPE.id(), frame.array());
	}
}
