// Stand-in for Minecraft's button: a message, an active flag and a press.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
	public boolean active = true;
	public final int width;
	private final OnPress onPress;
	private Component message;

	private Button(Component message, OnPress onPress, int width) {
		this.message = message;
		this.onPress = onPress;
		this.width = width;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	/**
	 * A click, which does nothing on an inactive button.
	 */
	public void onPress() {
		// The press checks active itself here; in Minecraft the click handling checks it, and
		// onPress alone always runs the action.
		if (active) {
			onPress.onPress(this);
		}
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int width = 150;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Button build() {
			return new Button(message, onPress, width);
		}
	}
}
