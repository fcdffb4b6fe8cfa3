/*
 * Hooks the head of the client's login and respawn packet handlers, so
 * SceneMusicClient.backendChanged() runs before either packet is processed, every time one
 * arrives.
 */
package cc.brilatix.minetown.music.client.mixin;

import cc.brilatix.minetown.music.client.SceneMusicClient;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    @Inject(method = {"handleLogin", "handleRespawn"}, at = @At("HEAD"))
    private void minetown$resetEpoch(CallbackInfo ignored) {
        SceneMusicClient.backendChanged();
    }
}
