/*
 * Checks the path from the start of the MIDlet through the splash to the main menu, and the menu
 * itself: how the selection moves and wraps, how the selected command runs, the sound entry shared
 * by both menus, and exiting. The splash ticks are stepped by hand through Phone, so the timing is
 * counted in ticks.
 */
package mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void startShowsBothLogosThenTheMainMenu() throws Exception {
		Phone phone = Phone.start();
		SplashCanvas splash = (SplashCanvas) phone.current();
		assertTrue(phone.paint().images.contains(splash.logoA));
		// logoA shows for the first 10 ticks and logoB after them; the splash stays for 17 ticks,
		// and the 18th tick opens the menu.
		phone.step(10);
		assertTrue(phone.paint().images.contains(splash.logoB));
		phone.step(7);
		assertSame(splash, phone.current());
		phone.step(1);
		MenuCanvas menu = (MenuCanvas) phone.current();
		assertSame(MenuCanvas.mainMenuItems, MenuCanvas.currentItems);
		Phone.Screen screen = phone.paint();
		assertTrue(screen.images.contains(GameMIDlet.bgImage));
		assertTrue(screen.images.contains(GameMIDlet.menuTitleImage));
		assertEquals(0, menu.selected);
	}

	@Test
	public void mainMenuMovesAndRunsTheSelectedCommand() throws Exception {
		Phone phone = Phone.atMenu();
		MenuCanvas menu = (MenuCanvas) phone.current();
		// RIGHT and DOWN both move the selection forward, and LEFT and UP move it back, so each
		// group of three presses nets one step.
		phone.press(Phone.RIGHT, Phone.DOWN, Phone.UP);
		assertEquals(1, menu.selected);
		phone.press(Phone.DOWN, Phone.LEFT, Phone.DOWN);
		assertEquals(2, menu.selected);
		// SOFT_LEFT runs the selected entry, as FIRE does; entry 2 opens the about screen.
		phone.press(Phone.SOFT_LEFT);
		assertTrue(((InfoScreen) phone.current()).aboutMode);
	}

	@Test
	public void menuSelectionWrapsAtBothEnds() throws Exception {
		Phone phone = Phone.atMenu();
		MenuCanvas menu = (MenuCanvas) phone.current();
		int last = MenuCanvas.mainMenuItems.length - 1;
		phone.press(Phone.UP);
		assertEquals(last, menu.selected);
		phone.press(Phone.DOWN);
		assertEquals(0, menu.selected);
		phone.press(Phone.LEFT);
		assertEquals(last, menu.selected);
		phone.press(Phone.RIGHT);
		assertEquals(0, menu.selected);
	}

	@Test
	public void soundItemSwapsInBothMenusAndSilencesTheGame() throws Exception {
		Phone phone = Phone.atMenu();
		phone.choose("开始游戏");
		phone.press(Phone.SOFT_LEFT);
		// The sound entry sits at index 3 of both menus, and switching it puts the same item
		// object into both. Turning the sound off closes the player, and resuming the game keeps
		// that closed player.
		phone.choose("音乐-开");
		assertSame(MenuCanvas.SOUND_OFF_ITEM, MenuCanvas.gameMenuItems[3]);
		assertSame(MenuCanvas.SOUND_OFF_ITEM, MenuCanvas.mainMenuItems[3]);
		Player stopped = phone.midlet.player;
		assertEquals(Player.CLOSED, stopped.getState());
		phone.choose("返回游戏");
		assertSame(stopped, phone.midlet.player);

		phone.press(Phone.SOFT_LEFT);
		// Turning the sound back on and resuming starts a new player.
		phone.choose("音乐-关");
		assertSame(MenuCanvas.SOUND_ON_ITEM, MenuCanvas.gameMenuItems[3]);
		assertSame(MenuCanvas.SOUND_ON_ITEM, MenuCanvas.mainMenuItems[3]);
		phone.choose("返回游戏");
		assertNotSame(stopped, phone.midlet.player);
		assertEquals(Player.STARTED, phone.midlet.player.getState());
	}

	@Test
	public void exitStopsTheMusicAndDestroysTheMidlet() throws Exception {
		Phone phone = Phone.atMenu();
		GameMIDlet midlet = phone.midlet;
		// Some music is started first, so that exiting has a player to close.
		midlet.playMusic(midlet.winMusicPath, 1);
		phone.choose("退出游戏");
		assertEquals(Player.CLOSED, midlet.player.getState());
		// Exiting clears GameMIDlet.instance and destroys the MIDlet, so the bridge no longer
		// reports it as the current MIDlet.
		assertNull(GameMIDlet.instance);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
