/*
 * Counts reconnect attempts, up to ten, and tracks one countdown deadline in System.nanoTime
 * units. arm starts the countdown, takeAttempt consumes it, and cancel blocks further arming until
 * reset.
 */
package cc.brilatix.minetown.input;

public final class ReconnectState {
	public static final int MAX_ATTEMPTS = 10;
	private int attempts;
	private long deadline;
	private boolean armed;
	private boolean cancelled;

	public void reset() {
		attempts = 0;
		armed = false;
		cancelled = false;
	}

	public void cancel() {
		armed = false;
		cancelled = true;
	}

	public int attempts() {
		return attempts;
	}

	public boolean armed() {
		return armed;
	}

	public boolean arm(long now) {
		if (cancelled || attempts >= MAX_ATTEMPTS) {
			return false;
		}
		if (!armed) {
			// The delay grows with attempts made: 5, 10, 20 and 30 seconds, then 60 for every
			// later attempt.
			int seconds = switch (attempts) {
				case 0 -> 5;
				case 1 -> 10;
				case 2 -> 20;
				case 3 -> 30;
				default -> 60;
			};
			deadline = now + seconds * 1_000_000_000L;
			armed = true;
		}
		return true;
	}

	public long secondsRemaining(long now) {
		if (!armed) {
			return 0L;
		}
		// Rounds up, so 4.2 s left shows as 5 and 0.1 s shows as 1. It never goes below 0 once the
		// deadline has passed.
		return Math.max(0L, (deadline - now + 999_999_999L) / 1_000_000_000L);
	}

	public boolean takeAttempt(long now, boolean manual) {
		// Manual attempts skip the deadline. The difference test tolerates nanoTime wraparound.
		if (!armed || !manual && deadline - now > 0L) {
			return false;
		}
		armed = false;
		++attempts;
		return true;
	}
}
