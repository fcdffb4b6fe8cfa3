/*
 * Offers retry controls on the disconnected screen after a transport failure. It only does so when
 * the minetown.autoReconnect property is true and the server host is listed in
 * minetown.reconnectHosts. connecting records a Target at each connect, and addControls arms the
 * shared ReconnectState and adds a retry and a cancel button. tick fires the attempt once the
 * deadline passes, and removed stops the countdown when that screen goes away. All state is static
 * and shared by these calls. An attempt sets automaticAttempt, so a connecting call made while it
 * starts returns early and keeps the target and the attempt count.
 */
package cc.brilatix.minetown.input;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoReconnect {
	private static final Logger LOGGER = LoggerFactory.getLogger("MineTownReconnect");
	private static final ReconnectState RETRY = new ReconnectState();
	private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("minetown.autoReconnect", "false"));
	/**
	 * Comma-separated entries are normalized and blank ones dropped, so " Host.Name. " becomes
	 * "host.name". An unset property gives an empty set, and allowedHost is then false for every
	 * host.
	 */
	private static final Set<String> HOSTS = Arrays.stream(
		System.getProperty("minetown.reconnectHosts", "").split(",")
	).map(AutoReconnect::normalizeHost).filter(host -> !host.isBlank()).collect(Collectors.toUnmodifiableSet());

	private record Target(ServerAddress address, ServerData data, Screen parent) {
	}

	private static Target target;
	private static DisconnectedScreen pendingScreen;
	private static Button retryButton;
	private static boolean automaticAttempt;

	private AutoReconnect() {
	}

	public static void connecting(
		Screen currentScreen,
		ServerAddress address,
		ServerData data,
		boolean quickPlay,
		TransferState transferState
	) {
		// The flag is consumed here, and attempt also clears it in its finally block. A reconnect
		// therefore skips the reset exactly once.
		if (automaticAttempt) {
			automaticAttempt = false;
			return;
		}
		RETRY.reset();
		pendingScreen = null;
		// Realms, quick play connections and transfers never get a target, so they never show
		// retry controls.
		target = ENABLED
			&& data != null
			&& !data.isRealm()
			&& !quickPlay
			&& transferState == null
			&& allowedHost(address.getHost(), HOSTS)
			? new Target(address, data, currentScreen)
			: null;
	}

	public static void joined() {
		RETRY.reset();
		pendingScreen = null;
	}

	public static void addControls(
		DisconnectedScreen screen,
		Component reason,
		Consumer<Button> add
	) {
		if (target == null || !retryable(reason)) {
			return;
		}
		// arm fails only when cancelled or when ten attempts are used, and only the second case
		// shows the disabled notice. If the state is already armed, arm keeps the old deadline, so
		// rebuilding these controls does not restart the countdown.
		if (!RETRY.arm(System.nanoTime())) {
			if (RETRY.attempts() >= ReconnectState.MAX_ATTEMPTS) {
				Button exhausted = Button.builder(Component.literal("已重试10次，请检查网络"), button -> {
				}).width(200).build();
				exhausted.active = false;
				add.accept(exhausted);
			}
			return;
		}
		pendingScreen = screen;
		// The label is filled by refreshLabel. A click passes manual=true, which lets takeAttempt
		// ignore the deadline.
		retryButton = Button.builder(Component.literal(""), button -> attempt(screen, true)).width(200).build();
		refreshLabel();
		add.accept(retryButton);
		Button cancel = Button.builder(Component.literal("取消自动重连"), button -> {
			RETRY.cancel();
			retryButton.setMessage(Component.literal("自动重连已取消"));
			retryButton.active = false;
			button.active = false;
		}).width(200).build();
		add.accept(cancel);
	}

	public static void tick(DisconnectedScreen screen) {
		// Ticks from any other screen are ignored, as are ticks after cancel or after an attempt
		// has started.
		if (pendingScreen != screen || !RETRY.armed()) {
			return;
		}
		refreshLabel();
		// takeAttempt refuses a non-manual attempt until the deadline has passed, so this call
		// does nothing for most ticks.
		attempt(screen, false);
	}

	public static void removed(DisconnectedScreen screen) {
		if (pendingScreen == screen) {
			RETRY.cancel();
			pendingScreen = null;
		}
	}

	private static void refreshLabel() {
		retryButton.setMessage(Component.literal(
			"自动重连 " + (RETRY.attempts() + 1) + "/" + ReconnectState.MAX_ATTEMPTS
				+ " · " + RETRY.secondsRemaining(System.nanoTime()) + "秒（立即）"
		));
	}

	private static void attempt(DisconnectedScreen screen, boolean manual) {
		Minecraft minecraft = Minecraft.getInstance();
		// Retries only while this screen is still the one shown and no play connection exists.
		if (pendingScreen != screen || minecraft.gui.screen() != screen || minecraft.getConnection() != null) {
			return;
		}
		if (!RETRY.takeAttempt(System.nanoTime(), manual)) {
			return;
		}
		// Clearing pendingScreen first stops further ticks or clicks on the old screen from
		// starting a second connect.
		pendingScreen = null;
		automaticAttempt = true;
		LOGGER.info("Reconnecting after transport failure (attempt {}/{}).", RETRY.attempts(), ReconnectState.MAX_ATTEMPTS);
		try {
			ConnectScreen.startConnecting(target.parent(), minecraft, target.address(), target.data(), false, null);
		} catch (RuntimeException exception) {
			// A connect that throws stops further retries. The attempt has already been counted.
			RETRY.cancel();
			LOGGER.warn("Automatic reconnect could not be started ({}).", exception.getClass().getSimpleName());
		} finally {
			automaticAttempt = false;
		}
	}

	/**
	 * Normalizes the host the same way the property entries are, so "HOST.NAME." matches an entry
	 * "host.name".
	 */
	static boolean allowedHost(String host, Set<String> trusted) {
		return host != null && trusted.contains(normalizeHost(host));
	}

	private static String normalizeHost(String host) {
		String normalized = host.strip().toLowerCase(Locale.ROOT);
		// Only one trailing dot is removed.
		return normalized.endsWith(".") ? normalized.substring(0, normalized.length() - 1) : normalized;
	}

	/**
	 * Only translatable reasons can match. The listed keys match directly. For genericReason,
	 * exactly one argument must either be a nested unknownHost reason or contain one of the
	 * phrases, ignoring case. For example, "Connection reset by peer" matches "connection reset".
	 * Zero or several arguments give an empty text and false.
	 */
	static boolean retryable(Component reason) {
		if (reason == null || !(reason.getContents() instanceof TranslatableContents contents)) {
			return false;
		}
		return switch (contents.getKey()) {
			case "disconnect.timeout", "disconnect.endOfStream", "disconnect.closed", "disconnect.lost" -> true;
			case "disconnect.genericReason" -> {
				Object[] arguments = contents.getArgs();
				if (arguments.length == 1
					&& arguments[0] instanceof Component nested
					&& nested.getContents() instanceof TranslatableContents nestedContents
					&& "disconnect.unknownHost".equals(nestedContents.getKey())
				) {
					yield true;
				}
				String text = arguments.length == 1
					? (arguments[0] instanceof Component component ? component.getString() : String.valueOf(arguments[0]))
						.toLowerCase(Locale.ROOT)
					: "";
				yield text.contains("connection reset")
					|| text.contains("connection refused")
					|| text.contains("connection timed out")
					|| text.contains("read timed out")
					|| text.contains("broken pipe")
					|| text.contains("network is unreachable")
					|| text.contains("no route to host")
					|| text.contains("unknownhostexception")
					|| text.contains("connecttimeoutexception")
					|| text.contains("readtimeoutexception")
					|| text.contains("closedchannelexception");
			}
			default -> false;
		};
	}
}
