// Stand-in for Minecraft's screen: a size set on init, its widgets, a tick and removal.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class Screen {
	protected Minecraft minecraft;
	public int width;
	public int height;
	private final List<Button> children = new ArrayList<>();

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.width = width;
		this.height = height;
		children.clear();
		init();
	}

	protected void init() {
	}

	public void tick() {
	}

	public void removed() {
	}

	protected void addRenderableWidget(Button widget) {
		children.add(widget);
	}

	public List<Button> children() {
		return children;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Always false here; Minecraft's screen passes the click to the widget under the mouse.
		return false;
	}
}
