package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BeetleSprite extends Sprite {
    int startX;
    int startY;
    int animFrame=0;//帧计数器
    int moveStep=12;//移动步骤
    public BeetleSprite(int x,int y) {
        posX=x;
        // The 5 px offset is undone in update to find the tile row the beetle walks on.
        posY=y + 5;
        startX=x;
        startY=y + 5;
        lives=1;
        step=2;
        onScreen=false;
        frameIndex=4;
        width=20;
        height=11;
        animate=true;
        dying=false;
        int direction=1;
        type=6;
        if (GameMIDlet.beetleImage==null)
            try {
                GameMIDlet.beetleImage=Image.createImage("/image/zhanglang.png");
            } catch (IOException ex) {
                System.out.println("Load blackbeetleSpirite Image Error:"+ ex.getMessage());
            }

    }

    /**
     * Every fifth call only reloads frameIndex and does not move. The other four calls move 4 px
     * in the direction of frame (+1 or -1) and step animFrame through 0..2.
     */
    public void advance() {
        if(--frameIndex<0)
        {
            frameIndex=4;
        }
        else
        {
            posX+=(4* frame);
            animFrame++;
            if(animFrame>2)
            {
               animFrame=0;
            }
        }
    }

    /**
     * A hit only counts while not dying. With lives set to 1, the first contact kills, and that
     * killing hit still returns true.
     */
    public boolean hit(int x,int y,int w,int h) {
        if(collides(x,y,w,h,posX,posY,width,height)&&!dying)
        {
            lives--;
            if(lives<=0)
            {
                dying=true;
            }
            return true;
        }
        return false;
    }

    /**
     * With phase 3, the bottom 4 px of the other box landing on the top half of the beetle costs a
     * life and returns 0. Other overlap while alive returns 1, and no contact returns 0.
     */
    public int hitCode(int x,int y,int w,int h,int phase) {
        boolean touch = collides(x,y+h-4,w,4,posX,posY,width,height/2);
        if(phase==3&&!dying&&touch)
        {
            lives--;
            if(lives<=0)
            {
                dying=true;
            }
            return 0;
        }
        else if(collides(x,y,w,h,posX,posY,width,height)&&!dying)
        {
           return 1;
        }
        else
            return 0;
    }
    public void update(int x,int y,int w,int h,SheetFrame[][] blocks) {
        if(lives!=0&&!dying)
        {
            if(animate)
            {
                // turn around at the edge of a platform or in front of a wall
                int tileX=(posX/ 16)+frame;
                // The row comes from the spawn y with the 5 px offset removed. blocks must have a
                // row imY+1 below it.
                int imY=(startY-5)/ 16;
                if(tileX<0)
                {
                    tileX=0;
                }
                if(frame==-1)
                {
                   tileX++;
                }
                if(!blocks[imY][tileX].open||(blocks[imY][tileX].open &&!blocks[imY+1][tileX].blocked))
                {
                   frame=-frame;
                }
                advance();
            }
        }
        else if(!removed)
        {
            // This is the death animation, one step per call. The beetle is pushed 8 px away from
            // x and rises 12 px on the first four calls, then drops 12 px on each later call. It
            // is removed on the ninth call.
            dying=true;
            animate=false;
            hitCount++;
            if(x>posX)
            {
                posX-=8;
            }
            else
                posX+=8;
            if(hitCount>4)
            {
                posY+=moveStep;
            }
            else
                posY-=moveStep;
            if(hitCount>8)
            {
                removed=true;
            }

        }
    }

    public void paint(Graphics g) {
        if(!removed)
        {
            g.setClip(posX,posY,width,height);
            int tx=0;
            if(frame==1)
            tx=1;
            // The image is a strip of 20 px frames. animFrame picks frames 0..2, and walking right
            // (frame==1) shifts to frames 3..5. The clip shows only the chosen frame.
            g.drawImage(GameMIDlet.beetleImage,posX- animFrame*width-tx*3*width,posY,Graphics.TOP|Graphics.LEFT);
        }
    }
}
