// Stand-in for Minecraft's GUI: the open screen and overlay.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	public Screen screen;
	public Overlay overlay;

	public Screen screen() {
		return screen;
	}

	public Overlay overlay() {
		return overlay;
	}
}
