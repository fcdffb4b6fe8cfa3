/*
 * Vetoes rendering of item display entities that FirstPersonModelVisibility says to hide, judged
 * from the camera type, whether the camera is the local player, the entity and its squared
 * distance to the player; other entities keep the vanilla check.
 */
package cc.brilatix.minetown.input.mixin;

import cc.brilatix.minetown.input.FirstPersonModelVisibility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void minetown$hideThirdPersonFpv(
            Entity entity,
            Frustum frustum,
            double cameraX,
            double cameraY,
            double cameraZ,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Only item displays are considered; returning without touching the callback leaves the
        // vanilla result in place.
        if (!(entity instanceof Display.ItemDisplay)) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }
        if (FirstPersonModelVisibility.shouldHide(
                client.options.getCameraType(),
                client.getCameraEntity() == client.player,
                entity,
                entity.distanceToSqr(client.player)
        )) {
            // Setting a return value cancels shouldRender, so the vanilla frustum test never runs
            // for this entity.
            callback.setReturnValue(false);
        }
    }
}
