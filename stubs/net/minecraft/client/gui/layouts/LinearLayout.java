// Stand-in for Minecraft's linear layout: widgets in a column. Nothing is drawn, so arranging them
// places nothing.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;

public class LinearLayout {
	private final List<Button> children = new ArrayList<>();

	public void addChild(Button child) {
		children.add(child);
	}

	public void arrangeElements() {
	}

	public void visitWidgets(Consumer<Button> visitor) {
		children.forEach(visitor);
	}
}
