/*
 * Collectible item, drawn from cheeseImage, that vanishes the first time it touches the player.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class Pickup extends Sprite {
	public Pickup(int x, int y) {
		this.posX = x;
		this.posY = y;
		this.width = 16;
		this.height = 16;
		this.type = 8;
	}

	/**
	 * Returns 3 only on the first contact and marks itself removed, so paint skips it and
	 * GameScreen drops it next frame.
	 */
	public int hitCode(int px, int py, int pw, int ph, int phase) {
		if (collides(px, py, pw, ph, this.posX, this.posY, this.width,
				this.height) && !this.removed) {
			this.removed = true;
			return 3;
		}

		return 0;
	}

	public void paint(Graphics g) {
		if (!this.removed) {
			g.setClip(this.posX, this.posY, 16, 16);
			g.drawImage(GameMIDlet.cheeseImage, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
		}
	}
}
