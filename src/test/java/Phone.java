import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;

/**
 * Runs each test in a class loader of its own, so that each one starts the MIDlet in a new
 * MicroEmulator host, with the program's static state new and its record stores empty, as a phone
 * starts it. The helpers below act as the host does.
 */
public class Phone extends BlockJUnit4ClassRunner {

	public Phone(Class<?> test) throws InitializationError {
		super(test);
	}

	protected Statement methodInvoker(final FrameworkMethod method, Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
				URL[] urls = new URL[paths.length];
				for(int i = 0; i < paths.length; i++)
					urls[i] = new File(paths[i]).toURI().toURL();
				ClassLoader loader = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent());
				Class<?> own = loader.loadClass(getTestClass().getName());
				try {
					own.getMethod(method.getName()).invoke(own.newInstance());
				}
				catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
	}

	/** Starts Scheduler in the Headless host, with the locale the phone reports; null for a phone that reports neither locale nor platform. */
	static Scheduler start(String locale) throws Throwable {
		if(locale == null) {
			System.clearProperty("microedition.locale");
			System.clearProperty("microedition.platform");
		}
		else {
			System.setProperty("microedition.locale", locale);
			System.setProperty("microedition.platform", "MicroEmulator");
		}
		// The week view asks for a repaint from each paint; this keeps the host's repaints few.
		EventDispatcher.maxFps = 20;
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Scheduler"});
		on(() -> {});
		return (Scheduler) MIDletBridge.getCurrentMIDlet();
	}

	/** Makes the phone's screen this small, for the screens that measure it after this. */
	static void screenSize(int width, int height) {
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayPaintable(new Rectangle(0, 0, width, height));
	}

	/** Starts Scheduler and leaves the welcome screen by its OK, as the user does. */
	static Scheduler weekView(String locale) throws Throwable {
		Scheduler scheduler = start(locale);
		press("OK");
		return scheduler;
	}

	/**
	 * Runs r on the host's event thread, where the host delivers keys and commands and paints,
	 * then lets the host carry out what r queued there, such as a new current screen.
	 */
	static void on(Runnable r) throws Throwable {
		final Throwable[] thrown = new Throwable[1];
		for(Runnable step : new Runnable[] {r, () -> {}}) {
			final boolean[] done = new boolean[1];
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
				try {
					step.run();
				}
				catch (Throwable t) {
					thrown[0] = t;
				}
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			});
			synchronized (done) {
				while(!done[0])
					done.wait();
			}
			if(thrown[0] != null)
				throw thrown[0];
		}
	}

	static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** The current screen's command with this label, or null; call it on the host's thread. */
	static Command command(String label) {
		Vector commands = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI();
		for(int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if(c.getLabel().equals(label))
				return c;
		}
		return null;
	}

	static boolean offers(String label) throws Throwable {
		final boolean[] offered = new boolean[1];
		on(() -> offered[0] = command(label) != null);
		return offered[0];
	}

	/** Chooses the current screen's command with this label. */
	static void press(String label) throws Throwable {
		on(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command(label), current()));
	}

	/** Paints on an image of the current screen's size, and keeps the strings drawn, one a line. */
	static class Screen extends Graphics {
		final Image picture = Image.createImage(current().getWidth(), current().getHeight());
		final Graphics image = picture.getGraphics();
		final StringBuffer text = new StringBuffer();

		public void setColor(int red, int green, int blue) {
			image.setColor(red, green, blue);
		}

		public void setFont(Font font) {
			image.setFont(font);
		}

		public void fillRect(int x, int y, int width, int height) {
			image.fillRect(x, y, width, height);
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
			image.drawLine(x1, y1, x2, y2);
		}

		public void drawImage(Image img, int x, int y, int anchor) {
			image.drawImage(img, x, y, anchor);
		}

		public void drawString(String str, int x, int y, int anchor) {
			image.drawString(str, x, y, anchor);
			text.append(str).append("\n");
		}
	}
}
