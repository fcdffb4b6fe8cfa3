// Stand-in for Minecraft's window: a real, invisible GLFW window on GLFW's null platform, so the
// client runs with no display.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
	private final long handle;

	public Window() {
		GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start");
		}
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
		handle = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0L, 0L);
	}

	public long handle() {
		return handle;
	}
}
