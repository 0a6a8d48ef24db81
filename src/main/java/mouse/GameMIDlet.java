/*
 * Runs the application lifecycle and routes between screens. On first start it shows a splash
 * screen. After that, handleCommand switches the display according to command strings from the
 * screens, and it loads the matching background first. Images sit in static fields so screens and
 * sprites can draw them through the class name: loadImages fills the shared ones and
 * loadBackground swaps the per-screen ones. One game state object is made per new game and handed
 * to every GameScreen, so it carries across levels until saveScore stores its score.
 */
package mouse;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

// 主游戏和中间代码
public class GameMIDlet extends MIDlet {
	// Constants
	public static final int screenWidth = 176;
	public static final int playHeight = 204;

	/**
	 * Device key codes for the soft keys; they are not final, so they can be reassigned for
	 * handsets that use other codes.
	 */
	public static int rightSoftKey = -7;
	public static int leftSoftKey = -6;

	// Images
	public static Image bgImage;
	/**
	 * Only loadBackground sets this and mapBgImage, from the map of the current level; on menu and
	 * help screens both are null, and bgImage is null during play.
	 */
	public static Image mapRecImage;
	public static Image mapBgImage;
	public static Image menuTitleImage;
	public static Image helpTitleImage;
	public static Image hostImageA;
	public static Image hostImageB;
	public static Image hostImageC;
	public static Image hostImageD;
	public static Image bannerImage;
	public static Image lifeImage;
	public static Image numbersImage;
	public static Image gameOverImage;
	public static Image nextLevelImage;
	public static Image arrowImage;
	public static Image boxImage;
	public static Image armsImage;
	public static Image beeImage;
	public static Image beetleImage;
	public static Image bugImage;
	public static Image walkerImage;
	public static Image catImage;
	public static Image flyImage;
	public static Image mantisImage;
	public static Image bossImage;
	public static Image bossArmImage;
	public static Image bossCarImage;
	public static Image bossEyeImage;
	public static Image boxMonsterImage;
	public static Image gasImage;
	public static Image cheeseImage;

	// Canvas screens
	SplashCanvas splashCanvas = null;
	MenuCanvas menuScreen = null;
	GameScreen gameScreen = null;
	InfoScreen helpScreen = null;

	// Music player
	Player player;
	String bgmPath = "/music/bgMus.mid";
	String winMusicPath = "/music/winMus.mid";
	String loseMusicPath = "/music/loseMus.mid";
	/**
	 * When false, playMusic returns at once; disableMusic also stops the track already playing.
	 */
	boolean musicEnabled = true;

	// Game state
	int level = 1;
	int timeLimit = 302;
	Player2 gameState;
	Display display;

	/**
	 * Guards startApp so the splash screen and score store are made only once, not again each time
	 * the application resumes from pause.
	 */
	private boolean started;

	/**
	 * Set by the constructor so other classes can reach the running instance; exitGame clears it.
	 */
	static GameMIDlet instance;

	HighScoreStore scoreStore;

	public GameMIDlet() {
		instance = this;
		this.display = Display.getDisplay(this);
	}

