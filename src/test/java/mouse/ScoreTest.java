/*
 * Checks HighScoreStore and the leaderboard screen: how scores are ranked and kept, how a run's
 * score gets into the store when the player leaves through the game menu, and how the leaderboard
 * draws the three ranks. The scores are submitted straight to the MIDlet's store, and the ranks
 * are read back from a store or from what the leaderboard paints.
 */
package mouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreTest {

	@Test
	public void leaderboardShowsTheStoredScoresThenReturns() throws Exception {
		Phone phone = Phone.atMenu();
		phone.midlet.scoreStore.submitScore(50);
		phone.midlet.scoreStore.submitScore(30);
		phone.choose("排行榜");
		// After 50 and 30 are submitted, the third rank shows its label text in place of a number.
		assertEquals("1、 50\n2、 30\n3、 暂无记录\n", phone.paint().text());
		phone.press(Phone.SOFT_RIGHT);
		assertTrue(phone.current() instanceof MenuCanvas);
	}

	@Test
	public void aRunLeftByTheGameMenuEntersItsScore() throws Exception {
		Phone phone = Phone.atMenu();
		phone.choose("开始游戏");
		Player2 mouse = phone.game().player;
		phone.hold(Phone.RIGHT);
		// The mouse walks right until something scores; the HUD digits after the first then give
		// that same score.
		while (mouse.score == 0)
			phone.step(1);
		phone.release(Phone.RIGHT);
		String hud = phone.paint().digits.toString().substring(1);
		phone.press(Phone.SOFT_LEFT);
		// Leaving the run through the game menu submits its score, which ranks first.
		phone.choose("返回主菜单");
		assertTrue(phone.current() instanceof MenuCanvas);
		assertEquals(String.valueOf(mouse.score), phone.midlet.scoreStore.getHighScores()[0]);
		assertEquals(mouse.score, Integer.parseInt(hud));
		phone.choose("排行榜");
		assertTrue(phone.paint().text().startsWith("1、 " + mouse.score + "\n"));
	}

	@Test
	public void scoresAreRankedInThreeSlotsAndKeptInTheRecordStore() throws Exception {
		Phone phone = Phone.atMenu();
		HighScoreStore store = phone.midlet.scoreStore;
		// A store starts with three slots that each read "1".
		assertArrayEquals(new String[] { "1", "1", "1" }, store.getHighScores());
		store.submitScore(50);
		store.submitScore(30);
		// 10 is below the three scores already kept and is dropped; 40 then pushes 10 out.
		store.submitScore(10);
		store.submitScore(40);
		assertArrayEquals(new String[] { "50", "40", "30" }, store.getHighScores());
		// 60 ranks first and pushes 30 out; 45 then takes 40's place in the third slot.
		store.submitScore(60);
		assertArrayEquals(new String[] { "60", "50", "40" }, store.getHighScores());
		store.submitScore(45);
		assertArrayEquals(new String[] { "60", "50", "45" }, store.getHighScores());
		// Neither a second 45 nor 0 changes the ranks; a new HighScoreStore reads the same three
		// scores from the record store.
		store.submitScore(45);
		store.submitScore(0);
		assertArrayEquals(new String[] { "60", "50", "45" }, new HighScoreStore().getHighScores());
	}
}
