// Stand-in for Minecraft's disconnected screen: the reason, and a button back in a column layout.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
	private final Screen parent;
	private final DisconnectionDetails details;
	private final LinearLayout layout = new LinearLayout();

	public DisconnectedScreen(Screen parent, Component reason) {
		this.parent = parent;
		this.details = new DisconnectionDetails(reason);
	}

	@Override
	protected void init() {
		// Only the back button is added; Minecraft's screen also adds text widgets for the title
		// and the reason.
		layout.addChild(Button.builder(Component.translatable("gui.toMenu"), button -> minecraft.setScreen(parent)).width(200).build());
		layout.arrangeElements();
		layout.visitWidgets(this::addRenderableWidget);
	}
}
