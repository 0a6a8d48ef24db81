/*
 * Game canvas that owns one level: the tile map, the player and the list of active sprites. While
 * the screen is shown, a Timer task (GameTicker) runs every 100 ms to merge queued sprites, count
 * frames and the time limit, detect a defeated boss and request a repaint. paint does the
 * per-frame work: it updates each sprite, checks it against the player and the boomerang, then
 * moves and draws the player and the HUD. Key events change player state through handleAction, and
 * scroll moves the camera right and spawns level entries as they come into view. After a win or
 * loss, endGame starts a 30-frame message, and drawMessage then sends the midlet to the menu or to
 * the next level.
 */
package mouse;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends Canvas {
	Player2 player;
	TileMap map;
	final int gridSize;
	/**
	 * scrollX is zero or negative: the camera moves right by decreasing it, and -scrollX is the
	 * world pixel at the left screen edge. paint undoes its translate with the saved lastScrollX
	 * rather than the live value.
	 */
	int scrollX, scrollY, lastScrollX, visibleColumns, visibleRows;
	Vector sprites;
	Random random;
	Timer timer;
	/**
	 * frameCount wraps to 0 after 1000 and is reset to 0 by endGame; timeLimit is counted down by
	 * the ticker every 15 frames.
	 */
	int frameCount, initialTimeLimit, timeLimit, level;
	boolean autoRepaint, keyHeld, finished, won, alive, gameOver, active;
	GameMIDlet midlet;
	/**
	 * Game action of the last pressed key. While keyHeld is set, LEFT or RIGHT is replayed once
	 * per paint, which gives continuous movement.
	 */
	int heldAction;

	public GameScreen(GameMIDlet midlet, Player2 player, int level) {
		this.gridSize = 9;
		this.level = 1;
		this.scrollY = 0;
		this.visibleColumns = 12;
		this.visibleRows = 11;
		this.initialTimeLimit = 5;
		this.timeLimit = this.initialTimeLimit;
		this.alive = true;
		this.active = true;
		this.sprites = new Vector();

		setFullScreenMode(true);
		this.level = level;
		this.midlet = midlet;
		this.map = new TileMap();
		this.map.setLevel(this.level);
		this.player = player;
		// The first levelData row holds the player's start rather than a sprite entry, which is
		// why initLevel starts spawning at nextEntry 1.
		this.player.setup(this, this.map.levelData[0][0],
				this.map.levelData[0][1]);
		this.random = new Random();
		initLevel();
		this.active = true;
	}

	/**
	 * Resets the camera and sprite list, then spawns every level entry that already lies within
	 * the first screen.
	 */
	void initLevel() {
		this.scrollX = 0;
		this.map.nextEntry = 1;
		this.sprites.removeAllElements();
		spawnSprites(this.scrollX);
	}

	// Sprites created by other sprites; merged into the active list on the next tick.
	static Vector pendingSprites = new Vector();

	/**
	 * Set by queueSprite; the ticker clears it and calls spawnSprites, which drains pendingSprites
	 * into the live list.
	 */
	static boolean spawnPending = false;

	/**
	 * Static, so any sprite can queue a new sprite without a screen reference. It takes the same
	 * lock that spawnSprites holds while draining the queue.
	 */
	static void queueSprite(Sprite sprite) {
		synchronized (pendingSprites) {
			spawnPending = true;
			pendingSprites.addElement(sprite);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0, 0, 0);
		// Clears the whole 176x220 screen, then shifts drawing 8 px down and by the camera offset,
		// so tiles and sprites below are drawn in world pixels.
		g.fillRect(0, 0, 176, 220);
		g.translate(0, 8);
		g.translate(this.scrollX, this.scrollY);

		this.lastScrollX = this.scrollX;
		// -scrollX / 16 is the first visible tile column; for example, scrollX -40 gives column 2.
		this.map.drawBackground(g, -this.scrollX / 16, 0);
		this.map.drawTiles(g, -this.scrollX / 16, 0, this.visibleColumns,
				this.visibleRows);

		boolean touchChecked = false;
		for (int i = 0; i < this.sprites.size(); i++) {
			Sprite sprite = (Sprite) this.sprites.elementAt(i);
			// Removed sprites and those more than 60 px left of the screen edge are dropped. i is
			// stepped back so the element that shifts into slot i is not skipped.
			if (sprite.removed || sprite.posX < -this.scrollX - 60) { // 横向不在游戏区域
																		// 直接删除
				this.sprites.removeElementAt(i);
				i--;
			} else {
				boolean bossFinale = false;
				// Freezes the boss while it is the only sprite and the camera has not reached the
				// map's right end. 16 * mapWidth + scrollX is the map's right edge in screen
				// pixels, and it is compared with the 176-px screen width.
				if (this.player.blocked && this.sprites.size() == 1 // blocked
																	// 并且 sprite
																	// == 1
						&& sprite.boss
						&& 16 * this.map.mapWidth + this.scrollX > 176) {
					bossFinale = true;
				}

				if (!bossFinale) {
					// Every sprite gets the player's hitbox in world pixels plus the tile grid, so
					// it can react to the player and to walls.
					sprite.update(this.player.posX + this.player.hitBox[0],
							this.player.posY + this.player.hitBox[1],
							this.player.hitBox[2], this.player.hitBox[3],
							this.map.tiles);
				}

				// 获取 hit 类型，走不同路线
				int pType = sprite.hitCode(
						this.player.posX + this.player.hitBox[0],
						this.player.posY + this.player.hitBox[1],
						this.player.hitBox[2], this.player.hitBox[3],
						this.player.phase);

				// 检查是不是 player 的 attack hit
				if (this.player.boomerang.active) {
					// Only one sprite per frame can take the boomerang hit: after a hit returns
					// true, touchChecked skips the test for the rest of the list. The tested box
					// is inset 2 px at the sides and 3 px at the top and bottom.
					if (0 == this.player.boomerang.phase && !touchChecked) {
						touchChecked = sprite.hit(
								this.player.boomerang.x + 2, // 脚碰物
								this.player.boomerang.y + 3,
								this.player.boomerang.width - 4,
								this.player.boomerang.height - 6);

						// reachedEnd is rewritten for each sprite until one is hit, so it ends the
						// frame true only if some sprite took the boomerang.
						this.player.boomerang.reachedEnd = touchChecked; // 是否有碰到的
																		// sprite
					}
				}

				// The player handles each sprite's contact code every frame. CatEnemy, FlyEnemy
				// and Spike give 1 on contact, Pickup gives 3 once, and 0 means no contact.
				this.player.applyEvent(pType);
				sprite.paint(g);
			}
		}

		if (this.player != null) {
			// Held horizontal keys are replayed here before the player moves, since keyRepeated
			// does nothing.
			if (this.keyHeld && (this.heldAction == Canvas.LEFT || this.heldAction == Canvas.RIGHT)) {
				handleAction(this.heldAction);
			}
			this.player.update(this.frameCount);
			this.player.render(g, this.frameCount);
		}

		// Only the camera shift is undone, using the saved scrollX; the 8-px vertical shift stays,
		// so the HUD and message are drawn 8 px below their coordinates.
		g.translate(-this.lastScrollX, -this.scrollY);
		drawHud(g);
		if (this.gameOver) {
			drawMessage(g);
		}
	}

	/**
	 * The banner's bottom sits at 204 (212 on screen). Lives are drawn with a 1-digit width, one
	 * 18x16 life icon is drawn per player.hits every 19 px from x 52, and the score is padded to 4
	 * digits.
	 */
	void drawHud(Graphics g) {
		int x = 0;
		int y = 204 - GameMIDlet.bannerImage.getHeight();
		g.setClip(x, y, GameMIDlet.bannerImage.getWidth(),
				GameMIDlet.bannerImage.getHeight());
		g.drawImage(GameMIDlet.bannerImage, x, y, Graphics.TOP | Graphics.LEFT);
		drawNumber(g, this.player.lives, x + 35, y + 6, 1);
		for (int i = 0; i < this.player.hits; i++) {
			g.setClip(x + 52 + i * 19, y + 5, 18, 16);
			g.drawImage(GameMIDlet.lifeImage, x + 52 + i * 19, y + 5, Graphics.TOP | Graphics.LEFT);
		}

		drawNumber(g, this.player.score, x + 120, y + 6, 4);
	}

	/**
	 * First merges the sprites queued by queueSprite. Then it walks levelData from nextEntry and
	 * spawns entries whose column lies strictly between leftTile and leftTile + 12. The scan stops
	 * at the first entry outside that range, so entries must be in column order, and nextEntry
	 * moves past each spawned entry so none spawns twice. Example: offset 32 gives columns 3 to
	 * 13.
	 */
	void spawnSprites(int offset) {
		synchronized (pendingSprites) {
			for (int i = 0; i < pendingSprites.size(); i++) {
				sprites.addElement(pendingSprites.elementAt(i));
			}

			pendingSprites.removeAllElements();
		}
		int leftTile = offset / 16;
		int rightTile = leftTile + this.visibleColumns;
		for (int i = this.map.nextEntry; i <= this.map.levelData.length - 1
				&& this.map.levelData[i][0] > leftTile
				&& this.map.levelData[i][0] < rightTile; i++) {
			spawnSprite(this.map.levelData[i][0], this.map.levelData[i][1],
					this.map.levelData[i][2]);
			this.map.nextEntry = i + 1;
		}
	}

	/**
	 * Tile coordinates become pixels (times 16). Types 5, 12 and 13 also set player.blocked, which
	 * the ticker clears when a sprite of one of those types starts dying.
	 */
	void spawnSprite(int a, int b, int type) {
		int x = a * 16;
		int y = b * 16;
		Sprite sprite = null;
		switch (type) {
		case 1:
			sprite = new BoxMonster(x, y);
			break;
		case 2:
			sprite = new BeeSprite(x, y);
			break;
		case 3:
			sprite = new Bug(x, y);
			break;
		case 4:
			sprite = new Walker(x, y);
			break;
		case 5:
			sprite = new Boss2(x, y);
			this.player.blocked = true;
			break;
		case 6:
			sprite = new BeetleSprite(x, y);
			break;
		case 7:
			sprite = new MouseSprite(x, y);
			break;
		case 8:
			sprite = new Pickup(x, y);
			break;
		case 9:
			sprite = new Trap(x, y);
			break;
		case 10:
			sprite = new CatEnemy(x, y);
			break;
		case 11:
			sprite = new FlyEnemy(x, y);
			break;
		case 12:
			sprite = new Mantis(x, y);
			this.player.blocked = true;
			break;
		case 13:
			sprite = new Boss(x, y);
			this.player.blocked = true;
			break;
		case 14:
			sprite = new Spike2(x, y);
			break;
		case 17:
			sprite = new RisingBar(x, y);
			break;
		case 18:
			sprite = new ScrollBar(x, y);
			break;
		case 19:
			sprite = new Spike(x, y);
		default:
			break;
		}
		this.sprites.addElement(sprite);
	}

	/**
	 * digitCount ends as one less than the number of digits, and currDivisor as the place value of
	 * the leading digit. Glyphs are 10-px cells in numbersImage, placed 11 px apart. Example: 345
	 * with maxDigits 4 gives digitCount 2 and currDivisor 100; one padding slot draws the glyph at
	 * offset 0, then 3, 4 and 5 are drawn, giving 0345. For 0, three padding slots are drawn and
	 * then the digit 0.
	 */
	void drawNumber(Graphics g, int value, int x, int y, int maxDigits) {
		int digitCount = 0;
		maxDigits--;
		int nw = 10;
		int nh = 15;
		int temp = value;
		int currDivisor = 10;
		while (temp - currDivisor >= 0) {
			digitCount++;
			currDivisor *= 10;
		}
		currDivisor /= 10;
		for (int i = maxDigits; i > digitCount; i--) {
			g.setClip(x + (maxDigits - i) * (nw + 1), y, nw, nh);
			g.drawImage(GameMIDlet.numbersImage, x + (maxDigits - i)
					* (nw + 1), y, Graphics.TOP | Graphics.LEFT);
		}

		int spaceIdx = 0;
		while (currDivisor >= 1) {
			int dIdx = temp / currDivisor;
			temp %= currDivisor;
			currDivisor /= 10;
			g.setClip(
					(maxDigits - digitCount) * (nw + 1) + x + spaceIdx
							* (nw + 1), y, nw, nh);
			g.drawImage(GameMIDlet.numbersImage, (maxDigits - digitCount)
					* (nw + 1) + x + spaceIdx * (nw + 1) - dIdx * nw, y, Graphics.TOP | Graphics.LEFT);
			spaceIdx++;
		}
	}

	protected void keyRepeated(int keyCode) {
	}

	void drawMessage(Graphics g) {

		// endGame reset frameCount, so the win or game-over image shows for frames 0 to 29 when
		// midlet.level is below 6.
		if (this.frameCount < 30 && this.midlet.level < 6) {
			g.setClip(0, 0, 88 * 2, 204);

			if (won){
				g.drawImage(GameMIDlet.nextLevelImage, 88, 102, Graphics.VCENTER | Graphics.HCENTER);
			}else{
				g.drawImage(GameMIDlet.gameOverImage, 88, 102, Graphics.VCENTER | Graphics.HCENTER);
			}
		} else {
			// At frame 30, a loss returns to the menu. A win increments midlet.level and sends
			// "next", or a different command once the level passes 6.
			if (this.frameCount == 30) {
				if (!this.won) {
					this.midlet.handleCommand("menu");
				} else if (this.midlet.level < 9) {

					this.midlet.level++;
					if (this.midlet.level > 6){
						this.midlet.handleCommand("爆机");
					}else{
						this.midlet.handleCommand("next");
					}
				}
			}
		}
	}

	protected void keyPressed(int key) {
		if (player.lives >= 0) {
			if (gameOver)
				return;
			// Once gameOver is set, all keys are ignored. The left soft key, or code -21, stops
			// the music and opens the game menu.
			if (key == GameMIDlet.leftSoftKey || key == -21) {
				this.midlet.stopMusic();
				this.midlet.handleCommand("gameMenu");
				return;
			}

			// Key 1 lifts a box only when the player is idle (state 0, action 0). The column in
			// front is used: facing left (1) takes the column containing posX, or the one before
			// it when posX is tile-aligned, and facing right takes the next column. The row below
			// the player is tried first, then the player's own row. Example: posX 40 facing left
			// targets column 2, and posX 32 targets column 1.
			if (key == Canvas.KEY_NUM1) {
				if (player.state == 0 && player.action == 0) {
					int dir = 0;
					if (player.facing == 1) {
						dir = (player.posX % 16 == 0) ? (player.posX / 16 - 1)
								: (player.posX / 16);
					} else if (player.facing == 0) {
						dir = player.posX / 16 + 1;
					}
					if (liftBox(dir, player.posY / 16 + 1)) {
						player.startCarrying();
					} else if (liftBox(dir, player.posY / 16)) {
						player.startCarrying();
					}
				}
			} else {
				// Any other key becomes a game action; it is remembered for the held-key replay in
				// paint and handled immediately.
				this.heldAction = getGameAction(key);
				this.keyHeld = true;
				handleAction(heldAction);
				if (autoRepaint) {
					repaint();
				}
			}
		}
	}

	protected void keyReleased(int key) {
		// Any key release clears the held state and ends the player's action, even if another key
		// is still down.
		this.keyHeld = false;
		this.player.endAction();
	}

	void scroll(int a, int b) {
		// Scrolls only for positive a, only once the player is more than 58 px past the left
		// screen edge, and only while the last visible column is inside the map. Each scroll
		// spawns the entries that are now in range.
		if (a > 0 && this.player.posX > -this.scrollX + 58
				&& -this.scrollX / 16 + this.visibleColumns - 1 < this.map.mapWidth) {
			this.scrollX -= a;
			spawnSprites(-this.scrollX);
		}
	}

	boolean isBlocked(int x, int y, int px, int py) {
		// x and y are tile coordinates, px and py pixels. A tile counts as blocked if the map says
		// so, or if a platform sprite sits at exactly pixel row py and overlaps the 16-px span
		// starting at px.
		boolean result = this.map.isBlocked(x, y);
		if (result) {
			return result;
		}

		for (int i = 0; i < this.sprites.size(); i++) {
			Sprite sprite = (Sprite) this.sprites.elementAt(i);
			if (sprite.platform
					&& py == sprite.posY
					&& (px <= sprite.posX && px + 16 > sprite.posX || px >= sprite.posX
							&& px < sprite.posX + sprite.width)) {
				return true;
			}
		}

		return result;
	}

	boolean isOpen(int x, int y) {
		return this.map.isOpen(x, y);
	}

	/**
	 * Removes the first liftable sprite found exactly at the tile's pixel origin. If one was
	 * taken, any sprite exactly one tile above it drops 16 px into the gap.
	 */
	boolean liftBox(int x, int y) {
		int px = x * 16;
		int py = y * 16;
		boolean removed = false;

		for (int i = 0; i < this.sprites.size(); i++) {
			Sprite sprite = (Sprite) this.sprites.elementAt(i);
			if (sprite.liftable && py == sprite.posY && px == sprite.posX) {
				removed = true;
				this.sprites.removeElement(sprite);
				break;
			}
		}

		if (removed) {
			for (int i = 0; i < this.sprites.size(); i++) {
				Sprite sprite = (Sprite) this.sprites.elementAt(i);
				if (sprite.posX == px && sprite.posY == py - 16) {
					sprite.posY += 16;
				}
			}
		}
		return removed;
	}

	boolean placeBox(int x, int y) {
		boolean gotItem = false;

		// A box is put down only on an open tile with a blocked tile (map or platform sprite)
		// under it. The result lets handleAction stop carrying only when placing succeeded.
		if (isBlocked(x, y + 1, x * 16, (y + 1) * 16) && isOpen(x, y)) {
			gotItem = true;
			Spike2 spike = new Spike2(x * 16, y * 16);
			this.sprites.addElement(spike);
		}

		return gotItem;
	}

	public void handleAction(int action) {
		switch (action) {
		case Canvas.UP:
			if (this.player.state == 4) {
				if (this.player.action == 0) {
					this.player.setState(5);
				}
			} else if ((this.player.state == 0 || this.player.state == 1)
					&& (this.player.action == 0 || this.player.action == 1)) {
				this.player.setState(2);
			}
			break;
		// From idle, the first LEFT only turns the player to face left (facing 1), and a second
		// LEFT starts state 1. In state 2, the first LEFT sets moving and facing; because moving
		// stays set, it happens only once.
		case Canvas.LEFT:
			if (this.player.state == 0) {
				if (this.player.action == 0 || this.player.action == 1) {
					if (this.player.facing == 0) {
						this.player.facing = 1;
					} else {
						this.player.setState(1);
					}
				}
			} else if (this.player.state == 1) {
			} else if (this.player.state == 2 && !this.player.moving) {
				this.player.moving = true;
				this.player.facing = 1;
			}
			break;

		case Canvas.RIGHT:
			if (this.player.state == 0) {
				if (this.player.action == 0 || this.player.action == 1) {
					if (this.player.facing == 1) {
						this.player.facing = 0;
					} else {
						this.player.setState(1);
					}
				}
			} else if (this.player.state == 1) {
			} else if (this.player.state == 2 && !this.player.moving) {
				this.player.moving = true;
				this.player.facing = 0;
			}
			break;
		case Canvas.DOWN:
			// With empty hands (action 0), DOWN enters state 6. While carrying (action 1), it
			// tries to put the box down using the same column and row order as the key-1 pick-up.
			// In state 4, it switches to state 7 and requests a drop unless the action is 2.
			if (this.player.state == 0 || this.player.state == 1) {
				if (this.player.action == 0) {
					this.player.setState(6);
				} else if (this.player.action == 1) {
					int dir = 0;
					if (this.player.facing == 1) {
						dir = (this.player.posX % 16 == 0) ? (this.player.posX / 16 - 1)
								: (this.player.posX / 16);
					} else if (this.player.facing == 0) {
						dir = this.player.posX / 16 + 1;
					}

					if (placeBox(dir, this.player.posY / 16 + 1)) {
						this.player.stopCarrying();
					} else if (placeBox(dir, this.player.posY / 16)) {
						this.player.stopCarrying();
					}
				}
			} else if (this.player.state == 4 && this.player.action != 2) {
				this.player.setState(7);
				this.player.dropRequested = true;
			}
			break;
		case Canvas.FIRE:
			// Action 2 starts only with free hands and no active boomerang, so at most one
			// boomerang is out at a time.
			if (this.player.state == 0 || this.player.state == 2
					|| this.player.state == 7 || this.player.state == 4) {
				if (this.player.action == 0
						&& !this.player.boomerang.active) {
					this.player.setAction(2);
				}
			}
			break;
		}
	}

	protected void showNotify() {
		// Any previous timer is cancelled first so two tickers never run at once; a new Timer is
		// needed because a cancelled one cannot schedule again.
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new Timer();
		this.timer.schedule(new GameTicker(this), 100L, 100L);
		this.midlet.playMusic(this.midlet.bgmPath, 100);
	}

	protected void hideNotify() {
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	void endGame(boolean won) {
		// Resetting frameCount starts the 30-frame message countdown that drawMessage uses.
		this.gameOver = true;
		this.won = won;
		this.frameCount = 0;
		if (won) {
			midlet.playMusic(midlet.winMusicPath, 1);
		} else {
			midlet.playMusic(midlet.loseMusicPath, 1);
		}
	}

	static class GameTicker extends TimerTask {

		private final GameScreen screen;

		GameTicker(GameScreen screen) {
			this.screen = screen;
		}

		/**
		 * Runs on the timer thread every 100 ms. With timeLimit 5, decrements happen at frames 15,
		 * 30, 45, 60, 75 and 90, so the limit runs out after about 9 seconds and sets finished and
		 * clears alive.
		 */
		public void run() {
			if (GameScreen.spawnPending) {
				GameScreen.spawnPending = false;
				screen.spawnSprites(-screen.scrollX);
			}

			screen.frameCount++;
			if (screen.frameCount > 1000) {
				screen.frameCount = 0;
			}

			if (screen.timeLimit >= 0 && screen.frameCount % 15 == 0) {
				screen.timeLimit--;
				if (screen.timeLimit < 0) {
					screen.finished = true;
					screen.alive = false;
				}
			}

			for (int i = 0; i < screen.sprites.size(); i++) {
				Sprite sprite = (Sprite) screen.sprites.elementAt(i);
				// A dying sprite of a blocking boss type ends the game as won. Clearing blocked
				// makes this fire only once.
				if (screen.player.blocked
						&& (sprite.type == 12 || sprite.type == 5 || sprite.type == 13)
						&& sprite.dying) {
					screen.player.blocked = false;
					screen.endGame(true);
				}
			}

			if (!screen.autoRepaint) {
				screen.repaint();
			}
		}
	}
}
