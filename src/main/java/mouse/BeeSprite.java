/*
 * A bee enemy that, while animated, shifts sideways by frame*4 on each update and flips between
 * two 26-pixel animation frames. Once its lives run out it is knocked away from the caller's x and
 * upward for several updates, then marked removed. Its image is loaded into a static field on
 * GameMIDlet and reused by every later bee.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BeeSprite extends Sprite {
    
    public BeeSprite(int x,int y){
        posX=x;
        posY=y;
        lives=1;
        step=1;
        speed=3;
        onScreen=true;
        width=26;
        height=21;
        animate=true;
        dying=false;
        type=2;
        if(GameMIDlet.beeImage==null)
            try {
                GameMIDlet.beeImage = Image.createImage("/image/bee.png");
            } catch (IOException e) {
                System.out.println("Load bee Image Error:"+e.getMessage());
            }
    }
    
    public void update(int x,int y,int width,int height,SheetFrame[][] sprite){
        if(lives==0||dying){
            if(!removed){
                dying=true;
                animate=false;
                // hitCount counts death updates, and the bee is removed when it reaches 11, so it
                // drifts 16 px sideways and 10 px up eleven times: 176 px and 110 px in all.
                hitCount++;
                // The bee is pushed away from the given x, which the caller passes as its own
                // position.
                if(x>posX)posX-=16;
                else posX+=16;
                posY-=10;
                if(hitCount>10)removed=true;
            }
        }
        else{
            if(animate){
                posX+=frame*4;
                if(frameIndex==0)frameIndex=1;
                else frameIndex=0;
            }
        }
    }
    
    public boolean hit(int x,int y,int w,int h){
        // A dying bee ignores further hits, so lives drop only while it is still alive.
        if(collides(x,y,w,h,posX,posY,width,height)&&!dying){
            lives--;
            if(lives<=0)dying=true;
            return true;
        }
        return false;
    }
    
    public int hitCode(int x,int y,int w,int h,int c){
        if(collides(x,y,w,h,posX,posY,width,height)&&!dying){
            return 1;
        }
        return 0;
    }
    
    public void paint(Graphics g){
        if(!removed){
            g.setClip(posX,posY,26,21);
            // The image holds both frames side by side; shifting it left by frameIndex*26 puts the
            // wanted frame inside the 26x21 clip.
            g.drawImage(GameMIDlet.beeImage,posX-frameIndex*26,posY,Graphics.LEFT|Graphics.TOP);
        }
    }
}
