/*
 * Runs one enemy that waits until the player comes near, then hops along its home row a tile per
 * hop, reversing where the tile test fails or after a count of hops. When killed, it is knocked up
 * to 48 px above that row, falls, and is then removed. update picks the state each call and calls
 * advance once per walking call; paint shows the matching 16 × 16 cell of the shared image.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Hopping enemy. It stays dormant until the player is near, moves one tile per hop, and flies up then
 * falls when killed.
 */
public class BoxMonster extends Sprite {

    int idleTimer = 0;
    int stepSize = 8;
    int tileSize = 16;
    int direction = -1;
    int homeX;
    int homeY;
    int slideStep = 12;
    boolean enabled = true;

    public BoxMonster(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.homeX = x;
        this.homeY = y;
        this.lives = 1;
        this.step = 2;
        this.onScreen = true;
        this.speed = 2;
        this.frameIndex = 4;
        this.width = 16;
        this.height = 16;
        this.type = 1;
        // The image is static and shared, so only the first successful load reads it; after a
        // failed load it stays null and the next instance tries again.
        if (GameMIDlet.boxMonsterImage == null) {
            try {
                GameMIDlet.boxMonsterImage = Image.createImage("/image/boxmon.png");
            } catch (IOException e) {
                System.out.println("Load box Image Error:" + e.getMessage());
            }
        }
    }

    public Sprite getChild() {
        return this;
    }

    /**
     * From posY at homeY with frameIndex 4, the four moving calls use steps of 8, 16, 16 and 8 px,
     * putting posY at homeY − 8, − 24, − 8 and homeY again. Each also moves posX by frame × 4,
     * which is 16 px in all when frame is ±1. The fifth call moves nothing, restores frameIndex 4,
     * stepSize 8 and direction −1, and returns true.
     */
    public boolean advance() {
        --this.frameIndex;
        if (this.frameIndex < 0) {
            this.frameIndex = 4;
            this.stepSize = 8;
            this.direction = -1;
            return true;
        }
        else {
            posX+=this.frame*4;
            this.posY += this.stepSize * this.direction;
            if (this.homeY - this.posY == 8 && this.direction == -1) {
                this.stepSize = 16;
            } else if (this.homeY - this.posY == 8 && this.direction == 1) {
                this.stepSize = 8;
            } else if (this.homeY - this.posY == 24) {
                this.direction = 1;
            }

            return false;
        }
    }

    public void update(int playerX, int playerY, int playerWidth, int playerHeight, SheetFrame[][] tiles) {
        if (this.lives != 0 && !this.dying) {
            if (this.resting) {
                // Wakes once posX is within 32 px (speed × 16) right of the player's right edge.
                if (this.posX - (playerX + playerWidth) <= this.speed * 16) {
                    this.resting = false;
                    this.animate = true;
                }
            } else if (this.animate) {
                int turned = 0;
                // With frame 1 this is the column right of posX's own; with frame −1, the −1 and
                // the ++col below cancel. For example, posX 10 with frame −1 gives −1, is clamped
                // to 0, then becomes 1. row comes from homeY, so the hop height never changes
                // which row is tested.
                int col = this.posX / 16 + this.frame;
                int row = this.homeY / 16;
                if (col < 0) {
                    col = 0;
                }

                if (this.frame == -1) {
                    ++col;
                }

                // Turns at a cell that is not open, or when the cell below is not blocked.
                // row + 1 must lie inside the map.
                if (!tiles[row][col].open || tiles[row][col].open && !tiles[row + 1][col].blocked) {
                    this.frame = -this.frame;
                    turned = 1;
                    // A count below 4 is mirrored as 3 − strides, so 0 becomes 3 and 1 becomes 2.
                    if (this.strides < 4) {
                        this.strides = 4 - this.strides - 1;
                    }
                }

                if (this.advance()) {
                    ++this.strides;
                    // When the count passes 4 it restarts at 0, and the monster reverses unless
                    // the tile test already reversed it on this call.
                    if (this.strides > 4) {
                        this.strides = 0;
                        if (turned == 0) {
                            this.frame = -this.frame;
                        }
                    }
                }
            }
        } else if (!this.removed) {
            // Counting from hitCount 0, each call pushes the monster 8 px away from playerX. Calls
            // 1 to 4 rise to exactly homeY − 48, calls 5 to 9 fall 12 px each to homeY + 12, and
            // call 9 sets removed.
            this.dying = true;
            this.animate = false;
            ++this.hitCount;
            if (playerX > this.posX) {
                this.posX -= 8;
            } else {
                this.posX += 8;
            }

            if (this.hitCount == 1 && this.posY != this.homeY) {
                // Spreads the rise over four steps: killed at homeY − 24 gives (48 − 24) / 4 = 6.
                // The snap at hitCount 4 sets the height exactly anyway.
                this.slideStep = (48 - (this.homeY - this.posY)) / 4;
            }

            if (this.hitCount > 4) {
                this.slideStep = 12;
                this.posY += this.slideStep;
            } else {
                this.posY -= this.slideStep;
                if (this.hitCount == 4 && this.homeY - this.posY != 48) {
                    this.posY = this.homeY - 48;
                }
            }

            if (this.hitCount > 8) {
                this.removed = true;
            }
        }

    }

    public boolean hit(int x, int y, int w, int h) {
        // Only an awake monster that is not dying is affected; with lives starting at 1, the first
        // counted hit starts the death sequence.
        if (this.collides(this.posX, this.posY, this.width, this.height, x, y, w, h) && !this.dying && !this.resting) {
            --this.lives;
            if (this.lives <= 0) {
                this.dying = true;
            }

            return true;
        } else {
            return false;
        }
    }

    public int hitCode(int x, int y, int w, int h, int unused) {
        // Unlike hit, this also reports an overlap while resting, and it changes no state.
        if (this.collides(x, y, w, h, this.posX, this.posY, this.width, this.height) && !this.dying) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Each cell is clipped to 16 × 16 at the monster, and the image is shifted so one 16 px column
     * shows: column 0 while resting, column 1 when dying or walking. Mid-hop, a cell below comes
     * from column 2 when the offset from homeY is 8 or 16, and from column 3 otherwise, as at 24.
     */
    public void paint(Graphics g) {
        if (this.resting) {
            g.setClip(this.posX, this.posY, 16, 16);
            g.drawImage(GameMIDlet.boxMonsterImage, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
        } else if (this.dying) {
            if (!this.removed) {
                g.setClip(this.posX, this.posY, 16, 16);
                g.drawImage(GameMIDlet.boxMonsterImage, this.posX - 16, this.posY, Graphics.TOP | Graphics.LEFT);
            }
        } else if (this.animate) {
            g.setClip(this.posX, this.posY, 16, 16);
            g.drawImage(GameMIDlet.boxMonsterImage, this.posX - 16, this.posY, Graphics.TOP | Graphics.LEFT);
            if (this.homeY != this.posY) {
                g.setClip(this.posX, this.posY + 16, 16, 16);
                if (Math.abs(this.homeY - this.posY) != 8 && Math.abs(this.homeY - this.posY) != 16) {
                    g.drawImage(GameMIDlet.boxMonsterImage, this.posX - 48, this.posY + 16, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(GameMIDlet.boxMonsterImage, this.posX - 32, this.posY + 16, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

    }
}
