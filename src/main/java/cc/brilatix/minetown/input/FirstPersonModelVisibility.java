/*
 * Decides whether an item display entity close to the local player is hidden while the camera is
 * out of first person on that player. It reads the display's view range, item stack and
 * translation through the accessor mixins. Two cases match: a modelengine item model whose path
 * isWeapon accepts, or a player head whose Y translation lies near a whole multiple of -1024.
 */
package cc.brilatix.minetown.input;

import cc.brilatix.minetown.input.mixin.DisplayAccessor;
import cc.brilatix.minetown.input.mixin.ItemDisplayAccessor;

import net.minecraft.client.CameraType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FirstPersonModelVisibility {
	private static final String[] SWORDS = {
		"rpg-stick/",
		"rpg-wooden_sword/",
		"rpg-metal_sword/",
		"rpg-golden_sword/",
		"rpg-long_sword/"
	};
	private static final String[] TIERS = {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"};

	private FirstPersonModelVisibility() {
	}

	/**
	 * True only outside first person, with the camera on the local player, for an item display
	 * within 4 blocks (squared distance up to 16) whose view range is 0.025 within 1e-6.
	 */
	public static boolean shouldHide(
		CameraType cameraType,
		boolean cameraOnPlayer,
		Entity entity,
		double distanceSquared
	) {
		if (cameraType == null
			|| cameraType.isFirstPerson()
			|| !cameraOnPlayer
			|| !(entity instanceof Display.ItemDisplay display)
			|| !Double.isFinite(distanceSquared)
			|| distanceSquared < 0.0D
			|| distanceSquared > 16.0D
		) {
			return false;
		}
		float viewRange = ((DisplayAccessor) display).minetown$getViewRange();
		if (!Float.isFinite(viewRange) || Math.abs(viewRange - 0.025F) > 0.000001F) {
			return false;
		}
		ItemStack stack = ((ItemDisplayAccessor) display).minetown$getItemStack();
		if (stack.isEmpty()) {
			return false;
		}
		Identifier model = stack.get(DataComponents.ITEM_MODEL);
		if (model != null && "modelengine".equals(model.getNamespace()) && isWeapon(model.getPath())) {
			return true;
		}
		if (!stack.is(Items.PLAYER_HEAD)) {
			return false;
		}
		// Only reached for player heads. The translation comes from the synced entity data.
		float translationY = display.getEntityData().get(DisplayAccessor.minetown$translationId()).y();
		if (!Float.isFinite(translationY)) {
			return false;
		}
		// fov is the nearest whole number of -1024 steps. For -2050 it is round(2.0019)=2, the
		// offset |-2050+2048|=2 is within 16, and the head is hidden. For -2100 it is also 2, but
		// the offset is 52, so the head stays.
		int fov = Math.round(-translationY / 1024.0F);
		return fov >= 1 && fov <= 7 && Math.abs(translationY + 1024.0F * fov) <= 16.0F;
	}

	/**
	 * Matches path prefixes only. Tiers combine with axe or pickaxe, so "ec-better_iron_pickaxe/x"
	 * matches but "ec-better_iron_sword/x" does not.
	 */
	private static boolean isWeapon(String path) {
		for (String base : SWORDS) {
			if (path.startsWith(base)) {
				return true;
			}
		}
		if (!path.startsWith("ec-better_")) {
			return false;
		}
		for (String tier : TIERS) {
			if (path.startsWith("ec-better_" + tier + "_axe/")
				|| path.startsWith("ec-better_" + tier + "_pickaxe/")
			) {
				return true;
			}
		}
		return false;
	}
}
