// Stand-in for Minecraft's translatable contents: a key and its arguments.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/**
 * Records compare args by reference; Minecraft compares the elements.
 */
public record TranslatableContents(String key, Object[] args) implements ComponentContents {
	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String text() {
		return key;
	}
}
