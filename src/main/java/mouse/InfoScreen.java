/*
 * Draws one of four full-screen text pages, chosen by the mode string passed to the constructor: a
 * two-view help screen, an about page, a high-score list and an ending story. The constructor sets
 * one mode flag. paint draws according to that flag and the paging fields. keyPressed changes
 * those fields and calls repaint, so every visible change goes through the next paint. The right
 * soft key hands control back to the midlet's menu.
 */
package mouse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InfoScreen extends Canvas {
    /**
     * Story text for help view 0. Each element is one screen, which paint cuts into 10-character
     * lines and the up and down keys step through.
     */
    final String[] helpPages={"极乐乐园本是一片宁静、和谐的领地，但邪恶的猫王却妄图以武力来霸占这里，所有反对它的人都遭受到他最严厉的酷刑，畏惧猫王的势力，乐园里的人们只能",
    								"被迫接受猫王残酷的统治以及欺凌。小飞鼠奇奇为了拯救乐园里善良的人们，义无返顾的踏上了讨伐猫王的征途，势要将猫王彻底消灭。在历尽千辛万险后，小",
    							 	"飞鼠奇奇终于跨过重重障碍来到了猫王的面前，并向猫王发出了最后的挑战，经过一番恶战，小飞鼠奇奇终于获得了最后的胜利，而猫王也得到了它应有的下场",
    								"，极乐乐园又恢复到了往日的和平日子。"};
    /**
     * Rows for help view 1, each a label and its description, shown three rows at a time starting
     * at scrollOffset.
     */
    String[][] keyHelp={{"上导航键：","主角向上跳"},
    									{"下导航键：","主角爬下或向下跳"},
    									{"左导航键：","主角向左移动"},
    									{"右导航键：","主角向右移动"},
    									{"中间键：","扔出回旋标"},
    									{"数字键１:","拾取可搬动的箱子"}};

    /**
     * Ending story, paged and wrapped the same way as helpPages when endingMode is set.
     */
    final String[] storyPages={"邪恶的猫王终于得到了他应有的下场，极乐乐园又恢复到了往日的和平日子，为了纪念小飞鼠奇奇的英勇行为，乐园的人们为它建立了一座英雄塑像，而它打倒",
    			"邪恶猫王的传奇故事也永远的流传了下去。"};
    /**
     * itemIndex picks the current text page and scrollOffset the first visible key row. helpPage
     * switches help between the story (0) and the key list (1).
     */
    int tab=0,subPage,helpPage,itemIndex,scrollOffset,charsPerLine,pad,charIndex,counter;
    GameMIDlet midlet;
    String mode="";
    boolean aboutMode,helpMode,rankMode,endingMode=false;

    public InfoScreen(GameMIDlet midlet,String string) {
        setFullScreenMode(true);
        this.midlet=midlet;
        this.mode=string;
         itemIndex = 0;
         charsPerLine = 10;

        // Only the first matching string sets a flag. Any other string leaves all four flags
        // false, so paint draws only the background and key presses change nothing visible.
        if (string.equals("帮助"))
        helpMode=true;
        else if (string.equals("关于"))
        aboutMode=true;
        else if (string.equals("排行榜"))
        rankMode=true;
        else if(string.equals("爆机"))
        endingMode=true;
    }

    public void paint(Graphics g) {
        g.setColor(0,0,0);
        g.fillRect(0,0,176,220);

        // Everything below is shifted down 8 px. The 204 px clip then ends 8 px above the bottom
        // of the 220 px screen.
        g.translate(0,8);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
        g.drawImage(GameMIDlet.bgImage, 0, 0, Graphics.TOP|Graphics.LEFT);
        g.setClip(0,0,176,204);
        if (helpMode)
        {
            g.setColor(0, 0, 255);
            if(helpPage==0)
            {
            	// The title image is a stack of 15 px tall titles. The 60x15 clip at (58,7) shows
            	// one band, and drawing the image at y 7, -8 or -23 shows the band at offset 0, 15
            	// or 30 for the help story, key list and ranking.
            	g.setClip(58, 7, 60, 15);
                g.drawImage(GameMIDlet.helpTitleImage, 58, 7,Graphics.TOP|Graphics.LEFT);
                g.setClip(0,0,176,204);
                int x=10,y=40,charsPerLine=10,lineHeight=17;
                int i;
                // Lines are 10 characters each. A 73-character page gives 7 full lines at y 40 to
                // 142, and the check below draws the last 3 characters at y 159.
                for (i = 0; i <(helpPages[itemIndex].length()/charsPerLine); i++) {
                    g.drawString(helpPages[itemIndex].substring(i*charsPerLine, (i+1)*charsPerLine), x, y + i*lineHeight, Graphics.TOP|Graphics.LEFT);
                }
                if (helpPages[itemIndex].length() % charsPerLine != 0) {
                    g.drawString(helpPages[itemIndex].substring(i *charsPerLine, helpPages[itemIndex].length()), x, y + i*lineHeight, Graphics.TOP|Graphics.LEFT);
                }
            }

            else if(helpPage==1)
            {
            	g.setClip(58, 7, 60, 15);
                g.drawImage(GameMIDlet.helpTitleImage, 58, -8,Graphics.TOP|Graphics.LEFT);
                int space = 20,x=20,y=45;
                g.setClip(0,0,176,204);
                 g.setColor(0, 0, 255);
                // At most three rows are drawn, each taking 40 px: a 5 px dot, the label, and the
                // description 16 px lower and 15 px further right.
                for(int i=scrollOffset;i<keyHelp.length&&i<(scrollOffset+3);i++)
                {
                	g.fillArc(x-5,(y+2*(i-scrollOffset)*space)+5,5,5,0,360);
                    g.drawString(keyHelp[i][0], x+5,y+2*(i-scrollOffset)*space,Graphics.TOP|Graphics.LEFT);
                	g.drawString(keyHelp[i][1], x+20,(y+2*(i-scrollOffset)*space+16),Graphics.TOP|Graphics.LEFT);
                }
            }
        }
        else if(aboutMode)//关于
        {
            int y=40,space=18;
            g.setClip(0,0,176, 204);

            g.setColor(0x0000FF);
            g.drawString("制作：示例工作室", 88, y+0*space, Graphics.TOP|Graphics.HCENTER);
            g.setColor(0x00FF0000);
            g.drawString("www.studio.example", 88, y+1*space, Graphics.TOP|Graphics.HCENTER);

            g.setColor(0x0000FF);
            g.drawString("客服电话：", 88, y+2*space, Graphics.TOP|Graphics.HCENTER);
            g.setColor(0x00FF0000);
            g.drawString("010-55501234",88, y+3*space, Graphics.TOP|Graphics.HCENTER);

            g.setColor(0x0000FF);
            g.drawString("客服Email",88, y+4*space, Graphics.TOP|Graphics.HCENTER);
            g.setColor(0x00FF0000);
            g.drawString("cs@studio.example", 88, y+5*space, Graphics.TOP|Graphics.HCENTER);
        }
        else if (rankMode)
        {
        	  g.setClip(58, 7, 60, 15);
              g.drawImage(GameMIDlet.helpTitleImage, 58,-23,Graphics.TOP|Graphics.LEFT);
              String[] scores = midlet.scoreStore.getHighScores();
              g.setClip(0,0,176,204);
              g.setColor(0, 0 , 255);
              for (int i = 0; i < scores.length; i++) {
                  // An entry equal to "1" is shown as a placeholder text instead of a score.
                  if (scores[i].equals("1"))
                      scores[i] = "暂无记录";
                  g.drawString((i+1)+"、 "+scores[i] ,30,50 + i*20, Graphics.TOP | Graphics.LEFT);
              }
        }
        else if(endingMode)
        {
        	  g.setColor(0, 0, 255);
        	  g.setClip(0,0,176,204);
              int x=10,y=40,charsPerLine=10,lineHeight=17;
              int i;
              // Same 10-character wrapping as help view 0, at the same positions.
              for (i = 0; i <(storyPages[itemIndex].length()/charsPerLine); i++) {
                  g.drawString(storyPages[itemIndex].substring(i*charsPerLine, (i+1)*charsPerLine), x, y + i*lineHeight, Graphics.TOP|Graphics.LEFT);
              }
              if (storyPages[itemIndex].length() % charsPerLine != 0) {
                  g.drawString(storyPages[itemIndex].substring(i *charsPerLine, storyPages[itemIndex].length()), x, y + i*lineHeight, Graphics.TOP|Graphics.LEFT);
              }


        }

    }
    protected void keyPressed(int keyCode) {
    	 // The right soft key, or key code -21, leaves this screen through the midlet's menu
    	 // command before any game action is checked.
    	 if (keyCode == GameMIDlet.rightSoftKey || keyCode == -21)
	        {
	            midlet.handleCommand("menu");
	            return ;
	        }
    	 switch(getGameAction(keyCode))
         {
                case Canvas.UP:
                	// Up and down page through the text in ending mode or on the help story view.
                	// On the key list they scroll instead.
                	if (helpPage==0||endingMode)
                    {
                		if(endingMode)
                		{
                			// Decrement first, then wrap: from page 0 the index becomes -1 and is
                			// replaced by the last page index.
                			itemIndex = (--itemIndex)<0?(storyPages.length-1):itemIndex;
                		}
                		else
                		{
                			itemIndex = (--itemIndex)<0?(helpPages.length-1):itemIndex;
                		}

                    }
                    else if(helpPage==1)
                    {
                    	// Scrolling up stops at the first row.
                    	scrollOffset--;
                        if (scrollOffset<0) scrollOffset=0;
                    }
                    repaint();
                    break;
                case Canvas.DOWN:
                    if (helpPage==0||endingMode)
                    {
                    	if(endingMode)
                    	{
                    		// Increment with modulo wraps the last page back to 0. For example,
                    		// page 3 of 4 help pages becomes 0.
                    		itemIndex = (++itemIndex)%storyPages.length;
                    	}
                    	else
                    	{
                    		itemIndex = (++itemIndex)%helpPages.length;
                    	}
                    }
                    else if (helpPage==1)
                    {
                    	scrollOffset++;
                        // Clamped so that three rows stay visible. With six rows, scrollOffset
                        // stops at 3.
                        if (scrollOffset>(keyHelp.length-3))
                        scrollOffset=keyHelp.length-3;

                    }
                    repaint();
                    break;
                case Canvas.LEFT:
                     // Left and right act only in help mode. They toggle helpPage between 0 and 1
                     // and reset the page and scroll position, so the other view starts at its
                     // top.
                     if(helpMode)
                     {
                        itemIndex=0;
                        scrollOffset=0;
                        subPage=0;
                        helpPage--;
                        if (helpPage<0)
                        helpPage=1;
                     }
                    repaint();
                    break;
                case Canvas.RIGHT:
                     if(helpMode)
                     {
                        itemIndex=0;
                        scrollOffset=0;
                        subPage=0;
                        helpPage++;
                        if (helpPage>1)
                        helpPage=0;
                     }
                    repaint();
                    break;

         }
    }
    protected void keyReleased(int keyCode) {
    }
}
