// Stand-in for Minecraft's item list.
package net.minecraft.world.item;

public final class Items {
	public static final Item AIR = new Item();
	public static final Item PLAYER_HEAD = new Item();
}
