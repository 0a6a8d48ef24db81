/*
 * A ground walker that moves along the tile grid in 16-px strides and turns around at walls and
 * ledge edges. update reads the tile ahead from grid and then calls tickWalk to move. A hit, or a
 * stomp reported by hitCode, takes its only life and starts a knock-back arc that ends in removal.
 * It starts with onScreen false.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Walker extends Sprite 
{
	int baseY,homeX;
	int animFrame = 0;
	int moveSpeed = 12;

	public Walker(int x,int y) 
	{
        posX = x;
        // The 6-px offset plus the 10-px height puts its bottom on the tile's lower edge, and
        // (baseY-6)/16 recovers the tile row.
        posY = y+6;
        homeX = x;
        baseY = y+6;
        lives = 1;
        step = 2;
        onScreen = false;
        frameIndex = 4;
        width = 16;
        height = 10;
        animate = true;
        dying = false;
        type = 4;
        if ( GameMIDlet.walkerImage == null) 
        {
        	try 
        	{ 
        		GameMIDlet.walkerImage = Image.createImage("/image/jiachong.png"); 
        	}
        	catch (IOException e) 
        	{ 
        		System.out.println("Load jiachong Image Error:"+e.getMessage()); 
        	}
        }
    }
	/**
	 * From frameIndex 4, four calls each move 4*frame px and the fifth only resets the counter,
	 * giving a 16-px stride and a pause when frame is ±1.
	 */
	public void tickWalk() {
        frameIndex--;
        if (frameIndex < 0)
            frameIndex = 4;
        else {
            posX += (frame * 4);
            animFrame++;
            if(animFrame>2) animFrame=0;
        }
    }
	
	public boolean hit(int i, int j, int k, int l)
    {
        // The top 3 px of the body don't take hits.
        if (collides(posX, posY+3, width, height-3, i,j,k,l) && !dying) 
        {
            lives--;
            if (lives <= 0)
                dying = true;
            return true;
        } 
        else 
        {
            return false;
        }
    }
	
    public int hitCode(int x,int y,int w,int h,int phase)
    {
		// stomped from above: the bottom strip of the attacker touches the top half
		boolean stomped=collides(x,y+h-4,w,4,posX,posY,width,height/2);
	    // A stomp needs phase 3 (falling) and costs a life, returning 6; plain contact returns 1
	    // without damage.
	    if( phase==3 && stomped && !dying)
	    {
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
    public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame grid[][]) 
    {
        if (lives == 0 || dying)
        {
            if (removed) return;
            dying = true;
            animate = false;
            hitCount++;
             // The death arc moves 8 px away from the player each tick, rises by moveSpeed while
             // hitCount is at most 4 and then falls, and ends in removal once hitCount passes 8.
             if (playerX > posX)
                 posX -= 8;
             else
                 posX += 8;
             if (hitCount > 4)
            	 posY += moveSpeed;
             else
            	 posY -= moveSpeed;
             if (hitCount > 8)
                 removed = true;
        }
        else if(animate)
        {
            int j = (posX / 16) + frame;
            int k = (baseY - 6) / 16;
            if (j < 0)
                j = 0;
            // With frame -1 the j++ cancels the step, so the current column is tested instead of
            // the one to the left.
            if (frame == -1)
                j++;
            // turn around at walls or at the edge of the ground
            if(!grid[k][j].open || (grid[k][j].open && !grid[k+1][j].blocked))
            	frame = -frame;
            tickWalk();
        }
    }
    
    public void paint(Graphics g) 
    {
        if (!removed)
        {
        	g.setClip(posX, posY, 16, 10);
        	int ty=0;
        	// frame 1 draws the second 10-px row of the sheet, so each direction has its own
        	// strip; animFrame picks the column.
        	if(frame==1) ty=1;
        	g.drawImage(GameMIDlet.walkerImage,posX-animFrame*16, posY-ty*10,Graphics.TOP |Graphics.LEFT);    
        }
    }
}
