// Stand-in for Minecraft's slot: its position in the container image.
package net.minecraft.world.inventory;

public class Slot {
	public final int x;
	public final int y;

	/**
	 * No container or index, unlike Minecraft's Slot.
	 */
	public Slot(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
