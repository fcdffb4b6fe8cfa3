// Stand-in for Minecraft's state carried over a server transfer.
package net.minecraft.client.multiplayer;

public class TransferState {
}
