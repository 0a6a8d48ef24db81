package mouse;

import javax.microedition.lcdui.Graphics;

// 周期性出现和消失的三格障碍
public class ScrollBar extends Sprite {
	final int size = 16;
	int frame2 = 0;
	int blinkTimer = 25;
	boolean hidden2 = false;

	final int blinkPeriod = 25;

	public ScrollBar(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.width = (3 * this.size);
		this.height = this.size;
		this.type = 18;
	}

	/**
	 * Never reports a hit, so this obstacle cannot be destroyed.
	 */
	public boolean hit(int x, int y, int w, int h) {
		return false;
	}

	public int hitCode(int ptX, int ptY, int levelX, int levelY, int phase) {
		if (!this.hidden2) {
			// The hit box starts 4 px inside each end of the 48 px bar, covering posX-12 to
			// posX+28.
			if (collides(
					ptX,
					ptY,
					levelX,
					levelY,
					this.posX - this.size + 4,
					this.posY,
					this.width - 8, this.height))
				return 1;
		}
		return 0;
	}

	public void update(int ptX, int ptY, int levelX, int levelY,
			SheetFrame[][] frames) {
		this.blinkTimer -= 1;
		// The bar toggles only when the timer drops below zero, so each phase lasts 26 updates.
		if (this.blinkTimer < 0){
			this.hidden2 = (!this.hidden2);
			this.blinkTimer = this.blinkPeriod;
		}
		this.frame2 += 1;
		if (this.frame2 == 10)
			this.frame2 = 0;
	}

	public void paint(Graphics g) {
		if (!this.hidden2) {
			// Drawing 9 rows up puts image row 9 inside the clip. Each cell shows column 3 when
			// frame2 is even and column 4 when it is odd, so the two frames alternate every
			// update.
			int pY = this.posY - 9 * this.height;
			for (int i = 0; i < 3; i++) {
				g.setClip(this.posX - this.height + i * this.size, this.posY,
						this.size, this.size);
				g.drawImage(GameMIDlet.mapRecImage, this.posX - 3 * this.size
						- this.height + i * this.size - this.frame2 % 2
						* this.size, pY, 4 | 16);
			}
		}
	}
}
