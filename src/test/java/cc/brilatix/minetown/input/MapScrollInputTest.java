/*
 * Tests map scrolling in a container screen. A START frame for the open window id turns it on;
 * from then on, scrollbar clicks, drags and wheel turns are kept from the slots and sent back as
 * numbered SCROLL frames until STOP. The second test drives MapScrollState directly, along with
 * the frame and payload decoders.
 */
package cc.brilatix.minetown.input;

import static cc.brilatix.minetown.mapinput.MapScrollFrame.SCROLL;
import static cc.brilatix.minetown.mapinput.MapScrollFrame.START;
import static cc.brilatix.minetown.mapinput.MapScrollFrame.STOP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.brilatix.minetown.mapinput.MapScrollFrame;
import cc.brilatix.minetown.mapinput.MapScrollState;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.GameServer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MapScrollInputTest {
	private final Minecraft client = Minecraft.getInstance();
	private final GameServer server = new GameServer(MapScrollPayload.TYPE.id());

	/**
	 * A 90-slot container at 125,9 on the 427x240 screen; the scrollbar lies over its last column.
	 */
	private AbstractContainerMenu open(int window) {
		AbstractContainerMenu menu = new AbstractContainerMenu(window) {
			{
				for (int slot = 0; slot < 90; slot++) {
					addSlot(new Slot(8 + slot % 9 * 18, 18 + slot / 9 * 18));
				}
			}
		};
		client.setScreen(new AbstractContainerScreen<>(menu) {
			{
				imageHeight = 222;
			}
		});
		return menu;
	}

	private void serverSends(int action) {
		server.send(MapScrollPayload.TYPE.id(), new MapScrollFrame(42L, 7, 0, action, 0).encode());
		client.tick();
	}

	private boolean clickReachesSlot() {
		// 285 - 125 = 160 lies in the last column, which starts at 8 + 8*18 = 152, and 49 - 9 = 40
		// lies in the second row; false means the click was consumed.
		return client.mouseHandler.onPress(new MouseButtonEvent(285, 49, 0));
	}

	@Test
	void dragAndWheelScrollWhileTheServerAllows() {
		client.join(server);
		open(7);
		serverSends(START);
		// Press, 30 px drag, release and wheel are all consumed.
		assertFalse(clickReachesSlot());
		assertFalse(client.mouseHandler.onDrag(new MouseButtonEvent(285, 79, 0), 0, 30));
		assertFalse(client.mouseHandler.onRelease(new MouseButtonEvent(285, 79, 0)));
		assertFalse(client.mouseHandler.onScroll(200, 60, 0, 1));
		// The drag asks for 1 and the wheel for 0, numbered 1 and 2.
		List<MapScrollFrame> sent = List.of(new MapScrollFrame(42L, 7, 1, SCROLL, 1), new MapScrollFrame(42L, 7, 2, SCROLL, 0));
		assertEquals(sent.stream().map(MapScrollPayload::new).toList(), server.received());

		serverSends(STOP);
		// Clicks pass after STOP, for a START naming another window, and while an item is carried.
		assertTrue(clickReachesSlot());
		open(8);
		serverSends(START);
		assertTrue(clickReachesSlot());
		open(7).setCarried(new ItemStack(Items.PLAYER_HEAD));
		serverSends(START);
		assertTrue(clickReachesSlot());
		open(7);
		serverSends(START);
		// Closing the screen and ticking drops the session, so a reopened window 7 takes clicks
		// without a new START; only the two frames went out.
		client.setScreen(null);
		client.tick();
		open(7);
		assertTrue(clickReachesSlot());
		assertEquals(2, server.received().size());
	}

	@Test
	void stateFramesAndPayloadRules() {
		MapScrollState state = new MapScrollState();
		// Nothing is requested before START, or when the request matches the current value; 5
		// clamps to 1.
		assertNull(state.request(1));
		state.receive(new MapScrollFrame(1L, 7, 0, START, 0));
		assertNull(state.request(0));
		assertEquals(new MapScrollFrame(1L, 7, 1, SCROLL, 1), state.request(5));
		// A new session restarts the sequence at 1, and -3 clamps to 0.
		state.receive(new MapScrollFrame(2L, 7, 0, START, 1));
		assertEquals(new MapScrollFrame(2L, 7, 1, SCROLL, 0), state.request(-3));
		state.receive(new MapScrollFrame(2L, 7, 0, START, 0));
		// Grabbed inside the handle (1 to 48 on row 0) the handle keeps its offset; outside, it centres.
		assertEquals(0, state.beginDrag(40));
		assertEquals(1, state.beginDrag(60));
		assertEquals(new MapScrollFrame(2L, 7, 2, SCROLL, 1), state.request(1));
		// A START mid-drag leaves the requested value alone; after stopDrag the next START resets
		// it.
		state.receive(new MapScrollFrame(2L, 7, 0, START, 0));
		assertEquals(1, state.requested());
		state.stopDrag();
		state.receive(new MapScrollFrame(2L, 7, 0, START, 0));
		assertEquals(0, state.requested());

		byte[] frame = new MapScrollFrame(1L, 7, 1, SCROLL, 1).encode();
		// A zeroed array, version 2, action 0xFF and 20 zero bytes on the payload channel are all
		// refused.
		assertThrows(IllegalArgumentException.class, () -> MapScrollFrame.decode(new byte[18]));
		byte[] version = frame.clone();
		version[0] = 2;
		assertThrows(IllegalArgumentException.class, () -> MapScrollFrame.decode(version));
		byte[] action = frame.clone();
		action[17] = (byte) 0xFF;
		assertThrows(IllegalArgumentException.class, () -> MapScrollFrame.decode(action));
		assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.serverboundPlay().decode(MapScrollPayload.TYPE.id(), new byte[20]));
	}
}
