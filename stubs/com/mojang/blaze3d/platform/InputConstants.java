// Stand-in for Minecraft's input constants: a bound key and the physical key state from GLFW.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
	public static boolean isKeyDown(Window window, int key) {
		return GLFW.glfwGetKey(window.handle(), key) == GLFW.GLFW_PRESS;
	}

	public enum Type {
		KEYSYM, SCANCODE, MOUSE
	}

	public static final class Key {
		private final Type type;
		private final int value;

		public Key(Type type, int value) {
			this.type = type;
			this.value = value;
		}

		public Type getType() {
			return type;
		}

		public int getValue() {
			return value;
		}
	}
}
