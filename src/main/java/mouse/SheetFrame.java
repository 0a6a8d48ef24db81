/*
 * A map cell holding tile flags; drawFrame draws tile number frame from a 16-px sheet with six
 * tiles per row.
 */
package mouse;

import javax.microedition.lcdui.Graphics;

public class SheetFrame {
    int columns=6;
    int frame;
    boolean spike;
    boolean open;
    boolean blocked;
    
    protected void drawFrame(Graphics g,int drawX,int drawY){
        if(frame>0){
            // For example, frame 8 is column 2, row 1; frame 0 draws nothing.
            g.setClip(drawX,drawY,16,16);
            g.drawImage(GameMIDlet.mapRecImage,drawX-(frame%columns)*16,drawY-(frame/columns)*16,Graphics.LEFT|Graphics.TOP);
        }
    }
}
