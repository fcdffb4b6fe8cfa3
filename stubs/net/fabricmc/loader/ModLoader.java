// Stand-in for Fabric Loader: installed as the JVM's system class loader, it defines every game,
// stand-in and mod class itself, passes it through the real Mixin transformer, and hands the mod's
// entrypoints to the host.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class ModLoader extends ClassLoader {
	private static final String[] OWN = {"cc.brilatix.", "com.mojang.", "net.minecraft.", "net.fabricmc."};
	private IMixinTransformer transformer;

	static {
		registerAsParallelCapable();
	}

	public ModLoader(ClassLoader parent) {
		super(parent);
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (name.startsWith(ModLoader.class.getPackageName() + ".") || !own(name)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] original = bytes(name);
				byte[] bytes = transformer().transformClassBytes(name, name, original);
				if (bytes != original) {
					System.out.println("Mixins applied to " + name);
				}
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			return loaded;
		}
	}

	private static boolean own(String name) {
		for (String prefix : OWN) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	static byte[] bytes(String name) throws ClassNotFoundException {
		try (InputStream in = getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}
			return in.readAllBytes();
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
	}

	/**
	 * Mixin boots on the first class to transform, with the mod's mixin configs added.
	 */
	private synchronized IMixinTransformer transformer() {
		if (transformer == null) {
			try {
				MixinBootstrap.init();
				for (JsonElement config : mod().getAsJsonArray("mixins")) {
					// Only plain string entries work here, because getAsString throws on a JSON
					// object; Fabric Loader also accepts an object with a config and an
					// environment.
					Mixins.addConfiguration(config.getAsString());
				}
				// Nothing is applied before the DEFAULT phase, and gotoPhase is not public.
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
				transformer = MixinService.factory.createTransformer();
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException(exception);
			}
		}
		return transformer;
	}

	private static JsonObject mod() {
		try (InputStream in = getSystemResourceAsStream("fabric.mod.json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException exception) {
			throw new IllegalStateException(exception);
		}
	}

	/**
	 * Creates the mod's entrypoints of the given kind, such as "client", for the host to call.
	 */
	public static List<Object> entrypoints(String kind) {
		JsonObject mod = mod();
		System.out.println("Loading mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
		List<Object> entrypoints = new ArrayList<>();
		for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
			try {
				// Each entry must be a class name with a public no-argument constructor; Fabric
				// Loader also accepts objects with an adapter and value, and Class::member
				// references.
				entrypoints.add(Class.forName(name.getAsString(), true, getSystemClassLoader()).getConstructor().newInstance());
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException(exception);
			}
		}
		return entrypoints;
	}
}
