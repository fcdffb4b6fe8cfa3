/*
 * Drives AutoReconnect through a live client. Each connect first disconnects, then aims at a
 * loopback port nothing listens on. The disconnect screen's button labels then show whether a
 * retry is offered, fired by hand or after its delay, cancelled or used up. The last two tests
 * check ReconnectState's nanosecond timing and which reasons and hosts count as retryable.
 */
package cc.brilatix.minetown.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameServer;

import org.junit.jupiter.api.Test;

class AutoReconnectTest {
	private final Minecraft client = Minecraft.getInstance();

	/**
	 * The port is closed again on return, so connects to it are refused until a test listens on
	 * it.
	 */
	private static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	private void connect(String host, int port, boolean quickPlay) {
		client.disconnect(Component.literal("Left the game"));
		// Passes through the head injection that records the target.
		ConnectScreen.startConnecting(null, client, ServerAddress.parseString(host + ":" + port), new ServerData("MineTown", host, false), quickPlay, null);
	}

	private List<String> labels() {
		return client.gui.screen().children().stream().map(button -> button.getMessage().getString()).toList();
	}

	private Button button(int index) {
		return client.gui.screen().children().get(index);
	}

	@Test
	void retryButtonReconnectsAtOnce() throws IOException {
		int port = closedPort();
		connect("localhost", port, false);
		// localhost is listed and a refused connect retries, so the label shows attempt 1 of 10
		// with a first delay of 5 seconds.
		assertEquals(List.of("gui.toMenu", "自动重连 1/10 · 5秒（立即）", "取消自动重连"), labels());
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			button(1).onPress();
		}
		assertNotNull(client.getConnection());
	}

	@Test
	void retriesByItselfUntilCancelledOrExhausted() throws Exception {
		connect("localhost", closedPort(), false);
		// After the 5 s delay a tick fires the retry itself; it fails and rearms at attempt 2 with
		// 10 s.
		Thread.sleep(5000);
		client.tick();
		assertEquals("自动重连 2/10 · 10秒（立即）", labels().get(1));
		button(2).onPress();
		assertEquals(List.of("gui.toMenu", "自动重连已取消", "取消自动重连"), labels());
		assertFalse(button(1).active || button(2).active);
		Screen cancelled = client.gui.screen();
		client.tick();
		assertSame(cancelled, client.gui.screen());

		connect("localhost", closedPort(), false);
		// Ten presses use every attempt, leaving an inactive notice in place of the retry and
		// cancel buttons.
		for (int attempt = 1; attempt <= 10; attempt++) {
			button(1).onPress();
		}
		assertEquals(List.of("gui.toMenu", "已重试10次，请检查网络"), labels());
		assertFalse(button(1).active);
	}

	@Test
	void onlyTransportFailuresOfListedHostsRetry() throws IOException {
		int port = closedPort();
		// A literal IP is not listed and quick play is not retried. A kick after a good connect is
		// not a transport failure either, but a timeout after joining is.
		connect("127.0.0.1", port, false);
		assertEquals(List.of("gui.toMenu"), labels());
		connect("localhost", port, true);
		assertEquals(List.of("gui.toMenu"), labels());
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			connect("localhost", port, false);
		}
		client.disconnect(Component.literal("Kicked for spamming"));
		assertEquals(List.of("gui.toMenu"), labels());
		client.join(new GameServer());
		client.disconnect(Component.translatable("disconnect.timeout"));
		assertEquals("自动重连 1/10 · 5秒（立即）", labels().get(1));
	}

	@Test
	void reconnectStateRules() {
		ReconnectState state = new ReconnectState();
		long now = 0L;
		for (long seconds : new long[] {5, 10, 20, 30, 60, 60}) {
			// A second arm keeps the first deadline, and the count rounds up, so 4.2 s left still
			// reads 5.
			assertTrue(state.arm(now));
			assertTrue(state.arm(now + 1_000_000_000L));
			assertEquals(seconds, state.secondsRemaining(now));
			assertEquals(seconds, state.secondsRemaining(now + 800_000_000L));
			// In the first round the deadline is 5,000,000,000 ns: the attempt is refused one
			// nanosecond earlier and taken at it.
			assertFalse(state.takeAttempt(now + seconds * 1_000_000_000L - 1, false));
			now += seconds * 1_000_000_000L;
			assertTrue(state.takeAttempt(now, false));
		}
		// The remaining attempts are taken at once with the immediate flag, after which arm
		// refuses. After reset, a cancel blocks both arming and taking.
		for (int attempt = 6; attempt < ReconnectState.MAX_ATTEMPTS; attempt++) {
			assertTrue(state.arm(now));
			assertTrue(state.takeAttempt(now, true));
		}
		assertFalse(state.arm(now));
		state.reset();
		state.arm(now);
		state.cancel();
		assertFalse(state.arm(now));
		assertFalse(state.takeAttempt(now, true));
	}

	@Test
	void retryableReasonsAndHosts() {
		// Only translatable components count; genericReason retries when its one argument names a
		// transport failure, as text or as a component.
		for (String key : List.of("disconnect.timeout", "disconnect.endOfStream", "disconnect.closed", "disconnect.lost")) {
			assertTrue(AutoReconnect.retryable(Component.translatable(key)));
		}
		assertTrue(AutoReconnect.retryable(Component.translatable("disconnect.genericReason", Component.translatable("disconnect.unknownHost"))));
		assertTrue(AutoReconnect.retryable(Component.translatable("disconnect.genericReason", "java.net.ConnectException: Connection Reset")));
		assertTrue(AutoReconnect.retryable(Component.translatable("disconnect.genericReason", Component.literal("Broken pipe"))));
		assertFalse(AutoReconnect.retryable(Component.translatable("disconnect.genericReason", "Connection refused", "x")));
		assertFalse(AutoReconnect.retryable(Component.translatable("disconnect.genericReason", "Banned")));
		assertFalse(AutoReconnect.retryable(Component.literal("disconnect.timeout")));
		assertFalse(AutoReconnect.retryable(Component.translatable("disconnect.kicked")));

		// Matching trims, lowercases and drops one trailing dot; two dots or null do not match.
		assertTrue(AutoReconnect.allowedHost(" Play.MineTown.CC. ", Set.of("play.minetown.cc")));
		assertFalse(AutoReconnect.allowedHost("play.minetown.cc..", Set.of("play.minetown.cc")));
		assertFalse(AutoReconnect.allowedHost(null, Set.of("play.minetown.cc")));
	}
}
