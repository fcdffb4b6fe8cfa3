// Stand-in for Fabric API's per-screen mouse events: the host asks them before the screen's own
// handling, which happens only when every listener allows it.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
	private static final Map<Screen, Event<AllowMouseClick>> CLICK = new WeakHashMap<>();
	private static final Map<Screen, Event<AllowMouseDrag>> DRAG = new WeakHashMap<>();
	private static final Map<Screen, Event<AllowMouseRelease>> RELEASE = new WeakHashMap<>();
	private static final Map<Screen, Event<AllowMouseScroll>> SCROLL = new WeakHashMap<>();

	public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
		// Events here live until the screen is collected; Fabric replaces a screen's events each
		// time it is initialised.
		return CLICK.computeIfAbsent(screen, key -> new Event<>(listeners -> (current, event) -> listeners.stream().allMatch(listener -> listener.allowMouseClick(current, event))));
	}

	public static Event<AllowMouseDrag> allowMouseDrag(Screen screen) {
		return DRAG.computeIfAbsent(screen, key -> new Event<>(listeners -> (current, event, dragX, dragY) -> listeners.stream().allMatch(listener -> listener.allowMouseDrag(current, event, dragX, dragY))));
	}

	public static Event<AllowMouseRelease> allowMouseRelease(Screen screen) {
		return RELEASE.computeIfAbsent(screen, key -> new Event<>(listeners -> (current, event) -> listeners.stream().allMatch(listener -> listener.allowMouseRelease(current, event))));
	}

	public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
		return SCROLL.computeIfAbsent(screen, key -> new Event<>(listeners -> (current, x, y, horizontal, vertical) -> listeners.stream().allMatch(listener -> listener.allowMouseScroll(current, x, y, horizontal, vertical))));
	}

	public interface AllowMouseClick {
		boolean allowMouseClick(Screen screen, MouseButtonEvent event);
	}

	public interface AllowMouseDrag {
		boolean allowMouseDrag(Screen screen, MouseButtonEvent event, double dragX, double dragY);
	}

	public interface AllowMouseRelease {
		boolean allowMouseRelease(Screen screen, MouseButtonEvent event);
	}

	public interface AllowMouseScroll {
		boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
	}
}
