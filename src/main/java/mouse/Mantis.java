/*
 * A boss that rests at its home spot flapping, and once awake leaves on one of two random runs to
 * the left: a fixed 128-px walk, or an advance that ends in a lunge near the player. Each run ends
 * by stepping back right to homeX and resting again. update tests the state flags in the order
 * resting, returning, movingLeft, movingRight, and step() moves 16 px and animates; paint draws
 * from the same flags. A hit while away cuts the run short and sends it home.
 */
package mouse;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mantis extends Sprite 
{
	boolean awake = false;
    int wakeTimer = 30;
    int baseY,homeX;
    int walkFrame = 0,flapFrame = 0;
    int moveSpeed = 12;
    int idleTicks = 0;
    boolean movingLeft = false;
    boolean movingRight = false;
    int attackTicks = 0;
    boolean attacking = false;
    boolean returning = false;
    int blinkCounter = 0;
    final int HEIGHT = 16;
    Random random;
    
    public Mantis(int x,int y) 
    {
    	random = new Random();
		boss = true;
        posX = x;
        // The 1-px offset is undone nowhere; baseY keeps the same shifted value.
        posY = y+1;
        homeX = x;
        baseY = y+1;
        lives = 10;
        step = 2;
        onScreen = true;
        frameIndex = 4;
        width = 43;
        height = 31;
        animate = false;
        dying = false;
        resting = true;
        type = 12;
        if ( GameMIDlet.mantisImage == null) {
        	try { GameMIDlet.mantisImage = Image.createImage("/image/tanglang.png"); }
        	catch (IOException e) { System.out.println("Load tanglang Image Error:"+e.getMessage()); }
        }
    }

    public boolean hit(int x, int y, int w, int h) 
    {
        // Hits are ignored while blinking or returning, so a hit during a run leaves it unhittable
        // until it is home again.
        if (collides(x, y, w, h,posX,posY,width,height) && !dying && !hidden && !returning)
        {
            lives--;
            if (lives <= 0)
                dying = true;
            else
            {
                hidden = true;
                // A hit while resting only starts the blink; a hit during a run clears every run
                // flag and switches to returning.
                if(!resting)
                {
                    returning = true;
                    movingLeft = false;
                    movingRight = false;
                    attacking = false;
                    attackTicks = 0;
                }
            }
            return true;
        } 
        else 
            return false;
    }

    public int hitCode(int x,int y,int w,int h,int phase)
    {
	    if( collides(x,y,w,h,posX,posY,width,height) && !dying)
		    return 1;
	    else
		    return 0;
    }
    
    /**
     * Walking cycles walkFrame 0 to 2 and narrows width to 39 on frame 2 to match that pose;
     * during a lunge it counts attackTicks instead and, when the lunge ends, hands over to
     * returning with the walking width restored.
     */
    public void step(int i)
    {
        posX += (i * 16);
        if(!attacking)
        {
            walkFrame++;
            if(walkFrame > 2) walkFrame = 0;
            if(walkFrame == 2) width = 39;
            else width = 43;
        }
        else
        {
            attackTicks++;
            if(attackTicks > 4)
            {
                attackTicks = 0;
                attacking = false;
                movingRight = false;
                returning = true;
                width = 43;
                walkFrame = 0;
            }
        }
    }

    public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame grid[][])
    {
        if(hidden)
        {
            blinkCounter++;
            if(blinkCounter > 6)
            {
                blinkCounter = 0;
                hidden = false;
            }
        }
        if (lives == 0 || dying) 
        {
        	if (removed) return;
            dying = true;
            animate = false;
            hitCount++;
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
        else if(resting)
        {
            if(!awake)
            {
                wakeTimer--;
                // wakeTimer reaches -1 on the 31st resting update.
                if(wakeTimer < 0) awake = true;
            }
            idleTicks++;
            // idleTicks keeps counting before waking, so the first run starts on the update that
            // wakes it; after each return it rests five updates.
            if(idleTicks > 4 && awake)
            {
                idleTicks = 0;
                resting = false;
                // pick one of the two attack patterns at random
                int k = Math.abs(random.nextInt()) % 2 + 1;
                if(k == 1) movingLeft = true;
                else movingRight = true;
            }
            if(flapFrame == 1) flapFrame = 0;
            else flapFrame = 1;
        }
        else if(returning)
        {
            step(1);
            // Returning steps are 16 px and can overshoot homeX, so posX is snapped back to it.
            if(posX >= homeX)
            {
                returning = false;
                posX = homeX;
                resting = true;
                width = 43;
            }
        }
        else if(movingLeft)
        {
            step(-1);
            // From homeX this stops after eight 16-px steps, 128 px to the left.
            if(posX <= homeX-128)
            {
                movingLeft = false;
                returning = true;
            }
        }
        else if(movingRight)
        {
            // This pattern also steps left. It lunges, 51 px wide, once posX-16 reaches
            // playerX+playerWidth, and step() ends the lunge after five steps.
            if(posX - 16 <= playerX+playerWidth && !attacking)
            {
                attacking = true;
                width = 51;
            }
            step(-1);
        }
    }
    
    public void paint(Graphics g) 
    {
        if (lives == 0 || dying) 
        {
            if(removed) return;
            g.setClip(posX, posY, 39, 31);
            // The dying pose is the 39-px frame at sheet column 86.
            g.drawImage(GameMIDlet.mantisImage,posX-86,posY,Graphics.TOP |Graphics.LEFT);
        }
        else
        if(resting)
        {
            boolean visible = true;
            if(hidden && blinkCounter % 2 == 0) visible = false;
            if(visible)
            {
                g.setClip(posX, posY, 43, 31);
                // flapFrame toggles each resting update between the columns at 0 and 43.
                g.drawImage(GameMIDlet.mantisImage,posX-flapFrame*43,posY,Graphics.TOP |Graphics.LEFT);
            }
        }
        else
        if(returning || movingLeft || movingRight)
        {
            boolean visible = true;
            if(hidden && blinkCounter % 2 == 0) visible = false;
            if(visible)
            {
                if(!attacking)
                {
                    g.setClip(posX, posY, width, height);
                    // Walking frames sit 43 px apart on the sheet, while the clip uses the current
                    // width, 39 or 43.
                    g.drawImage(GameMIDlet.mantisImage,posX-walkFrame*43,posY,Graphics.TOP |Graphics.LEFT);
                }
                else if(attacking)
                {
                    g.setClip(posX, posY, width, height);
                    // The lunge frame starts at sheet column 125, drawn through the 51-px clip set
                    // when the attack began.
                    g.drawImage(GameMIDlet.mantisImage,posX-5*25,posY,Graphics.TOP |Graphics.LEFT);
                }
            }           
        }
    }
}
