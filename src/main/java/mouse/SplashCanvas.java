/*
 * Shows two logo images in turn and then hands over to the game. A timer started in showNotify
 * bumps tick every 100 ms and requests a repaint, and paint chooses what to draw from tick. Once
 * tick reaches 18, paint drops both logos, stops the timer, has the midlet load its images and
 * switches to the menu.
 */
package mouse;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {

    Image logoA;
    Image logoB;
    Timer timer;
    int tick;
    GameMIDlet midlet;

    public SplashCanvas(GameMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        try {
            logoA = Image.createImage("/image/logoA.png");
            logoB = Image.createImage("/image/logoB.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paint(Graphics g) {

        // Ticks 0-9 (about one second) show the first logo, and ticks 10-17 show the second.
        if (tick < 10) {
            g.setColor(255,255,255);
            g.fillRect(0, 0, 176, 220);
            g.drawImage(logoA, 88,110, Graphics.HCENTER|Graphics.VCENTER);
        }
        else if (tick >= 10 && tick < 18) {
            g.setColor(255,255,255);
            g.fillRect(0, 0, 176, 220);
            g.drawImage(logoB, 88, 110, Graphics.HCENTER|Graphics.VCENTER);
        } else {

            logoA = null;
            logoB = null;

            if (timer != null) {
                timer.cancel();
            }
            midlet.loadImages();

            midlet.handleCommand("menu");


        }

    }

    protected void showNotify() {
        // Any earlier timer is cancelled first, so only one task advances tick. The first tick
        // comes after 100 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new RepaintTask(this), 100, 100);
    }

    protected void hideNotify() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Timer task that advances the splash tick and repaints */
    static class RepaintTask extends TimerTask {

        private final SplashCanvas outer;

        RepaintTask(SplashCanvas splash) {
            outer = splash;
        }

        public void run() {
            outer.tick++;
            outer.repaint();
        }
    }
}
