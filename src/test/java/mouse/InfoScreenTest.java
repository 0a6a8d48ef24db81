/*
 * Checks InfoScreen's help and about modes through the main menu. Phone.paint records every
 * drawString, and text() joins the strings one per line, so the asserts can read the wrapping and
 * paging of what is shown.
 */
package mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoScreenTest {

	@Test
	public void helpShowsTheStoryAndTheKeysThenReturns() throws Exception {
		Phone phone = Phone.atMenu();
		phone.choose("游戏帮助");
		InfoScreen help = (InfoScreen) phone.current();
		String page = help.helpPages[0];
		// Help text wraps at 10 characters a line, so the page takes ceiling(length/10) strings;
		// for example, 23 characters make 3 lines.
		assertEquals(page.substring(0, 10) + "\n", phone.paint().text().substring(0, 11));
		assertEquals((page.length() + 9) / 10, phone.paint().strings.size());
		phone.press(Phone.DOWN);
		assertTrue(phone.paint().text().startsWith(help.helpPages[1].substring(0, 10)));
		// RIGHT switches to the key page, which shows each key as a pair of strings (name, then
		// description) and has three pairs on screen, which is 6 strings.
		phone.press(Phone.RIGHT);
		String keys = phone.paint().text();
		assertTrue(keys.startsWith(help.keyHelp[0][0] + "\n" + help.keyHelp[0][1]));
		assertEquals(6, phone.paint().strings.size());
		// On the key page, DOWN scrolls by one pair.
		phone.press(Phone.DOWN);
		assertTrue(phone.paint().text().startsWith(help.keyHelp[1][0]));
		phone.press(Phone.SOFT_RIGHT);
		assertTrue(phone.current() instanceof MenuCanvas);
		assertSame(MenuCanvas.mainMenuItems, MenuCanvas.currentItems);
	}

	@Test
	public void helpPagesWrapAndTheKeyPageScrollsWithinBounds() throws Exception {
		Phone phone = Phone.atMenu();
		phone.choose("游戏帮助");
		InfoScreen help = (InfoScreen) phone.current();
		// From page 0 of the help text, UP wraps to page 3 and DOWN wraps back to 0, so the help
		// text has four pages.
		phone.press(Phone.UP);
		assertEquals(3, help.itemIndex);
		phone.press(Phone.DOWN);
		assertEquals(0, help.itemIndex);
		// LEFT switches between the two help pages, just as RIGHT does.
		phone.press(Phone.LEFT);
		assertEquals(1, help.helpPage);
		// UP at the top of the key page keeps the scroll at 0.
		phone.press(Phone.UP);
		assertEquals(0, help.scrollOffset);
		// Of the four DOWN presses, the last is ignored: at offset 3 the three pairs shown are 3
		// to 5, and pair 5 is the last line.
		phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals(3, help.scrollOffset);
		assertTrue(phone.paint().text().startsWith(help.keyHelp[3][0]));
		assertTrue(phone.paint().text().endsWith(help.keyHelp[5][1] + "\n"));
		// Going back to the help text resets the key page's scroll.
		phone.press(Phone.RIGHT);
		assertEquals(0, help.helpPage);
		assertEquals(0, help.scrollOffset);
	}

	@Test
	public void aboutShowsTheStudioLinesThenReturns() throws Exception {
		Phone phone = Phone.atMenu();
		phone.choose("关于");
		// The about screen draws exactly its six fixed lines.
		assertEquals("制作：示例工作室\nwww.studio.example\n客服电话：\n010-55501234\n客服Email\ncs@studio.example\n",
				phone.paint().text());
		phone.press(Phone.SOFT_RIGHT);
		assertTrue(phone.current() instanceof MenuCanvas);
	}
}
