/*
 * A boss that, after a short wake delay, paces left and right across a 128-px range, now and then
 * dives down to hover and climbs back, and blinks out of harm for a moment after each hit. update
 * advances the timers and picks the death arc, a dive step or a pace step. paint chooses sheet
 * regions from the same state, so diving, animate and diveStep must stay in step between the two.
 * hit applies damage only on a small square of the body, while hitCode reports contact anywhere on
 * it.
 */
package mouse;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss extends Sprite
{
	boolean awake = false;
    int wakeTimer = 30;
    int minX, maxX, baseY;
    int animFrame = 0;
    int fallSpeed = 12;
    int blinkCounter = 0; 
    final int WIDTH = 16;
    final int HEIGHT = 16;
    Random random;
    boolean diving = false;
    int diveStep = 0;
    int hoverTicks = 0;
    int diveDir = 1;
    
	public Boss(int x,int y)
    {
		random = new Random();
		boss = true;
        minX = 0;
        blinkCounter = 0;
        posX = x;
        posY = y;
        maxX = x;
        baseY = y;
        // With x = 200 this gives minX = 72, so the pace range runs from 128 px left of the start
        // up to the start itself.
        minX = (posX+48)-176;
        lives = 15;
        step = 2;
        onScreen = true;
        frameIndex = 4;
        width = 48;
        height = 16;
        animate = true;
        dying = false;
        type = 13;
        // bossImage is shared with Boss2, so each new Boss loads its own sheet again.
        try { GameMIDlet.bossImage = Image.createImage("/image/boss2.png"); }
        catch (IOException e) { System.out.println("Load boss2 Image Error:"+e.getMessage()); }
    }

	public void moveBy(int dx){
        // Each unit of dx moves 2 px, and animFrame cycles 0 to 2 to pick the leg strip drawn in
        // paint.
        posX += (dx * 2);
        animFrame++;
        if(animFrame>2) animFrame=0;
    }

    public boolean hit(int x,int y,int w,int h){
        // Only the 16x16 square at posX+16, posY-16 takes damage, and a hidden (blinking) boss
        // ignores hits, so at most one life goes per blink period; fifteen landed hits start the
        // death arc.
        if(collides(x,y,w,h, posX+16,posY-16,16,16) && !dying && !hidden){
        	lives--;
        	if (lives<=0) dying = true;
        	else hidden = true;
        	return true;
        } else return false;
    }
    /**
     * Each call moves 16 px along diveDir. The first puts posY at baseY+16, the next clamps it to
     * baseY+32, and it holds there while hoverTicks climbs. On the ninth held call the direction
     * flips, and two upward calls bring posY back to baseY and return control to pacing.
     */
    public void dive()
    {
        posY += 16*diveDir;
        diveStep += diveDir;
        if(diveStep > 1 && diveDir == 1)
        {
            posY = (baseY + 32);
            diveStep = 1;
        }
        if(diveStep == 1)
        {
            hoverTicks++;
        }
        if(hoverTicks > 8)
        {
            diveDir = -1;
            hoverTicks = 0;
        }
        if(diveStep < 0 && diveDir == -1)
        {
            diveDir = 1;
            diving = false;
            animate = true;
            diveStep = 0;
        }
    }
    
    /**
     * The phase argument is ignored; any overlap with the full 48x16 body returns 1 while alive.
     */
    public int hitCode(int x,int y,int w,int h,int phase){
        if( collides(x,y,w,h,posX,posY,width,height) && !dying)
			return 1;
        else
    		return 0;
    }
    
    public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame grid[][]){
        if(hidden)
        {
            blinkCounter++;
            // hidden clears after seven ticks; paint skips drawing on even counter values, which
            // makes the blink.
            if(blinkCounter > 6)
            {
                blinkCounter = 0;
                hidden = false;
            }
        }
        if(!awake)
        {
            wakeTimer--;
            // With wakeTimer starting at 30, the boss starts pacing on the 31st update.
            if(wakeTimer < 0) awake = true;
        }
        if(lives == 0 || dying){
           if (removed) return;
           dying = true;
           animate = false;
           hitCount++;
           // Each death tick pushes the body 8 px away from the player and, while hitCount is 4 or
           // less, up by fallSpeed, then down, giving a short arc; it is removed once hitCount
           // passes 8.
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
        else
        {
            if(diving)
                dive();
            else
            if(animate && awake)
            {
                // The flip only happens once the boss has already stepped past minX or maxX, so it
                // overshoots the range by one step before turning.
                if(posX < minX || posX > maxX) frame = -frame;
                moveBy(frame);
                // random chance to start a dive
                int j = Math.abs(random.nextInt()) % 20 + 1;
                // j runs from 1 to 20, so each pacing tick has about a one-in-twenty chance of
                // starting a dive.
                if(j == 14)
                {
                    animate = false;
                    diving = true;
                    dive();
                }
            }
        }
    }
    
    public void paint(Graphics g){
    	if ( lives == 0 || dying) {
            if (removed) return;
            g.setClip(posX, posY-16, 48, 64);
            g.drawImage(GameMIDlet.bossImage,posX,posY-16,Graphics.TOP |Graphics.LEFT);
		} else {
            if(diving)
            {
            	boolean visible=true;
        		if(hidden && blinkCounter%2==0) visible=false;
                if (visible) {
                int k = baseY + 32;
                    g.setClip(posX, k, 48, 16);
                    // The 16-px band at baseY+32 shows sheet row 96+diveStep*16, e.g. row 112
                    // while hovering at diveStep 1, under the upper 32 rows of the body.
                    g.drawImage(GameMIDlet.bossImage,posX,(k-96)-diveStep*16,Graphics.TOP |Graphics.LEFT);           
                    g.setClip(posX, posY-16, 48, 32);
                    g.drawImage(GameMIDlet.bossImage,posX,posY-16,Graphics.TOP |Graphics.LEFT);
                }
            }
            else if(animate)
            {
            	boolean visible=true;
            	if(hidden && blinkCounter%2==0) visible=false;
            	if (visible) {
            		g.setClip(posX, posY-16, 48, 48);
            		g.drawImage(GameMIDlet.bossImage,posX,posY-16,Graphics.TOP |Graphics.LEFT);
            		g.setClip(posX, posY+32, 48, 16);
            		// The leg strip at posY+32 comes from sheet row 48+animFrame*16, so moveBy's
            		// animFrame cycle animates it.
            		g.drawImage(GameMIDlet.bossImage,posX,(posY+32-48)-animFrame*16,Graphics.TOP |Graphics.LEFT);
            	}
            }
        }
    }
}
