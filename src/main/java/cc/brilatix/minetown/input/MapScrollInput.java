/*
 * Lets a container screen drive a server-side map scroll. It handles a scrollbar drag and wheel
 * scrolling over the map area, and sends each request as a MapScrollPayload. STATE holds the drag
 * and scroll position and is fed by frames from the server. matches limits all of this to 90-slot
 * menus whose container id STATE has marked active. STATE is reset on disconnect or when the
 * screen no longer matches, and dragging stops when the window loses focus.
 */
package cc.brilatix.minetown.input;

import cc.brilatix.minetown.mapinput.MapScrollFrame;
import cc.brilatix.minetown.mapinput.MapScrollState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class MapScrollInput {
	private static final MapScrollState STATE = new MapScrollState();

	private MapScrollInput() {
	}

	public static void initialize() {
		PayloadTypeRegistry.serverboundPlay().register(MapScrollPayload.TYPE, MapScrollPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(MapScrollPayload.TYPE, MapScrollPayload.CODEC);
		// Frames arrive on the network thread. Handing them to the client thread keeps STATE on
		// the thread that the input and tick handlers use.
		ClientPlayNetworking.registerGlobalReceiver(MapScrollPayload.TYPE, (payload, context) ->
			context.client().execute(() -> STATE.receive(payload.frame())));
		ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> STATE.reset());
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.getConnection() == null || !matches(client.gui.screen())) {
				STATE.reset();
			} else if (!client.isWindowActive()) {
				STATE.stopDrag();
			}
		});
		ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			if (!(screen instanceof AbstractContainerScreen<?>)) {
				return;
			}
			ScreenMouseEvents.allowMouseClick(screen).register((current, event) -> {
				// Only left clicks with nothing carried on the cursor start a drag. All other
				// clicks pass through to the container.
				if (event.button() != 0 || !matches(current) || !emptyCursor(current)) {
					return true;
				}
				double x = event.x() - left(current), y = event.y() - top(current);
				// The scrollbar is the 18x72 area at x 151..168 and y 35..106, relative to the
				// 176x222 container origin.
				if (x < 151 || x >= 169 || y < 35 || y >= 107) {
					return true;
				}
				// Passes the position within the track, where 0 is its top edge. Returning false
				// consumes the click.
				send(STATE.beginDrag(y - 35));
				return false;
			});
			ScreenMouseEvents.allowMouseDrag(screen).register((current, event, dragX, dragY) -> {
				if (event.button() != 0 || !STATE.dragging() || !matches(current)) {
					return true;
				}
				// Uses the same track offset as the click. X is ignored, so the drag continues
				// outside the bar.
				send(STATE.dragTo(event.y() - top(current) - 35));
				return false;
			});
			ScreenMouseEvents.allowMouseRelease(screen).register((current, event) -> {
				if (event.button() != 0 || !STATE.dragging()) {
					return true;
				}
				STATE.stopDrag();
				return false;
			});
			ScreenMouseEvents.allowMouseScroll(screen).register((current, x, y, horizontal, vertical) -> {
				if (!matches(current) || !emptyCursor(current) || vertical == 0) {
					return true;
				}
				double left = x - left(current), top = y - top(current);
				// The wheel acts over the whole band from x 7 to 168 and y 35 to 106. Scrolling
				// down, which gives a negative vertical value, asks for the next position.
				if (left < 7 || left >= 169 || top < 35 || top >= 107) {
					return true;
				}
				send(STATE.requested() + (vertical < 0 ? 1 : -1));
				return false;
			});
		});
	}

	private static boolean matches(Screen screen) {
		return screen instanceof AbstractContainerScreen<?> container
			&& container.getMenu().slots.size() == 90
			&& STATE.active(container.getMenu().containerId)
			&& ClientPlayNetworking.canSend(MapScrollPayload.TYPE);
	}

	private static boolean emptyCursor(Screen screen) {
		return ((AbstractContainerScreen<?>) screen).getMenu().getCarried().isEmpty();
	}

	private static double left(Screen screen) {
		// Computed in int before widening, so an odd difference drops the half pixel.
		return (screen.width - 176) / 2;
	}

	private static double top(Screen screen) {
		return (screen.height - 222) / 2;
	}

	private static void send(int requested) {
		// An unfocused window ends any drag and sends nothing.
		if (!Minecraft.getInstance().isWindowActive()) {
			STATE.stopDrag();
			return;
		}
		MapScrollFrame frame = STATE.request(requested);
		if (frame != null && ClientPlayNetworking.canSend(MapScrollPayload.TYPE)) {
			ClientPlayNetworking.send(new MapScrollPayload(frame));
		}
	}
}
