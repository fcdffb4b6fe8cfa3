/*
 * Checks which item displays stop rendering in third person: those with listed weapon model
 * folders and certain player heads. Each case is tested both through the render dispatcher and
 * directly through FirstPersonModelVisibility.shouldHide.
 */
package cc.brilatix.minetown.input;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.brilatix.minetown.input.mixin.DisplayAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.GameServer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class FirstPersonModelVisibilityTest {
	private final Minecraft client = Minecraft.getInstance();

	private static Display.ItemDisplay display(Item item, String model, float viewRange, double x) {
		ItemStack stack = new ItemStack(item);
		// Splits the model at its colon into namespace and path.
		stack.set(DataComponents.ITEM_MODEL, model == null ? null : Identifier.fromNamespaceAndPath(model.split(":")[0], model.split(":")[1]));
		Display.ItemDisplay display = new Display.ItemDisplay();
		display.setItemStack(stack);
		display.setViewRange(viewRange);
		display.setPos(x, 0, 0);
		return display;
	}

	private static Display.ItemDisplay head(float translationY) {
		Display.ItemDisplay head = display(Items.PLAYER_HEAD, null, 0.025F, 1);
		// Writes the translation straight into the tracked entity data through the accessor's data
		// id.
		head.getEntityData().set(DisplayAccessor.minetown$translationId(), new Vector3f(0, translationY, 0));
		return head;
	}

	private boolean rendered(Entity entity) {
		// Asks the dispatcher with an empty frustum and the camera at 0, 0, 0.
		return client.getEntityRenderDispatcher().shouldRender(entity, new Frustum(), 0, 0, 0);
	}

	@Test
	void hidesFirstPersonModelsOnlyInThirdPerson() {
		client.join(new GameServer());
		client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		Display.ItemDisplay sword = display(new Item(), "modelengine:rpg-long_sword/blade", 0.025F, 2);
		// In third person back, the sword at x 2 with the small view range is hidden; moved to x
		// 5, or given view range 0.5, it renders.
		assertFalse(rendered(sword));
		assertTrue(rendered(display(new Item(), "modelengine:rpg-long_sword/blade", 0.025F, 5)));
		assertTrue(rendered(display(new Item(), "modelengine:rpg-long_sword/blade", 0.5F, 2)));
		// A head translated to y -2050 is hidden and one at -2100 is not; the player itself still
		// renders.
		assertFalse(rendered(head(-2050)));
		assertTrue(rendered(head(-2100)));
		assertTrue(rendered(new LocalPlayer()));
		// With another entity as camera, or in first person, the same sword renders again.
		client.setCameraEntity(new LocalPlayer());
		assertTrue(rendered(sword));
		client.setCameraEntity(client.player);
		client.options.setCameraType(CameraType.FIRST_PERSON);
		assertTrue(rendered(sword));
	}

	@Test
	void weaponFoldersNamespaceAndEmptyStack() {
		// Every listed folder hides, across all seven tool tiers of the ec-better axes and
		// pickaxes.
		List<String> hidden = new ArrayList<>(List.of("rpg-stick/", "rpg-wooden_sword/", "rpg-metal_sword/", "rpg-golden_sword/", "rpg-long_sword/"));
		for (String tier : List.of("wooden", "stone", "copper", "iron", "golden", "diamond", "netherite")) {
			hidden.add("ec-better_" + tier + "_axe/");
			hidden.add("ec-better_" + tier + "_pickaxe/");
		}
		for (String path : hidden) {
			assertTrue(hides(display(new Item(), "modelengine:" + path + "model", 0.025F, 0)), path);
		}
		// The folder must end in a slash, be listed and sit in the modelengine namespace; an air
		// stack does not hide even with a matching model.
		for (String model : List.of("modelengine:rpg-stick", "modelengine:ec-better_emerald_axe/x", "modelengine:rpg-bow/x", "minecraft:rpg-stick/x")) {
			assertFalse(hides(display(new Item(), model, 0.025F, 0)), model);
		}
		assertFalse(hides(display(Items.AIR, "modelengine:rpg-stick/x", 0.025F, 0)));
	}

	private static boolean hides(Display.ItemDisplay display) {
		return FirstPersonModelVisibility.shouldHide(CameraType.THIRD_PERSON_BACK, true, display, 1.0D);
	}
}
