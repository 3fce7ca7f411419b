import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet from the JAD in headless MicroEmulator, then runs the test class in a loader
 * below the midlet's own, so the test reaches the game's classes as the emulator loaded them.
 */
public final class InPhone extends BlockJUnit4ClassRunner {
	
	public static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	public static ClassLoader loader;
	
	public InPhone(Class<?> test) throws Exception {
		super(inside(test));
	}
	
	// the test's own classes come from here, the game's from the midlet's loader, the rest as usual
	private static Class<?> inside(final Class<?> test) throws Exception {
		final ClassLoader midlet = start("--propertiesjad", "game.jad", "GameMidlet");
		return new URLClassLoader(new URL[] {test.getProtectionDomain().getCodeSource().getLocation()}, InPhone.class.getClassLoader()) {
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				if (name.startsWith(test.getName())) {
					return findClass(name);
				}
				if (name.indexOf('.') < 0 && !name.equals("InPhone")) {
					return midlet.loadClass(name);
				}
				return super.loadClass(name, resolve);
			}
		}.loadClass(test.getName());
	}
	
	public static ClassLoader start(String... args) {
		System.setOut(new PrintStream(output, true));
		Headless.main(args);
		return loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
	}
	
	/** Presses and releases each key on the game's canvas, a frame or two apart. */
	public static void press(int... keys) throws Exception {
		Class<?> screen = loader.loadClass("GameScreen");
		Object canvas = screen.getField("instance").get(null);
		for (int key : keys) {
			screen.getMethod("keyPressed", int.class).invoke(canvas, key);
			screen.getMethod("keyReleased", int.class).invoke(canvas, key);
			Thread.sleep(150);
		}
	}
}
