// Stand-in for Minecraft's entity render dispatcher. It culls nothing, so every entity is visible.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
	public boolean shouldRender(Entity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
		return true;
	}
}
