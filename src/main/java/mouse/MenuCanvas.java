/*
 * Full-screen menu that shows three rows: the previous item, the selected item and the next item
 * from the current item table, with wrap-around selection. While the canvas is shown, a timer
 * advances the arrow animation and repaints every 200 ms. Each item pairs a label, which is passed
 * to GameMIDlet.handleCommand, with a row index into the menuTitleImage strip, 19 px per row. The
 * tables are static, so useGameMenu or useMainMenu picks the table for every instance. The sound
 * item sits in slot 3 of both tables and is toggled in place.
 */
package mouse;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuCanvas extends Canvas
{
    GameMIDlet gameMidlet;
    
    /**
     * The second entry is the row index into menuTitleImage, as text that paint parses.
     */
    static String[] SOUND_ON_ITEM={"音乐-开","3"};
    static String[] SOUND_OFF_ITEM={"音乐-关","4"};
    /**
     * Always stored at index 3 of both tables; activateSelected rewrites that slot in each table
     * when toggling.
     */
    static String[] soundItem=SOUND_ON_ITEM;
    
    static String[][] mainMenuItems={
        {"开始游戏","0"},
        {"游戏帮助","2"},
        {"关于","5"},
        soundItem,
        {"排行榜","8"},
        {"退出游戏","6"}
    };
    static String[][] gameMenuItems={
        {"返回游戏","1"},
        {"游戏帮助","2"},
        {"关于","5"},
        soundItem,
        {"返回主菜单","7"},
        {"退出游戏","6"}
    };
    
    static String[][] currentItems=mainMenuItems;
    
    int selected=0;
    
    public MenuCanvas(GameMIDlet m){
        setFullScreenMode(true);
        gameMidlet=m;
    }
    
    Timer timer;
    /**
     * The selection resets to the first item on every show, and a timer is only created when none
     * is running, so repeated notifications don't stack repaint tasks.
     */
    protected void showNotify(){
        selected=0;
        if(timer==null){
            timer=new Timer();
            timer.schedule(new RepaintTask(this),100,200);
        }
    }
    
    protected void hideNotify(){
        if(timer!=null){
            // A cancelled Timer can't be scheduled again, so it is nulled and showNotify builds a
            // fresh one.
            timer.cancel();
            timer=null;
        }
    }
    
    void useGameMenu(){
        currentItems=gameMenuItems;
    }
    
    void useMainMenu(){
        currentItems=mainMenuItems;
    }
    
    static class RepaintTask extends TimerTask {
	private final MenuCanvas menu;
        
        RepaintTask(MenuCanvas x){
            menu=x;
        }
        public void run(){
            menu.tick++;
            // tick wraps back to 0 after reaching 101.
            if(menu.tick>100)menu.tick=0;
            // frameIndex cycles 0–3 and is mapped through frameOffsets, so the arrow frames go
            // 0,1,2,1: a back-and-forth loop.
            menu.frameIndex=(menu.frameIndex+1)%4;
            menu.repaint();
        }
    }
    
    int tick;
    int frameIndex=0;
    int[] frameOffsets=new int[]{0,1,2,1};
    protected void paint(Graphics g){
        g.setColor(0,0,0);
        g.fillRect(0,0,176,220);
        // Everything after the black fill is drawn 8 px lower.
        g.translate(0,8);
        g.setColor(0,0,255);
        g.drawImage(GameMIDlet.bgImage,0,0,Graphics.TOP|Graphics.LEFT);
        g.setClip(119,99,13,14);
        // For example, frameIndex 2 gives offset 2, so the sheet shifts 26 px left and its third
        // 13-px frame fills the clip.
        g.drawImage(GameMIDlet.arrowImage,119-13*frameOffsets[frameIndex],99,Graphics.LEFT|Graphics.TOP);
        g.setClip(119,187,13,14);
        // The image is drawn 14 px above the clip, so the clip shows the sheet's rows 14–27.
        g.drawImage(GameMIDlet.arrowImage,119-13*frameOffsets[frameIndex],173,Graphics.LEFT|Graphics.TOP);
        
        int lastindex=selected-1;
        // Neighbours wrap around: with six items and selection 0, the row above shows item 5.
        if(lastindex<0)lastindex=currentItems.length-1;
        // For example, command index "5" draws the strip 95 px higher, so its sixth row lands in
        // the clip at y=123.
        int cmdIndex=Integer.parseInt(currentItems[lastindex][1]);
        g.setClip(97,123,57,19);
        g.drawImage(GameMIDlet.menuTitleImage,97,123-cmdIndex*19,Graphics.LEFT|Graphics.TOP);
        
        cmdIndex=Integer.parseInt(currentItems[selected][1]);
        g.setClip(97,142,57,19);
        g.drawImage(GameMIDlet.menuTitleImage,40,142-cmdIndex*19,Graphics.LEFT|Graphics.TOP);
        
        
        int nextIndex=selected+1;
        if(nextIndex>currentItems.length-1)nextIndex=0;
        cmdIndex=Integer.parseInt(currentItems[nextIndex][1]);
        g.setClip(97,161,57,19);
        g.drawImage(GameMIDlet.menuTitleImage,97,161-cmdIndex*19,Graphics.LEFT|Graphics.TOP);
        
    }
    
    /**
     * Key code -22 is treated the same as the left soft key.
     */
    protected void keyPressed(int keyCode){
        if(keyCode==GameMIDlet.leftSoftKey||keyCode==-22){
            activateSelected();
        }
        else{
            int keyAct=getGameAction(keyCode);
            if(keyAct==Canvas.UP||keyAct==Canvas.LEFT){
                selected--;
                if(selected<0)selected=currentItems.length-1;
            }
            else if(keyAct==Canvas.RIGHT||keyAct==Canvas.DOWN){
                selected++;
                if(selected>currentItems.length-1)selected=0;
            }
            else if(keyAct==Canvas.FIRE)activateSelected();
        }
    }
    
    void activateSelected(){
        // The sound item toggles music instead of sending a command, and the new array goes into
        // both tables so both menus show the same state.
        if(currentItems[selected].equals(soundItem)){
            if(soundItem.equals(SOUND_ON_ITEM)){
                soundItem=SOUND_OFF_ITEM;
                gameMidlet.disableMusic();
            }else{
                soundItem=SOUND_ON_ITEM;
                gameMidlet.enableMusic();
            }
            currentItems[selected]=soundItem;
            mainMenuItems[3]=soundItem;
            gameMenuItems[3]=soundItem;
        }
        else gameMidlet.handleCommand(currentItems[selected][0]);
    }
    
    /**
     * Left empty, so a held key moves the selection only once.
     */
    protected void keyRepeated(int keyCode){
        
    }
}
