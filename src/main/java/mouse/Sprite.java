/*
 * Base class for game objects, holding the position, size, lives, animation and state fields that
 * subclasses set and read. Its update, paint, hit and hitCode methods do nothing, and subclasses
 * override them. collides, with the min and max helpers, gives the shared rectangle overlap test.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class Sprite {
    int lives=1;
    int level=1;
    boolean dying=false;
    int hitCount=0;
    int speed=0;
    boolean active=false;
    boolean hidden=false;
    int animCounter=0;
    boolean animating=false;
    int frame=-1;
    boolean animate=false;
    int frameIndex=0;
    int step=0;
    boolean bounced=false;
    boolean onScreen=false;
    int posX;
    int posY;
    boolean resting=true;
    int strides=2;
    int width;
    int height;
    boolean removed=false;
    
    static final int STATE_NONE=0;
    static final int STATE_ACTIVE=1;
    static final int STATE_HIT=2;
    static final int STATE_DEAD=3;
    static final int STATE_SPAWN=4;
    static final int STATE_EXIT=5;
    static final int STATE_PAUSED=6;
    static final int STATE_WAIT=7;
    static final int STATE_END=8;
    
    boolean platform=false;
    boolean liftable=false;
    
    int type=0;
    
    boolean boss=false;
    
    // rectangle overlap test; a zero width on either side never collides
    public boolean collides(int x,int y,int w,int h,int x2,int y2,int w2,int h2){
        int left=min(x,x2);
        int right=max(x+w,x2+w2);
        int top=min(y,y2);
        int bottom=max(y+h,y2+h2);

        // Overlap holds when the combined span is shorter than the summed sizes: x=0,w=10 against
        // x2=8,w2=10 spans 18, less than 20, so they collide; x2=10 spans 20, so edges that only
        // touch don't.
        if(Math.abs(left-right)<w+w2&&Math.abs(top-bottom)<h+h2&&w!=0&&w2!=0){
            return true;
        }
        return false;
    }

    static public int min(int a,int b){
        return(a<=b)?a:b;
    }

    static public int max(int a,int b){
        return(a<=b)?b:a;
    }
    
    public void update(int x,int y,int width,int height,SheetFrame[][] sprite){
        
    }
    
    public void paint(Graphics g){
        
    }
    
    /**
     * The base sprite has no child sprite.
     */
    public Sprite getChild(){
        return null;
    }
    
    /**
     * hit reports whether a hit registered on the sprite, and hitCode returns a nonzero code on
     * contact; the base sprite never reacts to either.
     */
    public boolean hit(int x,int y,int w,int h){
        return false;
    }
    public int hitCode(int x,int y,int w,int h,int c){
        return 0;
    }
}
