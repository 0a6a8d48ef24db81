/*
 * A 16x16 puff that animates through three frames and removes itself on its 19th update; it can't
 * be damaged, and any overlap reports contact code 1 whatever the phase.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gas extends Sprite
{
	int lifeTicks = 18;
	int animFrame = 0;

    public Gas(int x,int y){
		posX = x;
        posY = y;
        width = 16;
        height = 16;
        type = 15;
        if ( GameMIDlet.gasImage == null) {
        	try { GameMIDlet.gasImage = Image.createImage("/image/gas.png"); }
        	catch (IOException e) { System.out.println("Load gas Image Error:"+e.getMessage()); }
        }
    }

    public boolean hit(int x, int y, int w, int h){
        // Attacks never affect the cloud.
        return false;
    }

    public int hitCode(int x,int y,int w,int h,int phase){
	    if( collides(x,y,w,h,posX,posY,width,height) )
		    return 1;
	    else
		    return 0;
    }
	
    public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame grid[][]) 
    {
    	animFrame++;
    	if(animFrame>2) animFrame=0;
        lifeTicks--;
        // lifeTicks runs from 18 down to -1 over 19 updates before removal.
        if(lifeTicks < 0)
        removed = true;
    }

    
    public void paint(Graphics g) 
    {
        if (!removed) 
        {
            g.setClip(posX, posY, 16, 16);
            g.drawImage(GameMIDlet.gasImage,posX-animFrame*16,posY,Graphics.TOP |Graphics.LEFT);
        }
    }
}
