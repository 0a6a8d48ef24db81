/*
 * Flying enemy that patrols left and right, reversing after a fixed number of strides, and drops a
 * DropSprite at a rhythm set by its height. update runs either the death knock-back or one flight
 * step. The flight step calls animate(frame) to move and count strides, and queues drops through
 * GameScreen.queueSprite, so they join the sprite list on the next timer tick. hasSpark says
 * whether a drop is shown hanging under the body in paint: it is cleared when the drop is released
 * and set again one period later.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyEnemy extends Sprite
{
    int startX, startY;
    int animFrame = 0;
    int frameWidth = 12;
    int flapCounter = 0;
    boolean hasSpark = true;

    public FlyEnemy(int posX, int posY)
    {
        this.posX = posX;
        this.posY = posY;
        this.startX = posX;
        this.startY = posY;
        lives = 1;
        step = 2;
        frameIndex = 4;
        width = 21;
        height = 16;
        animate = true;
        dying = false;
        type = 11;
        if (GameMIDlet.flyImage == null)
        {
            try
            {
                GameMIDlet.flyImage = Image.createImage("/image/fly.png");
            }
            catch (IOException e)
            {
                System.out.println("Load fly Image Error:" + e.getMessage());
            }
        }
    }

    public boolean hit(int px, int py, int w, int h)
    {
        // Any overlap with the attack box while alive costs a life; there is no resting state that
        // shields it, and with lives at 1 one hit starts dying.
        if (collides(px, py, w, h, posX, posY, width, height) && !dying)
        {
            --lives;
            if (lives <= 0)
            {
                dying = true;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public int hitCode(int x1, int y1, int w1, int h1, int phase)
    {
        return collides(x1, y1, w1, h1, posX, posY, width, height) && !dying ? 1 : 0;
    }

    public void animate(int sxShift)
    {
        // frameIndex counts down from 4, and each wrap below zero adds one stride, so one stride
        // is five calls. Unlike the cat, the fly moves 4 px times the passed direction on every
        // call, 20 px per stride.
        --frameIndex;
        if (frameIndex < 0)
        {
            ++strides;
            frameIndex = 4;
        }

        posX += sxShift * 4;
        // animFrame alternates between 0 and 1, the two wing cells.
        animFrame++;
        if (animFrame > 1)
        {
            animFrame = 0;
        }

    }

    public void update(int px, int py, int pw, int ph, SheetFrame[][] sheetFrames)
    {
        // Death pushes the fly 16 px away from the player and 12 px up every tick, and it is
        // removed once hitCount passes 10.
        if (lives == 0 || dying)
        {
            if (!removed)
            {
                dying = true;
                animate = false;
                hitCount++;
                if (px > posX)
                {
                    posX -= 16;
                }
                else
                {
                    posX += 16;
                }

                posY -= 12;
                if (hitCount > 10)
                {
                    removed = true;
                }
            }
        }
        else if (animate)
        {
            // The period grows with height. At posY 96 it is (176 - 96) / 8 + 1 = 11 ticks, and at
            // posY 168 it is 2. Each time flapCounter reaches it, hasSpark toggles, so a drop is
            // released every second period.
            int flightPhases = (176 - posY) / 8 + 1;
            flapCounter++;
            if (flapCounter == flightPhases)
            {
                flapCounter = 0;
                if (hasSpark)
                {
                    hasSpark = false;
                    // The drop starts at the same offset (3 px right, 12 px down) where paint drew
                    // the hanging spark. It enters the sprite list only when the ticker sees
                    // spawnPending and merges the queue.
                    DropSprite drop = new DropSprite(posX + 3, posY + 12);
                    GameScreen.queueSprite(drop);
                }
                else
                {
                    hasSpark = true;
                }
            }

            animate(frame);
            // Once strides passes 4 (five strides, or 25 ticks and 100 px when it starts from 0),
            // the counter resets and the direction flips.
            if (strides > 4)
            {
                strides = 0;
                frame = -frame;
            }
        }

    }

    public void paint(Graphics gc)
    {
        if (!removed)
        {
            gc.setClip(posX, posY, width, height);
            // A right-facing fly (frame 1) is drawn from two cells (42 px) further into the sheet
            // than a left-facing one, and animFrame picks one of the two wing cells within that
            // pair.
            int isRight = 0;
            if (frame == 1)
            {
                isRight = 1;
            }

            gc.drawImage(GameMIDlet.flyImage, posX - animFrame * width - 2 * width * isRight, posY, Graphics.TOP | Graphics.LEFT);
            if (hasSpark)
            {
                // The hanging spark is an 8x8 clip 12 px under the fly, moved 7 px when facing
                // right. It shows sheet columns 84 to 91 (the fifth 21-px cell) and sheet rows 8
                // to 15, because the image is drawn at posY + 4.
                gc.setClip(posX + 3 + 7 * isRight, posY + 12, 8, 8);
                gc.drawImage(GameMIDlet.flyImage, posX - 4 * width + 3 + 7 * isRight, posY + 4, Graphics.TOP | Graphics.LEFT);
            }
        }

    }
}