	public void startApp() {
		if (!this.started) {
			this.started = true;
			this.splashCanvas = new SplashCanvas(this);
			this.display.setCurrent(this.splashCanvas);
			// The score store is made here, so saveScore works only after startApp has run.
			this.scoreStore = new HighScoreStore();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void exitGame() {
		stopMusic(); // 关闭音效
		// destroyApp is called by hand because the platform does not call it after
		// notifyDestroyed.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	/**
	 * Returns false at the first file that fails; that image and every later one keep their old
	 * value, while the earlier ones stay loaded.
	 */
	boolean loadImages() {
		try {
			menuTitleImage = Image.createImage("/image/MenuZi.png");
			helpTitleImage = Image.createImage("/image/helpZi.png");
			hostImageA = Image.createImage("/image/hostA.png");
			hostImageB = Image.createImage("/image/hostB.png");
			hostImageC = Image.createImage("/image/hostC.png");
			hostImageD = Image.createImage("/image/hostD.png");
			gameOverImage = Image.createImage("/image/gameOver.png");
			nextLevelImage = Image.createImage("/image/nextLevel.png");
			bannerImage = Image.createImage("/image/banner.png");
			lifeImage = Image.createImage("/image/life.png");
			numbersImage = Image.createImage("/image/numbers.png");
			boxImage = Image.createImage("/image/box.png");
			armsImage = Image.createImage("/image/arms.png");
			cheeseImage = Image.createImage("/image/cheese.png");
			arrowImage = Image.createImage("/image/arrow.png");
			return true;
		} catch (IOException e) {
			System.out.println("Load Image Error:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	void playMusic(String path, int loops) {
		if (!this.musicEnabled)
			return;
		// Only one track plays at a time: the previous player is closed before a new one is built.
		if (this.player != null)
			this.player.close();
		try {
			this.player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			// realize and prefetch prepare the MIDI data before start; loops goes to setLoopCount,
			// where -1 repeats without end.
			this.player.realize();
			this.player.prefetch();
			this.player.setLoopCount(loops);
			this.player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void stopMusic() {
		if (this.player != null) {
			if (this.player.getState() != Player.CLOSED) {
				try {
					this.player.stop();
				} catch (MediaException e) {
				}
				this.player.deallocate();
			}
			this.player.close();
		}
	}

	void enableMusic() {
		this.musicEnabled = true;
	}

	void disableMusic() {
		this.musicEnabled = false;
		stopMusic();
	}

	void loadBackground(String mode) {
		// Clearing all three first means only the requested mode's images are set afterwards; an
		// unknown mode or a missing file leaves them null.
		bgImage = null;
		mapBgImage = null;
		mapRecImage = null;
		if (mode.equals("menuBG")) {
			try {
				bgImage = Image.createImage("/image/menu.png");
			} catch (IOException e) {
			}
		} else if (mode.equals("gameBG")) {
			try {
				// Two levels share one map: (level + 1) / 2 gives map1 for levels 1 and 2 and map2
				// for levels 3 and 4.
				mapBgImage = Image.createImage("/image/map" + (this.level + 1) / 2 + "Bg.png");
				mapRecImage = Image.createImage("/image/map" + (this.level + 1) / 2 + "Rec.png");
			} catch (IOException e) {
			}
		} else if (mode.equals("helpBG")) {
			try {
				bgImage = Image.createImage("/image/help.png");
			} catch (IOException e) {
			}
		}
	}

	void saveScore() {
		this.scoreStore.submitScore(this.gameState.score);
	}

	void newGameState() {
		this.gameState = new Player2();
	}

	/**
	 * Commands are matched by exact string; an unmatched command does nothing.
	 */
	public void handleCommand(String command) {
		if (command.equals("menu")) {
			// The menu canvas is built once and reused; useMainMenu or useGameMenu picks which
			// entries it shows.
			if (this.menuScreen == null)
				this.menuScreen = new MenuCanvas(this);
			loadBackground("menuBG");
			this.menuScreen.useMainMenu();
			this.display.setCurrent(this.menuScreen);
		} else if (command.equals("gameMenu")) {
			if (this.menuScreen == null)
				this.menuScreen = new MenuCanvas(this);
			loadBackground("menuBG");
			this.menuScreen.useGameMenu();
			this.display.setCurrent(this.menuScreen);
		} else if (command.equals("返回主菜单")) {
			if (this.menuScreen == null)
				this.menuScreen = new MenuCanvas(this);
			// The score of the game being left is saved first, so this command needs gameState,
			// which exists only once a game has been started.
			saveScore();
			loadBackground("menuBG");
			this.menuScreen.useMainMenu();
			this.display.setCurrent(this.menuScreen);
			this.menuScreen.repaint();
		} else if (command.equals("开始游戏")) {
			this.gameScreen = null;
			// level is reset before loadBackground because that method reads it to choose the map
			// file.
			this.level = 1;
			loadBackground("gameBG");
			this.timeLimit = 0;
			// A fresh state is made before the GameScreen that receives it, so nothing carries
			// over from an earlier game.
			newGameState();
			this.gameScreen = new GameScreen(this, this.gameState, this.level);
			this.display.setCurrent(this.gameScreen);
		} else if (command.equals("游戏帮助")) {
			loadBackground("helpBG");
			this.display.setCurrent(new InfoScreen(this, "帮助"));
		} else if (command.equals("关于")) {
			loadBackground("helpBG");
			this.display.setCurrent(new InfoScreen(this, "关于"));
		} else if (command.equals("排行榜")) {
			loadBackground("helpBG");
			this.display.setCurrent(new InfoScreen(this, "排行榜"));
		} else if (command.equals("退出游戏")) {
			exitGame();
		} else if (command.equals("next")) {
			// level is not changed here, so it must already hold the level to play; even levels
			// set blocked and odd ones clear it, e.g. level 2 gives true.
			loadBackground("gameBG");
			if (this.level % 2 == 0)
				this.gameState.blocked = true;
			else
				this.gameState.blocked = false;
			this.gameScreen = new GameScreen(this, this.gameState, this.level);
			this.display.setCurrent(this.gameScreen);
		} else if (command.equals("返回游戏")) {
			// Resumes the existing screen as it was; with no screen the command is ignored.
			if (this.gameScreen != null) {
				loadBackground("gameBG");
				this.display.setCurrent(this.gameScreen);
			}
		} else if (command.equals("爆机")) {
			loadBackground("helpBG");
			this.display.setCurrent(new InfoScreen(this, "爆机"));
		}
	}
}
