// Stand-in for Fabric API's key mapping helper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static InputConstants.Key getBoundKeyOf(KeyMapping keyMapping) {
		return keyMapping.key;
	}
}
