// Stand-in for Minecraft's local player: health and the inventory's selected hotbar slot.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends Entity {
	private final Inventory inventory = new Inventory();
	private float health = 20.0F;

	public boolean isAlive() {
		return health > 0.0F;
	}

	public void setHealth(float health) {
		this.health = health;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
