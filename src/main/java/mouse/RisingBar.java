/*
 * Runs a two-cell bar that fills and rises while something stands on a probe cell. Once full it
 * becomes a platform that slides right when stood on. hitCode sets filling or released from the
 * caller's rectangle, update advances the fill or the slide, and paint draws the marker, the fill
 * and the bar.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class RisingBar extends Sprite {
 
	
  int startX;
  int startY;
  int probeX;
  int probeY;
  int barX;
  int barY;
  

  int cellSize = 16;
  
  boolean filling = false;  //when probeX,probeY in rect in player
  
  boolean finished = false; //this box going finished stage or not

  
  int fillHeight = 0;
  final int maxFill =39;  //totally 39

  boolean released = false;   

  final int maxRise = 7*cellSize; //7*16 totally

  int animFrame = 0;

  public RisingBar(int x, int y) {
    posX =  x; posY =  y;	
    startX =  x; startY =  y;
    width =  32; height =  16;
    
    probeX = x+ cellSize;
    probeY = y- 4*cellSize;
    
    barX =x+ cellSize;barY = y- 2*cellSize;
    platform = false;
    type =  17;
  }

  public boolean hit(int x, int y, int w, int h) {
    return false;
  }

  public int hitCode(int x, int y, int w, int h, int unused) {
  if (!finished)
  {
    // Only the rectangle's bottom 4 px are tested, so it must stand on the probe. Stepping off
    // clears filling, but fillHeight is kept for the next visit.
    boolean onProbe = collides(x, y + h - 4, w, 4,    probeX, probeY, cellSize, cellSize);
    if (onProbe && !finished) {
      filling = true;
    }

    if (!onProbe) {
      filling = false;
    }
  }
  else
  {
   // Once finished, standing on the bar's top 4 px sets released, which stays set after the
   // rectangle leaves.
   if (collides(x, y + h - 4, w, 5, 
           posX,posY, width, 4) && posX - startX < maxRise) 
    {
     released = true;
     return 7;
    }
  }
    
    return 0;
  }

  public void update(int x, int y, int w, int h, SheetFrame[][] tiles) {
    if (filling && !finished) {
      ++animFrame;
      if (animFrame == 10) {
        animFrame = 0;
      }      
      this.fillHeight++;
      // fillHeight grows 1 per update, and posY drops only above 112 / 16 = 7. Values 8 to 39
      // therefore lift the bar 32 px before 40 is clamped to 39 and the bar finishes.
      if (this.fillHeight >  maxFill) {
        platform = true;
        this.fillHeight = maxFill;
        finished = true;
        filling = false;
      } else if (this.fillHeight > maxRise /16) {
         posY --;
      }

      
    } else if (released && posX - startX < maxRise) {
       // At 4 px per update the bar reaches the 112 px limit after 28 calls.
       posX +=  4;
    }

  }

  public void paint(Graphics g) {
    
    if (filling && !finished)
    {
        for(int i = 0;i< 3; i++)
        {
            g.setClip(barX,barY+i*cellSize, cellSize, cellSize);
            g.drawImage(GameMIDlet.mapRecImage,
            		barX-cellSize-animFrame%2*cellSize,
            		barY-9*cellSize+i*cellSize, 
                    Graphics.TOP|Graphics.LEFT);
        }          
    }
    
   
    g.setClip(startX,startY-fillHeight+16 , 9*16, fillHeight);
    g.setColor(0, 174, 239);
    g.fillRect(startX, startY-fillHeight+16, 9*16, fillHeight);

    
    g.setClip(posX,  posY, cellSize*2, cellSize);
    g.drawImage(GameMIDlet.mapRecImage, posX - 3*16, posY - 8*16, Graphics.TOP | Graphics.LEFT);     
    
  }
}
