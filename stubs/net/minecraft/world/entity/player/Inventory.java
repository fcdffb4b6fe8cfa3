// Stand-in for Minecraft's player inventory: the selected hotbar slot.
package net.minecraft.world.entity.player;

public class Inventory {
	private int selected;

	public int getSelectedSlot() {
		return selected;
	}

	/**
	 * Unchecked here; Minecraft requires a hotbar slot.
	 */
	public void setSelectedSlot(int selected) {
		this.selected = selected;
	}
}
