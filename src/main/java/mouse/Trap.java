package mouse;

import javax.microedition.lcdui.Graphics;

public class Trap
extends Sprite {
  public Trap(int posX, int posY) {
    this.posX = posX;
    this.posY = posY;
    this.width = 16;
    this.height = 16;
    this.type = 9;
  }

  /**
   * The first overlap removes the trap and returns 4, which adds 10 to the score in Player2. Later
   * overlaps return 0.
   */
  @Override
  public int hitCode(int x, int y, int dwidth, int dheight, int phase) {
    if (this.collides(x, y, dwidth, dheight, this.posX, this.posY, this.width, this.height) && !this.removed) {
      this.removed = true;
      return 4;
    }
    return 0;
  }

  @Override
  public void paint(Graphics g) {
    if (!this.removed) {
      // Shows the 16x16 cell 16 px into cheeseImage.
      g.setClip(this.posX, this.posY, 16, 16);
      g.drawImage(GameMIDlet.cheeseImage, this.posX - 16, this.posY, Graphics.TOP | Graphics.LEFT);
    }
  }
}
