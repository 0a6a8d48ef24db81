/*
 * Runs a level boss made of a fixed body, an eye, an arm and a car that drives out from under it.
 * update alternates two phases: while idle the car rolls left 4 px per update until it has gone
 * 224 px, then snaps home, and the arm swings through five 6-step cycles before idle starts again.
 * paint picks the eye and arm cells from that phase and from how far the car has gone. drawArm
 * also records the arm's contact rectangle, so hitCode sees the arm as it was last painted. hit
 * takes one life per head strike and makes the boss flash, and further strikes are ignored during
 * the flash.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss2 extends Sprite {
    /**
     * Car start position. The car returns here after each run and stays here once the boss is
     * dying.
     */
    int homeX;
    int homeY;
    boolean introDone = false;
    /**
     * Counts down once per idle update, so introDone is set on the 41st update, when the value
     * drops to -1. The car moves during the countdown too.
     */
    int introTimer = 40;
    int armX;
    int armY;
    int eyeX;
    int eyeY;
    int carX;
    int carY;
    int bodyX;
    int bodyY;
    /**
     * Width and height of the four arm cells, stacked top to bottom in bossArmImage, in the order
     * drawArm frames 9, 8, 7 and 6.
     */
    int[][] partSizes = {
        {56, 21}, {56, 40},{56, 50}, {56, 40}
    };
    /**
     * Eye cells are 30x11 and are stacked vertically in bossEyeImage.
     */
    int[] eyeSize = {30, 11};
    /**
     * Size of the strike area that hit tests, placed 7 px right of bodyX.
     */
    int[] headSize = {48, 40};
    /**
     * hitCode uses these two values as the width and height of a contact rectangle at bodyX,
     * bodyY.
     */
    int[] headOffset={63, 105};
    /**
     * Size (armOffsetX/Y) and origin (partX/Y) of the arm's contact rectangle. Each drawArm call
     * rewrites them, and all four stay 0 until the first paint.
     */
    int armOffsetX=0;
    int armOffsetY=0;
    int partX=0;
    int partY=0;
    /**
     * While alive, exactly one of idle and attacking is true, because update always flips them
     * together.
     */
    boolean idle = true;
    boolean attacking = false;
    int animStep = 0;
    /**
     * Arm cells played during an attack: the arm swings from cell 6 out to 9 and back. animStep
     * indexes this array, so it stays within 0..5.
     */
    int[] animFrames = {6, 7,8,9,8,7};
    int animCycles = 0;
    final int partCount = 4;
    int frameCounter = 0;
    final int stateNone = 0;
    final int stateClosed = 1;
    final int stateOpening = 2;
    final int stateOpen = 3;
    final int statePeek = 4;
    final int stateHide = 5;
    final int stateRise = 6;
    final int stateSink = 7;
    final int stateHurt = 8;
    final int stateDead = 9;
    int flashCounter = 0;


    /**
     * Parts are placed relative to (nx, ny), and posX/posY track the car, which drives out from
     * homeX. The four images are static, and each new Boss2 loads them again, so that it never
     * draws the sheet of the level 4 Boss, which shares bossImage.
     */
    public Boss2(final int nx, final int ny) {
        // Each head strike in hit costs one life, so 20 strikes kill the boss.
        boss = true;
        lives = 20;
        bodyX = nx;
        bodyY = ny + 7;
        armX = (bodyX - 32);
        armY = (bodyY + 41);
        eyeX = (bodyX + 17);
        eyeY = (bodyY + 16);
        carX = bodyX + 64;
        carY = ny + 80;
        // posX, posY, width and height describe the 48x32 car, not the body. Sprite-level
        // collision therefore means touching the car.
        posX = carX;
        posY = carY;
        homeX = posX;
        homeY = posY;
        width = 48;
        height = 32;
        platform = true;
        type = 5;
        try {
            GameMIDlet.bossImage = Image.createImage("/image/boss3.png");
            GameMIDlet.bossArmImage = Image.createImage("/image/boss3arm.png");
            GameMIDlet.bossCarImage = Image.createImage("/image/boss3car.png");
            GameMIDlet.bossEyeImage = Image.createImage("/image/boss3eye.png");
        } catch (IOException e) {
            System.out.println("Load boss3 Image Error:"+ e.getMessage());
        }
    }

    public int hitCode(final int bx, final int by, final int bw, final int bh, final int i) {
      // Compares the bottom 5 px of the other rectangle with the car's top 4 px, so it detects
      // something standing on the car.
      final  boolean wheels = collides(bx, by + bh - 4, bw, 5, posX, posY, width, 4);
      final  boolean body = collides(bx, by, bw, bh, posX, posY, width, height);
      final boolean head = collides(bx, by, bw, bh, bodyX, bodyY, headOffset[0], headOffset[1]);
      final boolean arm = collides(bx, by, bw, bh, partX, partY, armOffsetX, armOffsetY);
        
        
        // The wheels test wins, so a rectangle that also overlaps the body still gets 8.
        // Player2.applyEvent treats 8 as a push 4 px left and treats 1 as a hit.
        if (wheels) {
            return 8;
        }
        if (body || head || arm) {
            return 1;
        }
        return 0;
    }

    public boolean hit(final int tx, final int ty, final int tw, final int th) {
       // Ignored while hidden or dying. A strike therefore counts only after update clears hidden,
       // 7 updates after the last one.
       if (collides(tx, ty, tw, th, bodyX + 7, bodyY, headSize[0], headSize[1]) && !this.dying && !this.hidden) {
        lives--;
        // The last life sets dying instead of hidden, so no flash follows the killing strike.
        if (lives <= 0) {
            this.dying = true;
        } else {
            this.hidden = true;
        }
        return true;
    }
    return false;
    }

    public void update(final int x, final int y, final int fwidth, final int fheight, final SheetFrame[][] frame) {
        if (hidden) {
            flashCounter++;
            // hidden clears on the 7th update (flashCounter 7 > 6), and the counter restarts at 0
            // for the next strike.
            if (flashCounter > 6) {
                flashCounter = 0;
                hidden = false;
            }
        }
        // A dead boss keeps its car parked at home and skips the phase logic, which freezes the
        // attack animation.
        if (lives == 0 || dying) {
            posX = homeX;
            posY = homeY;
            return;
        }
        if (idle) {
            if (!introDone) // 开头
            {
                introTimer--;
                if (introTimer < 0) {
                    introDone = true;
                    idle = true;
                }
            }
            posX -= 4;
            // 176 + 48 = 224 px at 4 px per update, so each run lasts 56 updates before the arm
            // attacks.
            if (homeX - posX >= 176 + width) {
                posX = homeX;
                idle =false;
                attacking = true;
            }
        } else if (attacking) {
            animStep++;
            // Each wrap of animStep completes a 6-update cycle. The fifth wrap (animCycles 5)
            // returns to idle, so an attack lasts 30 updates.
            if (animStep > 5) {
                animStep = 0;
                animCycles++;
                if (animCycles > 4) {
                    idle = true;
                    attacking = false;
                    animCycles = 0;
                }
            }
        }
    }

    public void paint(final Graphics g) {
        boolean visible = true;
        // During a flash, updates with an even flashCounter hide the body, eye and arm. The car is
        // still drawn.
        if (hidden && !dying && flashCounter % 2 == 0) {
            visible = false;
        }
        if (visible) {
            g.setClip(bodyX, bodyY, GameMIDlet.bossImage.getWidth(), GameMIDlet.bossImage.getHeight());
            g.drawImage(GameMIDlet.bossImage, bodyX, bodyY, Graphics.TOP | Graphics.LEFT);
        }
        if (lives != 0 && !dying) {
            if (idle) {
                if (visible) {
                    drawArm(g, 6, armX, armY);
                    // The eye cell follows the distance the car has driven: up to 32 px gives cell
                    // 2, up to 80 px gives cell 1, and beyond that cell 0. For example, posX =
                    // homeX - 48 gives cell 1.
                    if (homeX - posX <= 32) {
                        drawEyeFrame(g, 2);
                    } else if (homeX - posX <= 80) {
                        drawEyeFrame(g, 1);
                    } else {
                        drawEyeFrame(g, 0);
                    }
                }
                drawCar(g);
            } else if (attacking) {
                if (visible) {
                    drawEyeFrame(g, 0);
                    drawArm(g, animFrames[animStep], armX, armY);
                }
            }
        } 
        else {
            // A dead boss shows eye row 5 (parameter 3) and the resting arm, with no car.
            drawEyeFrame(g, 3);
            drawArm(g, 6, armX, armY);
        }
        if (hidden && !dying && visible) {
            drawEyeFrame(g, 4);
        }
    }

    public void drawEyeFrame(final Graphics g, final int parameter) {
        // Parameters map to rows as follows: 1, 2, 5, 4 and 3 show rows 1, 2, 3, 4 and 5, and 0 or
        // any unlisted value shows row 0. The image is drawn dy px higher so the clip window shows
        // that 11 px row. For example, parameter 3 gives dy = 55.
        g.setClip(eyeX, eyeY, eyeSize[0], eyeSize[1]);
        int dy = 0;
        switch (parameter) {
            case 1: {
                dy = eyeSize[1];
                break;
            }
            case 2: {
                dy = 2 * eyeSize[1];
                break;
            }
            case 3: {
                dy = 5 * eyeSize[1];
                break;
            }
            case 4: {
                dy = 4 * eyeSize[1];
                break;
            }
            case 5: {
                dy = 3 * eyeSize[1];
                break;
            }
        }
        g.drawImage(GameMIDlet.bossEyeImage, eyeX, eyeY - dy,Graphics.TOP | Graphics.LEFT);
    }

    public void drawArm(final Graphics g, final int filePart,final int partX, final int partY) {
        // The cells are 21, 40, 50 and 40 px high, and dy sums the heights above the chosen one.
        // For example, filePart 7 gives dy = 21 + 40 = 61 and shows the 50 px cell. The drawing
        // uses the partX and partY arguments, while the contact fields are computed from armX and
        // armY. Case 6 zeroes only armOffsetX, so the other contact values stay as the last frame
        // set them.
        int dy = 0;
        int width = 0;
        int height = 0;
        switch (filePart) {
            case 9: {
                width = partSizes[0][0];
                height = partSizes[0][1];
                dy = 0;
                armOffsetX = 32;
                armOffsetY = 16;
                this.partX = armX;
                this.partY = armY;
                break;
            }
            case 8: {
                width = partSizes[1][0];
                height = partSizes[1][1];
                dy = partSizes[0][1];
                armOffsetX = 32;
                armOffsetY = 16;
                this.partX = armX;
                this.partY = armY + 16;
                break;
            }
            case 7: {
                width = partSizes[2][0];
                height = partSizes[2][1];
                dy = partSizes[0][1] + partSizes[1][1];
                armOffsetX = 16;
                armOffsetY = 32;
                this.partX = armX+16;
                this.partY = armY + 16;
                break;
            }
            case 6: {
                width = partSizes[3][0];
                height = partSizes[3][1];
                dy = partSizes[0][1] + partSizes[1][1] + partSizes[2][1];
                armOffsetX = 0;
                break;
            }
        }
        g.setClip(partX , partY, width, height);
        g.drawImage(GameMIDlet.bossArmImage, partX, partY - dy,Graphics.TOP | Graphics.LEFT);
    }

    public void drawCar(final Graphics g) {
        // Advances once per paint, cycling 0..9. On even counts the lower 16 px are drawn again
        // from 32 px further down the image, showing rows 32–47 at posY+16, so the wheels
        // alternate between two looks.
        frameCounter++;
        if (frameCounter == 10) {
            frameCounter = 0;
        }
        g.setClip(posX, posY, width, height);
        g.drawImage(GameMIDlet.bossCarImage, posX, posY,Graphics.TOP | Graphics.LEFT);
        if (frameCounter % 2 == 0) {
            g.setClip(posX, posY + height / 2, width, height / 2);
            g.drawImage(GameMIDlet.bossCarImage, posX, posY + height / 2 - height,Graphics.TOP | Graphics.LEFT);
        }
    }
}
