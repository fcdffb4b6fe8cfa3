// Stand-in for Minecraft's mouse handler: mouse input reaches the current screen only when Fabric's
// allow-listeners for that screen all agree.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public class MouseHandler {
	private final Minecraft minecraft;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * True when the screen handled the click.
	 */
	public boolean onPress(MouseButtonEvent event) {
		Screen screen = minecraft.gui.screen();
		return screen != null && ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, event)
			&& screen.mouseClicked(event, false);
	}

	/**
	 * This and the two below are true when the input reaches the screen.
	 */
	public boolean onRelease(MouseButtonEvent event) {
		Screen screen = minecraft.gui.screen();
		// Only the allow-listeners are asked here, and no release, drag or scroll handler on the
		// screen runs, unlike Minecraft's handler, which passes these on to the screen.
		return screen != null && ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, event);
	}

	public boolean onDrag(MouseButtonEvent event, double dragX, double dragY) {
		Screen screen = minecraft.gui.screen();
		return screen != null && ScreenMouseEvents.allowMouseDrag(screen).invoker().allowMouseDrag(screen, event, dragX, dragY);
	}

	public boolean onScroll(double x, double y, double horizontal, double vertical) {
		Screen screen = minecraft.gui.screen();
		return screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, horizontal, vertical);
	}
}
