/*
 * Drives a running game screen through Phone: each test starts from the main menu, starts a game,
 * then presses keys and steps ticks one by one, checking the mouse (Player2), the sprite list, the
 * recorded HUD paint and the music player's state. newGame must run first, because it fills the
 * phone, game and mouse fields that the helpers and asserts share. spawn places map sprites next
 * to the mouse, stepUntilSteady waits out a hit blink, and count tallies sprites by class.
 */
package mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameTest {
	Phone phone;
	GameScreen game;
	Player2 mouse;

	/**
	 * Stores the new game screen and its Player2 in the fields, so each test works on the objects
	 * of its own run.
	 */
	void newGame() throws Exception {
		phone = Phone.atMenu();
		phone.choose("开始游戏");
		game = phone.game();
		mouse = game.player;
	}

	/** Places a sprite of the map's type code at a tile, as the map's spawning does. */
	Sprite spawn(int column, int row, int type) {
		// spawnSprite appends to the end of sprites, so lastElement returns the sprite just made.
		// Tile (column, row) is pixel (16·column, 16·row); for example (5, 8) is x 80, y 128,
		// level with the standing mouse.
		game.spawnSprite(column, row, type);
		return (Sprite) game.sprites.lastElement();
	}

	/**
	 * While the mouse blinks after a hit, the next hit does not count, so tests call this before
	 * placing a hazard.
	 */
	void stepUntilSteady() throws InterruptedException {
		while (mouse.flashing)
			phone.step(1);
	}

	/**
	 * isInstance also counts instances of subclasses of the given class.
	 */
	int count(Class type) {
		int n = 0;
		for (int i = 0; i < game.sprites.size(); i++)
			if (type.isInstance(game.sprites.elementAt(i)))
				n++;
		return n;
	}

	@Test
	public void newGameStartsLevelOneWithItsHudAndMusic() throws Exception {
		newGame();
		assertEquals(1, phone.midlet.level);
		assertSame(phone.midlet.gameState, mouse);
		// The mouse starts at x 16, y 128, which is the second column and the height of the
		// ground.
		assertEquals(90, game.map.mapWidth);
		assertEquals(16, mouse.posX);
		assertEquals(128, mouse.posY);
		Phone.Screen hud = phone.paint();
		assertTrue(hud.images.contains(GameMIDlet.bannerImage));
		// The HUD digits are one digit followed by the score in four digits; here the score is 0,
		// and after a score of 10 they read 20010.
		assertEquals("20000", hud.digits.toString());
		// Counts the span from the first to the last life icon, which gives three icons when they
		// are drawn one after another.
		assertEquals(3, hud.images.lastIndexOf(GameMIDlet.lifeImage) - hud.images.indexOf(GameMIDlet.lifeImage) + 1);
		assertEquals(Player.STARTED, phone.midlet.player.getState());
	}

	@Test
	public void theMouseTurnsWalksScrollsJumpsAndDucks() throws Exception {
		newGame();
		// A press against the facing direction only turns the mouse, so x stays 16.
		phone.press(Phone.LEFT);
		assertEquals(Player2.FaceLeft, mouse.facing);
		assertEquals(16, mouse.posX);
		phone.hold(Phone.RIGHT);
		assertEquals(Player2.FaceRight, mouse.facing);
		// The first two ticks of the hold get the mouse up to speed; after that a tick moves it 4
		// px.
		phone.step(2);
		int x = mouse.posX;
		phone.step(1);
		assertEquals(x + 4, mouse.posX);
		assertEquals(0, count(Walker.class));
		while (mouse.posX < 200)
			phone.step(1);
		phone.release(Phone.RIGHT);
		// Beyond a point the map scrolls instead of the mouse's screen position: posX of at least
		// 200 plus a scrollX of at most -144 keeps the mouse at 56 on screen, and the scroll has
		// brought one Walker into the sprites.
		assertEquals(56, mouse.posX + game.scrollX);
		assertEquals(1, count(Walker.class));

		phone.press(Phone.UP);
		phone.step(4);
		assertTrue(mouse.posY < 128);
		// The whole jump, up and down, is over within 16 ticks and ends standing on the ground.
		phone.step(12);
		assertEquals(128, mouse.posY);
		assertEquals(Player2.StateStand, mouse.state);

		// DOWN ducks, and the duck turns into a crouch after 3 ticks; DOWN pressed while crouching
		// makes the mouse fall, and it stands again 2 ticks later.
		phone.press(Phone.DOWN);
		assertEquals(Player2.StateDuck, mouse.state);
		phone.step(3);
		assertEquals(Player2.StateCrouch, mouse.state);
		phone.press(Phone.DOWN);
		assertEquals(Player2.StateFall, mouse.state);
		phone.step(2);
		assertEquals(Player2.StateStand, mouse.state);
		assertEquals(128, mouse.posY);
	}

	@Test
	public void fallingThroughAHoleCostsOneLifeOnce() throws Exception {
		newGame();
		// tiles is indexed by row and then column: row 10 lies under the feet of the mouse
		// standing at y 128, and columns 2 and 3 start at x 32, where the fall begins.
		game.map.tiles[10][2].blocked = false;
		game.map.tiles[10][3].blocked = false;
		phone.hold(Phone.RIGHT);
		while (mouse.state != Player2.StateFall)
			phone.step(1);
		phone.release(Phone.RIGHT);
		assertEquals(32, mouse.posX);
		// Within 8 ticks of falling, the mouse loses one of its two lives and respawns at the
		// start; the 20 further ticks check that the same fall is not counted twice.
		phone.step(8);
		assertEquals(1, mouse.lives);
		assertEquals(16, mouse.posX);
		assertEquals(128, mouse.posY);
		phone.step(20);
		assertEquals(1, mouse.lives);
	}

	@Test
	public void theBoomerangKillsABeeAndBreaksACrate() throws Exception {
		newGame();
		// Type 2 is a bee, here in the mouse's row 64 px ahead; within 6 ticks the boomerang
		// reaches it and turns back.
		Sprite bee = spawn(5, 8, 2);
		phone.press(Phone.FIRE);
		assertTrue(mouse.boomerang.active);
		phone.step(6);
		assertTrue(bee.dying);
		assertEquals(Missile.PHASE_BACK, mouse.boomerang.phase);
		while (mouse.boomerang.active)
			phone.step(1);
		// Type 7 is a crate; a new throw is only possible once the previous boomerang has landed.
		Sprite crate = spawn(3, 8, 7);
		phone.press(Phone.FIRE);
		phone.step(4);
		assertTrue(crate.dying);
	}

	@Test
	public void theBoomerangTurnsAt48PxAndComesBackAlone() throws Exception {
		newGame();
		phone.press(Phone.FIRE);
		Missile boomerang = mouse.boomerang;
		int out = 0;
		// FIRE is pressed again on every tick of the outward flight, and it never replaces the
		// boomerang in flight.
		while (boomerang.phase == Missile.PHASE_OUT) {
			phone.step(1);
			out = Math.max(out, boomerang.x);
			phone.press(Phone.FIRE);
			assertSame(boomerang, mouse.boomerang);
		}
		// With the mouse at x 16, the boomerang reaches x 72 at most before it turns.
		assertEquals(16 + 56, out);
		assertTrue(boomerang.active);
		while (boomerang.active)
			phone.step(1);
		// The boomerang comes back without any key and ends within 5 px of the mouse.
		assertTrue(boomerang.x <= mouse.posX + 5);
	}

	@Test
	public void theBoomerangHurtsOnlyOnItsWayOut() throws Exception {
		newGame();
		phone.press(Phone.FIRE);
		while (mouse.boomerang.phase == Missile.PHASE_OUT)
			phone.step(1);
		// The bee is placed in the column the boomerang is in on its way back, and it survives the
		// next 2 ticks.
		Sprite bee = spawn(mouse.boomerang.x / 16, 8, 2);
		phone.step(2);
		assertFalse(bee.dying);
	}

	@Test
	public void key1LiftsABoxAndDownSetsItDownInFront() throws Exception {
		newGame();
		// Type 14 is a box, placed at column 2 just in front of the mouse standing at column 1, on
		// the ground row 9.
		Sprite box = spawn(2, 9, 14);
		phone.press(Phone.KEY_1);
		// KEY_1 takes the box out of the sprites and marks it as carried with action 1.
		assertFalse(game.sprites.contains(box));
		assertEquals(1, mouse.action);
		phone.hold(Phone.RIGHT);
		while (mouse.posX < 48)
			phone.step(1);
		phone.release(Phone.RIGHT);
		phone.press(Phone.DOWN);
		assertEquals(0, mouse.action);
		// The box is set down as a new sprite of class Spike2, 16 px ahead of a mouse at x 48 or
		// more: at x 64, on row 9 at y 144.
		Sprite placed = (Sprite) game.sprites.lastElement();
		assertTrue(placed instanceof Spike2);
		assertEquals(64, placed.posX);
		assertEquals(144, placed.posY);
	}

	@Test
	public void aJumpLandsOnABoxItHalfCovers() throws Exception {
		newGame();
		// The box occupies x 48 to 63; a jump held to the right lands at x 52, at y 112, which is
		// 32 px above the box top at 144.
		spawn(3, 9, 14);
		phone.hold(Phone.UP);
		phone.hold(Phone.RIGHT);
		do
			phone.step(1);
		while (mouse.state != Player2.StateStand);
		assertEquals(52, mouse.posX);
		assertEquals(112, mouse.posY);
	}

	@Test
	public void cheeseRestoresHitsAndBonusCheeseAndStompsScore() throws Exception {
		newGame();
		// Type 8 cheese placed on the mouse's own tile is picked up on the next tick and brings
		// the hits from 1 back to 3.
		mouse.hits = 1;
		Sprite cheese = spawn(1, 8, 8);
		phone.step(1);
		assertEquals(3, mouse.hits);
		assertTrue(cheese.removed);
		// Type 9 adds 10 to the score.
		spawn(1, 8, 9);
		phone.step(2);
		assertEquals(10, mouse.score);
		assertEquals("20010", phone.paint().digits.toString());

		// Type 4 is a walker; UP is held for one tick only, for a short hop that comes down on the
		// walker, kills it and scores another 10.
		Sprite walker = spawn(3, 9, 4);
		phone.hold(Phone.UP);
		phone.hold(Phone.RIGHT);
		phone.step(1);
		phone.release(Phone.UP);
		while (mouse.state != Player2.StateStand)
			phone.step(1);
		phone.release(Phone.RIGHT);
		assertTrue(walker.dying);
		assertEquals(20, mouse.score);
	}

	@Test
	public void aBrokenCratePaysNothingTenOrThreeHits() throws Exception {
		newGame();
		mouse.hits = 1;
		// Crates are broken one after another and the score and hits add up: kind 0 gives nothing,
		// kind 1 adds 10 (score 0 to 10), and kind 2 refills hits from 1 to 3 while the score
		// stays 10.
		int[] bonus = { 0, 10, 10 };
		int[] hits = { 1, 1, 3 };
		for (int kind = 0; kind < 3; kind++) {
			MouseSprite crate = (MouseSprite) spawn(1, 8, 7);
			// Marking the crate as dying is enough; the next tick removes it and pays its bonus.
			crate.dying = true;
			crate.kind = kind;
			phone.step(1);
			assertTrue(crate.removed);
			assertEquals(bonus[kind], mouse.score);
			assertEquals(hits[kind], mouse.hits);
		}
	}

	@Test
	public void aHitBlinksThenThreeHitsCostALifeAndRespawn() throws Exception {
		newGame();
		phone.hold(Phone.RIGHT);
		while (mouse.posX < 120)
			phone.step(1);
		phone.release(Phone.RIGHT);
		stepUntilSteady();
		// Type 19 is a hazard on the mouse's own tile, and it stays there.
		spawn(mouse.posX / 16, 8, 19);
		phone.step(1);
		assertEquals(2, mouse.hits);
		assertTrue(mouse.flashing);
		// During the blink the 12 ticks take no further hit; 2 ticks later the hazard takes the
		// next one.
		phone.step(12);
		assertEquals(2, mouse.hits);
		phone.step(2);
		assertEquals(1, mouse.hits);
		while (mouse.lives == 2)
			phone.step(1);
		// When the last hit is gone, a life is lost and the hits are refilled to 3; the mouse
		// respawns at x 16 with the scroll back at 0, and no Spike is left in the sprites.
		assertEquals(1, mouse.lives);
		assertEquals(3, mouse.hits);
		assertEquals(16, mouse.posX);
		assertEquals(0, game.scrollX);
		assertEquals(0, count(Spike.class));
	}

	@Test
	public void theLastLifeEndsInGameOverThenTheMenu() throws Exception {
		newGame();
		// With no lives in reserve and a single hit left, the first hit ends the game as lost, and
		// the game-over image and its music replace the level music.
		mouse.lives = 0;
		mouse.hits = 1;
		stepUntilSteady();
		Player music = phone.midlet.player;
		spawn(1, 8, 19);
		phone.step(1);
		assertTrue(game.gameOver);
		assertFalse(game.won);
		assertTrue(music != phone.midlet.player);
		assertTrue(phone.paint().images.contains(GameMIDlet.gameOverImage));
		// SOFT_LEFT, which otherwise opens the game menu, leaves the game-over screen alone; the
		// screen lasts 29 ticks, and the 30th tick returns to the main menu.
		phone.press(Phone.SOFT_LEFT);
		phone.step(29);
		assertSame(game, phone.current());
		phone.step(1);
		assertTrue(phone.current() instanceof MenuCanvas);
		assertSame(MenuCanvas.mainMenuItems, MenuCanvas.currentItems);
	}

	@Test
	public void theGameMenuStopsTheMusicAndResumesTheSameGame() throws Exception {
		newGame();
		phone.hold(Phone.RIGHT);
		phone.step(10);
		phone.release(Phone.RIGHT);
		int x = mouse.posX;
		// The game menu closes the music player; resuming brings back the same GameScreen, with
		// the mouse where it was and the music started again.
		phone.press(Phone.SOFT_LEFT);
		assertSame(MenuCanvas.gameMenuItems, MenuCanvas.currentItems);
		assertEquals(Player.CLOSED, phone.midlet.player.getState());
		phone.choose("返回游戏");
		assertSame(game, phone.current());
		assertEquals(x, mouse.posX);
		assertEquals(Player.STARTED, phone.midlet.player.getState());
		phone.press(Phone.SOFT_LEFT);
		phone.choose("游戏帮助");
		assertTrue(((InfoScreen) phone.current()).helpMode);
	}
}
