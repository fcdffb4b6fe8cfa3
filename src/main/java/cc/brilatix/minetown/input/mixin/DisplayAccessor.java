/*
 * Gives mod code access to Display's view range getter and its translation data key through
 * Mixin-generated invoker and accessor methods.
 */
package cc.brilatix.minetown.input.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.class)
public interface DisplayAccessor {
    @Invoker("getViewRange")
    float minetown$getViewRange();

    @Accessor("DATA_TRANSLATION_ID")
    static EntityDataAccessor<Vector3fc> minetown$translationId() {
        // Mixin replaces this body, so reaching it means the accessor was not applied.
        throw new AssertionError("Mixin accessor was not applied");
    }
}
