/*
 * Lets AutoReconnect add controls to the disconnected screen and follow its lifetime: controls are
 * added during init, and the merged tick and removed methods forward each call to AutoReconnect.
 */
package cc.brilatix.minetown.input.mixin;

import cc.brilatix.minetown.input.AutoReconnect;

import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.network.DisconnectionDetails;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DisconnectedScreen.class)
public abstract class DisconnectedScreenMixin {
    @Shadow @Final private LinearLayout layout;
    @Shadow @Final private DisconnectionDetails details;

    @Inject(method = "init", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/layouts/LinearLayout;arrangeElements()V"))
    private void minetown$reconnectControls(CallbackInfo callback) {
        // Injecting just before arrangeElements means the added children are laid out with the
        // existing ones; the cast through Object is needed because the mixin class is not a
        // DisconnectedScreen at compile time.
        AutoReconnect.addControls((DisconnectedScreen) (Object) this, this.details.reason(), this.layout::addChild);
    }

    public void tick() {
        AutoReconnect.tick((DisconnectedScreen) (Object) this);
    }

    public void removed() {
        AutoReconnect.removed((DisconnectedScreen) (Object) this);
    }
}
