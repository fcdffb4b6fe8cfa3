/*
 * Hooks the head of the static ConnectScreen.startConnecting. Before any vanilla step,
 * AutoReconnect receives the parent screen, address, server data, quick-play flag and transfer
 * state of every connect, whether the user started it or a retry did.
 */
package cc.brilatix.minetown.input.mixin;

import cc.brilatix.minetown.input.AutoReconnect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ConnectScreen.class)
public abstract class ConnectScreenMixin {
    /**
     * Every connect passes here first, so AutoReconnect can keep the target of a connect the user
     * started and tell its own retries apart.
     */
    @Inject(method = "startConnecting", at = @At("HEAD"))
    private static void minetown$trackTarget(
            Screen parent,
            Minecraft minecraft,
            ServerAddress address,
            ServerData data,
            boolean quickPlay,
            TransferState transferState,
            CallbackInfo callback
    ) {
        // The Minecraft instance is not forwarded, and the callback is never cancelled, so
        // connecting always proceeds.
        AutoReconnect.connecting(parent, address, data, quickPlay, transferState);
    }
}
