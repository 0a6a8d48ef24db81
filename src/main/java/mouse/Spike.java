/*
 * Fixed hazard that reports contact code 1 whenever the player's box overlaps it.
 */
package mouse;

public class Spike extends Sprite {
	final int spriteHeight;

	public Spike(int x, int y) {
		this.spriteHeight = 16;
		this.posX = x;
		this.posY = y;
		this.width = 16;
		this.height = 14;
		this.type = 19;
	}

	public int hitCode(int px, int py, int w, int h, int phase) {
		// The hit area is narrowed by 3 px on each side, leaving 10 px of the 16-px width.
		if (collides(px, py, w, h, this.posX + 3, this.posY, this.width - 6,
				this.height)) {
			return 1;
		}

		return 0;
	}
}
