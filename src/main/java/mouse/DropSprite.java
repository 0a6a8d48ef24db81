/*
 * A drop that falls 8 px per update and is removed once below y=176; it can touch things through
 * hitCode but can never be hit itself.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class DropSprite extends Sprite {
    
    final int size=8;
    
    public DropSprite(int x,int y){
        posX=x;
        posY=y;
        width=8;
        height=8;
        type=16;
    }
    
    public void update(int x,int y,int width,int height,SheetFrame[][] sprite){
        posY+=8;
        if(posY>176)removed=true;
    }
    
    public void paint(Graphics g){
        if(!removed){
            g.setClip(posX,posY,16,16);
            // The 16x16 clip shows the part of the fly image that sits 84 px (12*7) right and 8 px
            // down from its top-left corner.
            g.drawImage(GameMIDlet.flyImage,posX-12*7,posY-size,Graphics.TOP|Graphics.LEFT);
        }
    }
    
    public boolean hit(int x,int y,int w,int h){
        return false;
    }
    public int hitCode(int x,int y,int w,int h,int c){
        if(collides(x,y,w,h,posX,posY,width,height)){
            return 1;
        }
        return 0;
    }
}
