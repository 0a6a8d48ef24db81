/*
 * A thrown weapon bound to one Player2. fire launches it from a point, and update carries it 48 px
 * outward at 8 px per tick, then back toward the player while steering vertically toward the
 * player's body. It goes inactive once it passes the player's x+5, and paint draws it only while
 * active.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class Missile
{
	static final int PHASE_OUT  = 0;
	static final int PHASE_BACK = 1;

	int width  = 16;
	int height = 16;
	int x;
	int y;
	int dir = 1;

	private int limit;
	private final int step = 48;
	int phase = PHASE_OUT;
	private int speed = 8;

	boolean active = false;
	boolean reachedEnd;

    Player2 player;

    public Missile(Player2 player) {
    	this.player = player;
    }

    void update() {
        if (active) {
            if (phase == PHASE_OUT) {
                x += (dir * speed);
                // A set reachedEnd also sends it back before the 48-px limit.
                if (reachedEnd || (x > limit && dir == 1) || (dir == -1 && x < limit))
                    phase = PHASE_BACK;
            }
            else if (phase == PHASE_BACK) {
                x -= (dir * speed);
                // vertical target offset depends on the player's state
                int ofs=0;
                // The return aims 20 px below posY for a crouching player and 10 px otherwise,
                // moving y 4 px per tick toward that line.
                if ( player.state == Player2.StateCrouch )
                	ofs = 20;
                else
                	ofs = 10;
                if (y > player.posY + ofs)
                    y -= speed/2;
                if (y < player.posY + ofs)
                    y += speed/2;
                if (reachedLimit(x,y)) {
                    active = false;
                    reachedEnd = false;
                }
            }
        }
    }

    void paint(Graphics g, int frameCounter) {
        if (active) {
        	g.setClip(x, y, width, height);
        	// frameCounter%3 picks one of three 16-px frames from the arms sheet.
        	g.drawImage(GameMIDlet.armsImage,x-(frameCounter%3)*width,y,Graphics.TOP|Graphics.LEFT);
        }
    }

    void fire(int x1, int y1, int facing) {
        // facing 1 throws to the left; limit is 48 px from the launch point, e.g. x1 = 100 gives
        // 52.
        if (facing==1)
            dir = -1;
        else
            dir = 1;
        x = x1;
        y = y1;
        limit = x + (dir * step);
        active = true;
        phase = PHASE_OUT;
    }

    boolean isNear(int inX, int inY) {
        return inX <= 2;
    }

    boolean reachedLimit(int i, int j) {
        boolean flag=false;
        // Only x matters here: a missile thrown right is caught once x is at or left of
        // player.posX+5, and one thrown left once x is at or right of it.
        if (dir == 1) {
        	if (i <= player.posX+5)
        		flag=true;
        }
        else if (i >= player.posX+5)
        	flag=true;
        return flag;
    }
}
