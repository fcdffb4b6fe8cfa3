// Stand-in for Minecraft's key mapping: the bound key, and the down state the input handler sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	public final InputConstants.Key key;
	private boolean down;

	public KeyMapping(InputConstants.Type type, int value) {
		key = new InputConstants.Key(type, value);
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}
