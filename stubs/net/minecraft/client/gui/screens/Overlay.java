// Stand-in for Minecraft's overlay, such as the loading overlay over a screen.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
