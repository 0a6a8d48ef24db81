/*
 * Models a breakable 16 by 16 box that other sprites can stand on until something hits it. hit
 * starts the break and picks what the box leaves behind. update then moves its four quarters apart
 * over several frames, and paint finally shows cheese or nothing. hitCode reports that result when
 * something touches the breaking box, and it marks the box removed.
 */
package mouse;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// 可击碎的箱子，击碎后可能留下奶酪
public class MouseSprite extends Sprite {
	int startX;
	int startY;
	int kind = 0;

	// States
	final int idleState;
	final int activeState;
	final int deadState;

	boolean dead;

	// Animation
	int cornerX1, cornerX2, cornerX3, cornerX4;
	/**
	 * Top-left corners of the box's four 8 by 8 quarters, moved 2 px outward on each update while
	 * the box is breaking.
	 */
	int cornerY1, cornerY2, cornerY3, cornerY4;

	/**
	 * Re-rolled to 1 to 40 on every update; hit reads whatever value it holds at the moment of
	 * impact.
	 */
	int waitTime;
	Random random;

	public MouseSprite(int x, int y) {
		this.idleState = 0;
		this.activeState = 1;
		this.deadState = 2;
		this.dead = false;
		this.random = new Random();

		this.posX = x;
		this.posY = y;
		this.startX = x;
		this.startY = y;
		this.width = 16;
		this.height = 16;
		this.platform = true;
		this.type = 7;

		// Corner positions for death animation
		this.cornerX1 = this.posX;
		this.cornerY1 = this.posY;
		this.cornerX2 = this.posX + 8;
		this.cornerY2 = this.posY;
		this.cornerX3 = this.posX;
		this.cornerY3 = this.posY + 8;
		this.cornerX4 = this.posX + 8;
		this.cornerY4 = this.posY + 8;
	}

	/**
	 * While breaking and overlapping the given area, marks the box removed and returns 0, 4 or 3
	 * for kinds 0, 1 and 2; in every other case it returns 0.
	 */
	public int hitCode(int x, int y, int w, int h, int p) {
		if ((collides(x, y, w, h, this.posX, this.posY, this.width, this.height))
				&& (this.dying)) {
			this.removed = true;
			if (this.kind == 0)
				return 0;
			if (this.kind == 1)
				return 4;
			if (this.kind == 2)
				return 3;
		}

		return 0;
	}

	public boolean hit(int x, int y, int w, int h) {
		if (collides(x, y, w, h, this.posX, this.posY, this.width, this.height)) {
			if (!this.dying) {
				this.dying = true;
				this.platform = false;

				// waitTime 1 to 20 gives kind 0, 21 to 34 kind 1, and 35 to 40 kind 2; for
				// example, 27 gives kind 1.
				if (this.waitTime <= 20)
					this.kind = 0;
				else if ((this.waitTime < 35) && (this.waitTime > 20))
					this.kind = 1;
				else
					this.kind = 2;

				// True only on the first hit; later hits on a breaking box return false.
				return true;
			}
		}

		return false;
	}

	public void update(int ptX, int ptY, int w, int h, SheetFrame[][] frames) {
		int pDist = Math.abs(this.random.nextInt()) % 40;
		this.waitTime = (1 + pDist);

		if ((this.dying) && (!this.dead)) {
			this.hitCount += 1;

			this.cornerX1 -= 2;
			this.cornerX2 += 2;
			this.cornerX3 -= 2;
			this.cornerX4 += 2;

			this.cornerY1 -= 2;
			this.cornerY2 -= 2;
			this.cornerY3 += 2;
			this.cornerY4 += 2;

			// Once hitCount passes 4 the pieces stop moving and paint switches to the remains.
			if (this.hitCount > 4)
				this.dead = true;
		}
	}

	public void paint(Graphics g) {
		if (!this.removed) {
			if (this.dying) {
				if (!this.dead) {
					// Each quarter is clipped to 8 by 8 at its corner, and the image is shifted
					// back by 8 on the right or lower side, so the matching quarter of boxImage
					// shows.
					g.setClip(this.cornerX1, this.cornerY1, 8, 8);
					g.drawImage(GameMIDlet.boxImage, this.cornerX1,
							this.cornerY1, Graphics.TOP | Graphics.LEFT);
					g.setClip(this.cornerX2, this.cornerY2, 8, 8);
					g.drawImage(GameMIDlet.boxImage, this.cornerX2 - 8,
							this.cornerY2, Graphics.TOP | Graphics.LEFT);
					g.setClip(this.cornerX3, this.cornerY3, 8, 8);
					g.drawImage(GameMIDlet.boxImage, this.cornerX3,
							this.cornerY3 - 8, Graphics.TOP | Graphics.LEFT);
					g.setClip(this.cornerX4, this.cornerY4, 8, 8);
					g.drawImage(GameMIDlet.boxImage, this.cornerX4 - 8,
							this.cornerY4 - 8, Graphics.TOP | Graphics.LEFT);
				} else {
					g.setClip(this.posX, this.posY, 16, 16);
					// Kind 1 shifts cheeseImage left by 16 to show its second frame and kind 2
					// shows the first; kind 0 leaves nothing and is removed here.
					if (this.kind == 1)
						g.drawImage(GameMIDlet.cheeseImage, this.posX - 16,
								this.posY, Graphics.TOP | Graphics.LEFT);
					else if (this.kind == 2)
						g.drawImage(GameMIDlet.cheeseImage, this.posX,
								this.posY, Graphics.TOP | Graphics.LEFT);
					else if (this.kind == 0)
						this.removed = true;
				}
			} else {
				g.setClip(this.posX, this.posY, 16, 16);
				g.drawImage(GameMIDlet.boxImage, this.posX, this.posY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
