// Stand-in for Minecraft's entity: a position and synched data.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;

public abstract class Entity {
	/**
	 * Starts empty here; Minecraft's entities define their data entries when built.
	 */
	protected final SynchedEntityData entityData = new SynchedEntityData();
	private double x;
	private double y;
	private double z;

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double distanceToSqr(Entity entity) {
		double dx = x - entity.x, dy = y - entity.y, dz = z - entity.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}
}
