/*
 * Exposes an item display entity's item stack to other code through a Mixin-generated invoker of
 * getItemStack.
 */
package cc.brilatix.minetown.input.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.ItemDisplay.class)
public interface ItemDisplayAccessor {
    @Invoker("getItemStack")
    ItemStack minetown$getItemStack();
}
