// Stand-in for Minecraft's display entities: a view range and a translation, and for an item
// display its stack.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public abstract class Display extends Entity {
	private static final EntityDataAccessor<Vector3fc> DATA_TRANSLATION_ID = new EntityDataAccessor<>();
	/**
	 * Unlike Minecraft, view range and item stack here are plain fields, not synched data.
	 */
	private float viewRange = 1.0F;

	protected Display() {
		entityData.set(DATA_TRANSLATION_ID, new Vector3f());
	}

	private float getViewRange() {
		return viewRange;
	}

	public void setViewRange(float viewRange) {
		this.viewRange = viewRange;
	}

	public static class ItemDisplay extends Display {
		private ItemStack itemStack = ItemStack.EMPTY;

		private ItemStack getItemStack() {
			return itemStack;
		}

		public void setItemStack(ItemStack itemStack) {
			this.itemStack = itemStack;
		}
	}
}
