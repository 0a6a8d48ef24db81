package mouse;

import javax.microedition.lcdui.Graphics;

// 周期性出现和消失的三格障碍
public class ScrollBar extends Sprite {
	final int size = 16;
	int animFrame = 0;
	int blinkTimer = 25;
	boolean vanished = false;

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

	public int hitCode(int ptX, int ptY, int w, int h, int phase) {
		if (!this.vanished) {
			// The hit box starts 4 px inside each end of the 48 px bar, covering posX-12 to
			// posX+28.
			if (collides(
					ptX,
					ptY,
					w,
					h,
					this.posX - this.size + 4,
					this.posY,
					this.width - 8, this.height))
				return 1;
		}
		return 0;
	}

	public void update(int ptX, int ptY, int w, int h,
			SheetFrame[][] frames) {
		this.blinkTimer -= 1;
		// The bar toggles only when the timer drops below zero, so each phase lasts 26 updates.
		if (this.blinkTimer < 0){
			this.vanished = (!this.vanished);
			this.blinkTimer = this.blinkPeriod;
		}
		this.animFrame += 1;
		if (this.animFrame == 10)
			this.animFrame = 0;
	}

	public void paint(Graphics g) {
		if (!this.vanished) {
			// Drawing 9 rows up puts image row 9 inside the clip. Each cell shows column 3 when
			// animFrame is even and column 4 when it is odd, so the two frames alternate every
			// update.
			int pY = this.posY - 9 * this.height;
			for (int i = 0; i < 3; i++) {
				g.setClip(this.posX - this.height + i * this.size, this.posY,
						this.size, this.size);
				g.drawImage(GameMIDlet.mapRecImage, this.posX - 3 * this.size
						- this.height + i * this.size - this.animFrame % 2
						* this.size, pY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
