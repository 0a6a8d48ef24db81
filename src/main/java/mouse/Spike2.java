/*
 * A fixed 16x16 block marked as platform and liftable that never changes on update, reports code 2
 * on any overlap, and draws the third 16-px column of the box sheet.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class Spike2 extends Sprite
{
	public Spike2(int x, int y) {
        posX = x;
        posY = y;
        width = 16;
        height = 16;
        platform = true;
        liftable = true;
        type = 14;
    }
	public int hitCode(int x, int y, int w, int h, int phase) {
        if (collides(x,y,w,h,posX,posY,width,height))
        	return 2;
        else
        	return 0;
    }
	public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame[][] grid) {
    }

	public void paint(Graphics g) {
    	g.setClip(posX, posY, 16, 16);
    	g.drawImage(GameMIDlet.boxImage, posX-32, posY, Graphics.TOP |Graphics.LEFT);
    }
}
