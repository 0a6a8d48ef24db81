/*
 * Runs GameMIDlet in MicroEmulator's headless device: start launches it and waits for the splash,
 * and each key goes through DisplayAccess followed by sync, which waits until the event thread has
 * handled it. step cancels the splash or game timer and runs one timer task itself, so tests
 * advance the game by exact ticks. The Screen class records what a paint draws (strings, images
 * and the digits shown from the number strip) so that asserts can read it.
 */
package mouse;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs GameMIDlet in MicroEmulator's headless device and drives it as the device
 * does, by key codes on its event thread. The timers of the splash and the game screen are
 * stopped, and the test steps their ticks itself.
 */
class Phone {
	/**
	 * These are the key codes the display receives: arrows, fire and the soft keys are negative,
	 * and 49 is the character code of '1'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, KEY_1 = 49;

	/**
	 * The Phone from the previous start, whose screen must be stopped before a new MIDlet is
	 * launched.
	 */
	static Phone last;

	GameMIDlet midlet;
	DisplayAccess display;
	/**
	 * The ticks stepped over the whole life of this Phone; step fails once they pass 20000.
	 */
	int ticks;

	/**
	 * Starts the MIDlet and stops the splash's timer before its first tick. The screen that the
	 * previous test left is hidden first, so that its timer stops repainting.
	 */
	static Phone start() throws Exception {
		if (last != null && last.current() instanceof GameScreen)
			last.game().hideNotify();
		else if (last != null && last.current() instanceof MenuCanvas)
			((MenuCanvas) last.current()).hideNotify();
		// Record stores live in memory, and the MIDlet is loaded by the system class loader, so
		// the tests see the same static fields (GameMIDlet.instance, MenuCanvas.currentItems, the
		// images) that the MIDlet uses.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "mouse.GameMIDlet" });
		Phone phone = new Phone();
		phone.midlet = GameMIDlet.instance;
		phone.display = MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess();
		long end = System.currentTimeMillis() + 10000;
		// The loop polls every 5 ms, for at most 10 seconds, until the splash is current and has
		// made its timer; the timer is then cancelled so that only step advances the splash.
		while (!(phone.current() instanceof SplashCanvas) || ((SplashCanvas) phone.current()).timer == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no splash");
			Thread.sleep(5);
		}
		((SplashCanvas) phone.current()).timer.cancel();
		return last = phone;
	}

	/** Starts the MIDlet and steps the splash through to the main menu. */
	static Phone atMenu() throws Exception {
		Phone phone = start();
		// The splash takes 18 ticks before the menu replaces it.
		while (phone.current() instanceof SplashCanvas)
			phone.step(1);
		return phone;
	}

	Displayable current() {
		return display.getCurrent();
	}

	/**
	 * Waits until the event thread has handled everything queued before, and the screen changes
	 * that those events queued in turn, or until the MIDlet is destroyed.
	 */
	void sync() throws InterruptedException {
		// Each round posts a task with callSerially and waits for it to run. One round only drains
		// the events already queued, and the events it runs may queue screen changes of their own,
		// so the whole thing is done three times.
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			((Display) display.getDisplay()).callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			while (!done.await(20, TimeUnit.MILLISECONDS))
				if (GameMIDlet.instance != midlet)
					return;
		}
	}

	void hold(int key) throws InterruptedException {
		display.keyPressed(key);
		sync();
	}

	void release(int key) throws InterruptedException {
		display.keyReleased(key);
		sync();
	}

	/**
	 * Each key is held and then released, and both events are synced, before the next key.
	 */
	void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			hold(key);
			release(key);
		}
	}

	GameScreen game() {
		return (GameScreen) current();
	}

	/**
	 * One tick of the splash or the game screen, painted by the device. A test that waits for
	 * something that never comes fails after 20000 ticks.
	 */
	void step(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			if (++ticks > 20000)
				throw new AssertionError("still waiting after 20000 ticks");
			if (current() instanceof SplashCanvas) {
				SplashCanvas splash = (SplashCanvas) current();
				// The timer is cancelled on every tick, because the screen may have started a new
				// one; the tick task is then run directly.
				splash.timer.cancel();
				new SplashCanvas.RepaintTask(splash).run();
			} else if (current() instanceof GameScreen) {
				if (game().timer != null)
					game().timer.cancel();
				new GameScreen.GameTicker(game()).run();
			}
			// The sync lets the repaint and any screen switch that the tick caused finish before
			// the next tick or assert.
			sync();
		}
	}

	/** Moves the menu's selection down to the entry with this label and activates it. */
	void choose(String label) throws InterruptedException {
		MenuCanvas menu = (MenuCanvas) current();
		// The selection moves only downward from where it is and wraps around; if a whole cycle of
		// currentItems.length presses does not find the label, it is not in the menu.
		for (int i = 0; !MenuCanvas.currentItems[menu.selected][0].equals(label); i++) {
			if (i == MenuCanvas.currentItems.length)
				throw new AssertionError("no menu entry " + label);
			press(DOWN);
		}
		press(FIRE);
	}

	/**
	 * Paints the current screen into a recording Graphics; of the game screen, whose paint is also
	 * its tick, only the HUD and the message.
	 */
	Screen paint() {
		Screen screen = new Screen();
		if (current() instanceof InfoScreen)
			((InfoScreen) current()).paint(screen);
		else if (current() instanceof MenuCanvas)
			((MenuCanvas) current()).paint(screen);
		else if (current() instanceof SplashCanvas)
			((SplashCanvas) current()).paint(screen);
		else {
			game().drawHud(screen);
			if (game().gameOver)
				game().drawMessage(screen);
		}
		return screen;
	}

	/**
	 * Draws into a 176x220 image and records the strings and images drawn, and the digits that
	 * the clips show of the numbers strip.
	 */
	static class Screen extends Graphics {
		/**
		 * Every call also goes to a real 176x220 image Graphics, so the drawing itself runs as it
		 * would on the device.
		 */
		final Graphics g = Image.createImage(176, 220).getGraphics();
		final Vector strings = new Vector();
		final Vector images = new Vector();
		final StringBuffer digits = new StringBuffer();

		public void drawString(String s, int x, int y, int anchor) {
			strings.addElement(s);
			g.drawString(s, x, y, anchor);
		}

		public void drawImage(Image img, int x, int y, int anchor) {
			images.addElement(img);
			// The numbers image is drawn shifted so that one 10-px digit cell falls inside a clip;
			// the digit is the offset divided by 10. For example, a clip at x 100 with the image
			// at x 70 records 3.
			if (img == GameMIDlet.numbersImage)
				digits.append((g.getClipX() - x) / 10);
			g.drawImage(img, x, y, anchor);
		}

		public void setClip(int x, int y, int w, int h) {
			g.setClip(x, y, w, h);
		}

		public void translate(int x, int y) {
			g.translate(x, y);
		}

		public void setColor(int r, int gr, int b) {
			g.setColor(r, gr, b);
		}

		public void setColor(int rgb) {
			g.setColor(rgb);
		}

		public void setFont(Font font) {
			g.setFont(font);
		}

		public void fillRect(int x, int y, int w, int h) {
			g.fillRect(x, y, w, h);
		}

		public void fillArc(int x, int y, int w, int h, int start, int arc) {
			g.fillArc(x, y, w, h, start, arc);
		}

		/**
		 * Each string is followed by '\n', so a paint of "a" and "b" gives "a\nb\n".
		 */
		String text() {
			StringBuffer all = new StringBuffer();
			for (int i = 0; i < strings.size(); i++)
				all.append(strings.elementAt(i)).append('\n');
			return all.toString();
		}
	}
}
