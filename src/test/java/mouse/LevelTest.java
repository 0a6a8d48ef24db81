/*
 * Plays levels of the game from end to end: odd levels are left by walking off their right edge,
 * and even levels end when their boss dies. The helpers share the phone and mouse fields: walkTo
 * and jumpAndThrow move the mouse while tick keeps it alive, boss finds the boss sprite, and
 * fightBoss picks a way to attack for each boss class. The tests also check what carries over from
 * level to level, how each boss takes hits, the shared boss image, and the ending story.
 */
package mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class LevelTest {
	Phone phone;
	Player2 mouse;

	void newGame() throws Exception {
		phone = Phone.atMenu();
		phone.choose("开始游戏");
		mouse = phone.game().player;
	}

	/** Starts the given level the way the game moves on to the next one. */
	void startLevel(int level) throws Exception {
		newGame();
		// handleCommand("next") builds the game screen for the level stored in the MIDlet, and
		// sync lets that screen change take effect before the test continues.
		phone.midlet.level = level;
		phone.midlet.handleCommand("next");
		phone.sync();
	}

	/**
	 * One tick. The hits are kept full: on the flat placeholder maps the enemies stand on the
	 * mouse's way.
	 */
	void tick() throws InterruptedException {
		mouse.hits = 3;
		phone.step(1);
	}

	void walkTo(int x) throws InterruptedException {
		// The key is released once x is reached or passed, and the mouse is then given time to
		// land.
		int key = x > mouse.posX ? Phone.RIGHT : Phone.LEFT;
		phone.hold(key);
		while (key == Phone.RIGHT ? mouse.posX < x : mouse.posX > x)
			tick();
		phone.release(key);
		while (mouse.state != Player2.StateStand)
			tick();
	}

	/**
	 * Returns the first sprite flagged as a boss, or null if there is none.
	 */
	Sprite boss() {
		GameScreen game = phone.game();
		for (int i = 0; i < game.sprites.size(); i++)
			if (((Sprite) game.sprites.elementAt(i)).boss)
				return (Sprite) game.sprites.elementAt(i);
		return null;
	}

	/** Jumps and throws the boomerang at the top of the jump. */
	void jumpAndThrow(int top) throws InterruptedException {
		phone.press(Phone.UP);
		// y falls as the mouse rises: 88 is 40 px above the ground at 128, and 72 is 40 px above
		// the top of a box at 112.
		while (mouse.posY > top)
			tick();
		phone.press(Phone.FIRE);
		while (mouse.state != Player2.StateStand)
			tick();
	}

	/** Kills the level's boss with the boomerang; for Boss2 the mouse first brings a box to stand on. */
	Sprite fightBoss() throws InterruptedException {
		// On level 6 the mouse first walks to the box near x 928 and lifts it.
		if (phone.midlet.level == 6) {
			walkTo(928);
			phone.press(Phone.KEY_1);
		}
		walkTo(1328);
		Sprite boss = boss();
		// Boss2 is fought from the box, which DOWN sets down 16 px ahead.
		if (boss instanceof Boss2)
			phone.press(Phone.DOWN);
		while (!boss.dying) {
			// The mantis is hit from the ground by throwing on every tick, and Boss is hit from
			// the top of a jump.
			if (boss instanceof Mantis) {
				phone.press(Phone.FIRE);
				tick();
			} else if (boss instanceof Boss) {
				jumpAndThrow(88);
			} else if (mouse.posY == 128) {
				// climbs onto the box in front, from where the box was set down
				walkTo(1328);
				phone.press(Phone.UP);
				phone.hold(Phone.RIGHT);
				for (int i = 0; i < 4; i++)
					tick();
				phone.release(Phone.RIGHT);
				while (mouse.state != Player2.StateStand)
					tick();
			} else {
				jumpAndThrow(72);
			}
		}
		return boss;
	}

	@Test
	public void aGameGoesThroughSixLevelsAndThreeBossesToTheEndingStory() throws Exception {
		newGame();
		String[] bosses = { "Mantis", "Boss", "Boss2" };
		// The mouse object is the same across all six levels, and its lives and score are left
		// unchanged by the switch to the next level.
		for (int level = 1; level <= 6; level++) {
			GameScreen game = phone.game();
			assertEquals(level, phone.midlet.level);
			assertSame(mouse, game.player);
			int lives = mouse.lives, score;
			if (level % 2 == 1) {
				phone.hold(Phone.RIGHT);
				// The score is read before each tick, so it holds the value from just before the
				// tick that left the level.
				do {
					score = mouse.score;
					tick();
				} while (phone.current() == game);
			} else {
				Sprite boss = fightBoss();
				// Levels 2, 4 and 6 map to the indices 0, 1 and 2.
				assertEquals(bosses[level / 2 - 1], boss.getClass().getSimpleName());
				while (!game.gameOver)
					tick();
				assertTrue(game.won);
				// The next-level image is shown after levels 2 and 4, but not after level 6.
				assertEquals(level < 6, phone.paint().images.contains(GameMIDlet.nextLevelImage));
				Player win = phone.midlet.player;
				// The win screen keeps its music and stays current until frameCount reaches 29;
				// the next tick moves on.
				while (game.frameCount < 29)
					tick();
				assertSame(win, phone.midlet.player);
				assertSame(game, phone.current());
				score = mouse.score;
				tick();
			}
			assertNotSame(game, phone.current());
			assertEquals(lives, mouse.lives);
			assertEquals(score, mouse.score);
		}
		// After level 6 the game shows the ending story.
		assertTrue(((InfoScreen) phone.current()).endingMode);
	}

	@Test
	public void anEvenLevelCannotBeLeftByItsLastColumn() throws Exception {
		startLevel(2);
		GameScreen game = phone.game();
		// 1424 is 89·16, the last column; five further ticks at that column neither finish the
		// even level nor move the mouse on.
		walkTo(1424);
		for (int i = 0; i < 5; i++)
			tick();
		assertEquals(2, phone.midlet.level);
		assertSame(game, phone.current());
		assertEquals(1424, mouse.posX);
	}

	@Test
	public void aDeadBossWinsTheLevelWhereverItStandsInTheSpriteList() throws Exception {
		startLevel(4);
		GameScreen game = phone.game();
		// Types 8 and 13 are added after the boss, so the boss no longer sits at the end of the
		// sprite list.
		game.spawnSprite(86, 4, 8);
		game.spawnSprite(87, 7, 13);
		Sprite boss = boss();
		boss.dying = true;
		Player music = phone.midlet.player;
		phone.step(1);
		assertTrue(game.gameOver && game.won);
		// When the level is won, the mouse is not blocked and the win music replaces the level
		// music; 30 ticks later level 5 is running.
		assertFalse(mouse.blocked);
		assertNotSame(music, phone.midlet.player);
		assertTrue(phone.paint().images.contains(GameMIDlet.nextLevelImage));
		phone.step(30);
		assertEquals(5, phone.midlet.level);
		assertEquals(5, phone.game().level);
	}

	@Test
	public void eachBossTakesItsHitsWithABlinkBetween() throws Exception {
		newGame();
		Sprite[] bosses = { new Mantis(0, 0), new Boss(0, 0), new Boss2(0, 0) };
		int[] hits = { 10, 15, 20 };
		for (int b = 0; b < 3; b++) {
			Sprite boss = bosses[b];
			for (int hit = 1; hit <= hits[b]; hit++) {
				// A rectangle from (-100, -100) with a size of 300 covers the boss at (0, 0), so
				// every call overlaps; the second call right after a hit is refused.
				assertTrue(boss.hit(-100, -100, 300, 300));
				assertFalse(boss.hit(-100, -100, 300, 300));
				// the mantis is also immune while it walks home after a hit
				while (!boss.dying && (boss.hidden || boss instanceof Mantis && ((Mantis) boss).returning))
					boss.update(500, 0, 17, 29, phone.game().map.tiles);
			}
			assertTrue(boss.dying);
			assertEquals(0, boss.lives);
		}
	}

	@Test
	public void boss2DrawsItsOwnSheetsAfterABoss() throws Exception {
		newGame();
		// GameMIDlet.bossImage is a single shared field: creating a Boss sets it to the 48-px-wide
		// sheet, painting a Boss2 swaps in a 63-px-wide sheet together with its arm, eye and car
		// images, and creating another Boss swaps back.
		new Boss(0, 0);
		Image level4 = GameMIDlet.bossImage;
		Phone.Screen screen = new Phone.Screen();
		new Boss2(0, 0).paint(screen);
		assertNotSame(level4, GameMIDlet.bossImage);
		assertEquals(63, GameMIDlet.bossImage.getWidth());
		assertTrue(screen.images.contains(GameMIDlet.bossArmImage));
		assertTrue(screen.images.contains(GameMIDlet.bossEyeImage));
		assertTrue(screen.images.contains(GameMIDlet.bossCarImage));
		new Boss(0, 0);
		assertEquals(48, GameMIDlet.bossImage.getWidth());
	}

	@Test
	public void theEndingStoryPagesAndReturnsToTheMenu() throws Exception {
		startLevel(6);
		// Type 5 is placed before the boss is killed; 31 ticks then cover the win screen and the
		// switch, which raises the level to 7 and shows the story.
		phone.game().spawnSprite(86, 3, 5);
		boss().dying = true;
		phone.step(31);
		InfoScreen story = (InfoScreen) phone.current();
		assertEquals(7, phone.midlet.level);
		assertTrue(phone.paint().text().startsWith(story.storyPages[0].substring(0, 10) + "\n"));
		phone.press(Phone.DOWN);
		// Joining the painted lines without their breaks gives the second story page exactly.
		assertEquals(story.storyPages[1] + "\n", phone.paint().text().replace("\n", "") + "\n");
		// DOWN from the second page wraps to 0, and UP from 0 wraps to 1, so the story has two
		// pages.
		phone.press(Phone.DOWN);
		assertEquals(0, story.itemIndex);
		phone.press(Phone.UP);
		assertEquals(1, story.itemIndex);
		phone.press(Phone.SOFT_RIGHT);
		assertTrue(phone.current() instanceof MenuCanvas);
	}
}
