/*
 * Turns each tick's attack and use bits into a mask, adding bit 4 while input is blocked or
 * ineligible. Blocking starts on reset, on a connection change, when input is ineligible or when
 * the selected slot changes. It lifts only once input is eligible with no button held. sample
 * returns -1 for a repeat, so an unchanged mask comes back on every second call.
 */
package cc.brilatix.minetown.input;

public final class HoldInputState {
	private boolean blocked = true;
	private int lastMask = -1;
	private int ticks;
	private Object connection;
	private int slot = -1;

	public void reset() {
		blocked = true;
		lastMask = -1;
		ticks = 0;
		connection = null;
		slot = -1;
	}

	public int sample(Object activeConnection, boolean eligible, int rawMask, int selectedSlot) {
		if (rawMask < 0 || rawMask > 3) {
			throw new IllegalArgumentException("button mask");
		}
		if (connection != activeConnection) {
			reset();
			connection = activeConnection;
		}
		if (!eligible || slot >= 0 && slot != selectedSlot) {
			blocked = true;
		}
		slot = selectedSlot;
		if (eligible && rawMask == 0) {
			blocked = false;
		}
		int mask = rawMask | (!eligible || blocked ? 4 : 0);
		if (mask == lastMask && ++ticks < 2) {
			return -1;
		}
		lastMask = mask;
		ticks = 0;
		return mask;
	}
}
