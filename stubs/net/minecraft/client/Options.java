// Stand-in for Minecraft's options: attack on the left and use on the right mouse button.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
	public final KeyMapping keyAttack = new KeyMapping(InputConstants.Type.MOUSE, 0);
	public final KeyMapping keyUse = new KeyMapping(InputConstants.Type.MOUSE, 1);
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}
}
