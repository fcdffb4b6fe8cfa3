// Stand-in for Minecraft's container screen: the menu's slots in an image centred on the screen,
// where a click on a slot is handled by the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;

	protected AbstractContainerScreen(T menu) {
		this.menu = menu;
	}

	public T getMenu() {
		return menu;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	/**
	 * A slot is 16 pixels square at its position in the image.
	 */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (Slot slot : menu.slots) {
			double x = event.x() - leftPos - slot.x, y = event.y() - topPos - slot.y;
			// Minecraft also counts one pixel around each slot, an 18-pixel square; here x = 16
			// already misses.
			if (x >= 0 && x < 16 && y >= 0 && y < 16) {
				return true;
			}
		}
		return false;
	}
}
