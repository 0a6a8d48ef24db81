/*
 * Cat enemy that waits in place until the player comes within range, then paces left and right
 * along its starting row, turns at walls or ledges, and is knocked off screen once killed. The
 * constructor loads the shared sheet into GameMIDlet.catImage only if it is still null. Each tick,
 * update runs one of three modes (dying, resting, walking), and paint picks the sheet cell that
 * matches the mode. hit takes damage from the boomerang box passed in by GameScreen, while hitCode
 * reports contact with the player's own box.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CatEnemy extends Sprite {

	int startX;
	int startY;
	int animFrame;
	int fallSpeed;
	int waitTicks;
	boolean attacking;

	public CatEnemy(int px, int py) {
		animFrame = 0;
		fallSpeed = 12;
		waitTicks = 0;
		attacking = false;
		posX = px;
		// The stored y is shifted 4 pixels below the tile origin; update subtracts the 4 again
		// from startY to recover the tile row.
		posY = py + 4;
		startX = px;
		startY = py + 4;
		lives = 1;
		step = 2;
		speed = 5;
		onScreen = false;
		frameIndex = 4;
		width = 21;
		height = 12;
		animate = false;
		dying = false;
		resting = true;
		type = 10;
		if (GameMIDlet.catImage == null) {
			try {
				GameMIDlet.catImage = Image.createImage("/image/maomao.png");
			} catch (IOException ex) {
				System.out.println("Load maomao Image Error:" + ex.getMessage());
			}
		}
	}

	public void animate() {
		// frameIndex counts down 3, 2, 1, 0, moving 4 px on each of those ticks, then wraps to 4
		// on a fifth tick without moving: 16 px, one tile, per five ticks, with animFrame cycling
		// 0, 1, 2.
		--frameIndex;
		if (frameIndex < 0) {
			frameIndex = 4;
		} else {
			posX += frame * 4;
			animFrame++;
			if (animFrame > 2)
				animFrame = 0;
		}
	}

	public boolean hit(int px, int py, int w, int h) {
		// A resting cat ignores attacks; otherwise each hit costs a life, and with lives at 1 a
		// single hit starts dying.
		if (collides(posX, posY, width, height, px, py, w, h) && !dying
				&& !resting) {
			--lives;
			if (lives <= 0)
				dying = true;
			return true;
		} else {
			return false;
		}
	}

	public int hitCode(int px, int py, int w, int h, int phase) {
		if (collides(px, py, w, h, posX, posY, width, height) && !dying)
			return 1;
		return 0;
	}

	public void update(int x, int y, int w, int h, SheetFrame blocks[][]) {
		// Death runs through hitCount: the cat is pushed 8 px away from the player every tick,
		// rises by fallSpeed while hitCount is 1 to 4, falls after that, and is removed once
		// hitCount passes 8.
		if (lives == 0 || dying) {
			if (!removed) {
				dying = true;
				animate = false;
				animFrame = 2;
				hitCount++;
				if (x > posX)
					posX -= 8;
				else
					posX += 8;
				if (hitCount > 4)
					posY += fallSpeed;
				else
					posY -= fallSpeed;
				if (hitCount > 8)
					removed = true;
			}
		} else if (resting) {
			// The trigger also fires when the player is already past the cat, since the difference
			// goes negative. The tick that sets attacking makes waitTicks 1, and walking starts on
			// the tick that takes waitTicks to 3.
			if (posX - (x + w) <= speed * 16 && !attacking)
				attacking = true;
			if (attacking) {
				waitTicks++;
				if (waitTicks > 2) {
					resting = false;
					animate = true;
				}
			}
		} else if (animate) {
			// The checked column is the one ahead in the direction frame: posX 160 facing right
			// checks 10 + 1 = 11, facing left gives 10 - 1 + 1 = 10, its own column.
			int col = posX / 16 + frame;
			int row = (startY - 4) / 16;
			if (col < 0)
				col = 0;
			if (frame == -1)
				col++;
			// Reverses when the tile ahead is not open, or when it is open but the tile under it
			// is not blocked, so the cat never walks off a ledge.
			if (!blocks[row][col].open
					|| blocks[row][col].open && !blocks[row + 1][col].blocked)
				frame = -frame;
			animate();
		}
	}

	public void paint(Graphics g) {
		if (resting) {
			// While resting, only part of the fourth 21-px cell (sheet offset 63) is shown: an
			// 8-px strip on the first wait tick, otherwise a 14-px strip starting 8 px further in.
			if (waitTicks == 1) {
				g.setClip(posX, posY, 8, 12);
				g.drawImage(GameMIDlet.catImage, posX - 21 * 3, posY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.setClip(posX, posY, 14, 12);
				g.drawImage(GameMIDlet.catImage, posX - 21 * 3 - 8, posY,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if ((dying || animate) && !removed) {
			g.setClip(posX, posY, 21, 12);
			// Walking and dying share the 21-px cells chosen by animFrame; dying pins animFrame to
			// 2.
			g.drawImage(GameMIDlet.catImage, posX - animFrame * 21, posY, Graphics.TOP | Graphics.LEFT);
		}
	}
}
