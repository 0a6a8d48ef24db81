/*
 * A ground crawler that walks along the tile grid in 16-px strides, turning at walls, at ledge
 * edges and after every few strides, and releasing a Gas cloud at regular intervals. update checks
 * the tile ahead, counts strides and queues gas through GameScreen.queueSprite, then calls
 * tickMove to move. A stomp reported by hitCode or a hit both take its single life and start the
 * same knock-back arc that removes it.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bug extends Sprite
{
	int originX, originY;
	int animFrame=0,fallSpeed=12,startX, startY;
	boolean flag=true;
	int counter=0;
	final int HEIGHT_LIMIT = 20;

	public Bug(int x, int y){
        posX = x;
        // The 7-px offset plus the 9-px height puts the bottom on the tile's lower edge; update
        // undoes it with (originY-7)/16 to find the tile row.
        posY = y+7;
        originX = x;
        originY = y+7;
        lives = 1;
        step = 2;
        onScreen = true;
        frameIndex = 4;
        width = 16;
        height = 9;
        animate = true;
        dying = false;
        type = 3;
        if ( GameMIDlet.bugImage == null) {
        	try { GameMIDlet.bugImage = Image.createImage("/image/chouchong.png"); }
        	catch (IOException e) { System.out.println("Load chouchong Image Error:"+e.getMessage()); }
        }
    }

    /**
     * From frameIndex 4, four calls each move 4*frame px and the fifth resets it and returns true,
     * so a stride is 16 px when frame is ±1, followed by a pause tick.
     */
    public boolean tickMove(){
        frameIndex--;
        if (frameIndex < 0) {
            frameIndex = 4;
            return true;
        }
        else {
            posX += (frame * 4);
            animFrame++;
            if(animFrame>2) animFrame=0;
            return false;
        }
    }

	public boolean hit(int x, int y, int w, int h){
		// The top 2 px of the body don't take hits.
		if(collides(x,y,w,h, posX,posY+2,width,height-2) && !dying){
			lives--;
			if (lives<=0)
			   	dying = true;
			return true;
		} else {
			return false;
		}
	}

	public int hitCode(int x,int y,int w,int h,int phase){
		// stomped from above: the bottom strip of the attacker touches the top half
		boolean stomped=collides(x,y+h-4,w,4,posX,posY,width,height/2);
		// A stomp needs phase 3 (falling) and costs a life, returning 6; plain contact returns 1
		// without damage.
		if( phase==3 && !dying && stomped){
			lives--;
			if (lives<=0)
			   	dying = true;
			return 6;
		}
		else if( collides(x,y,w,h,posX,posY,width,height) && !dying )
			return 1;
		else
			return 0;
	}

	public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame grid[][]){
       if (lives == 0 || dying)
        {
            if (removed) {
                return;
            }
            dying = true;
            animate = false;
            hitCount++;
            if (playerX > posX)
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
        else if(animate) {
            boolean turned = false;
            int j = (posX / 16) + frame;
            // Column j is the tile ahead when moving right; for frame -1 the j++ cancels the -1,
            // so the current column is checked.
            int k = (originY - 7) / 16;
            if (j < 0)
                j = 0;
            if (frame == -1)
                j++;
            // turn around at walls or at the edge of the ground
            if(!grid[k][j].open || (grid[k][j].open && !grid[k+1][j].blocked)){
            	frame = -frame;
            	turned = true;
            	// A turn partway through a run mirrors the stride count, e.g. strides 1 becomes 2.
            	if(strides < 4)
            	   strides = (4 - strides) - 1;
            }
            counter++;
            // flag starts true, so the first 20-tick period only clears it; gas is queued every
            // second period, i.e. on ticks 40, 80 and so on, 7 px above the bug.
            if( counter==20 ){
            	counter=0;
            	if( !flag ){
            		flag=true;
            		GameScreen.queueSprite( new Gas(posX,posY-7) );
            	}
            	else
            		flag=false;
            }
            if (tickMove()) {
                strides++;
                if (strides > 4) {
                    strides = 0;
                    // After five completed strides the bug reverses, unless it already turned on
                    // this tick, which would otherwise flip it back.
                    if (!turned)
                        frame = -frame;
                }
            }
        }
    }
	public void paint(Graphics g) {
		if(!removed){
			g.setClip(posX, posY, width, height);
			// The sheet is shifted left by animFrame*16, so the 16x9 clip shows one of three
			// frames.
			g.drawImage(GameMIDlet.bugImage, posX-animFrame*16, posY, Graphics.TOP |Graphics.LEFT);
		}
	}
}
