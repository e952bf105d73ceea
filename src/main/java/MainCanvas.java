/*
 * Runs the game's front end on one GameCanvas: the title, the main menu with its help, about and
 * high-score pages, the story intro and the loading screen. A background thread in run redraws a
 * frame every 80 ms according to the static screenState. keyPressed, called on the event thread,
 * changes that state along with the cursor, scroll offsets and story flags. Both sides lock this
 * canvas for a whole frame, so key handling never interleaves with drawing. loadMenuImages must
 * run before prepareMenu and startThread, because those draw or cut its images. Leaving the story
 * moves to state 7, which builds the AliceCanvas over several frames, hands the display to it and
 * ends the loop.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Canvas for the title screen, the main menu, the intro story and the
 * loading screen shown before the game starts.
 */
public final class MainCanvas extends GameCanvas
implements Runnable {

  /**
   * bgImage is drawn whole on the title screen; bgImage2 is tiled eight times at a 32-pixel step
   * behind the menu and text pages.
   */
  private Image bgImage, bgImage2, titleImage;
  /**
   * Level read from the save file: when it is at least 1 it becomes the new game canvas's level at
   * loading frame 2, and it is written back when the menu's exit entry is chosen.
   */
  private int savedProgress;
  private boolean hasSave;
  private Image fontImage;
  /**
   * Ten label images cut by prepareMenu: 0 to 7 are 49x13 strips stacked in font.png, and 8 and 9
   * are the 14x13 music on and off cells. Entry 0 is the menu heading, and entries 3, 5 and 4 head
   * the help, about and high-score pages.
   */
  private Image[] menuItemImages;
  /**
   * Highlighted labels indexed by menuIndex, drawn in place of menuItemImages[menuIndex + 1].
   */
  private Image[] selectedItemImages;
  private Image scoreImage;
  /**
   * Ten 7x10 cells cut side by side from score.png, cell i starting at x = 7 * i.
   */
  private Image[] scoreDigitImages;
  private Image anyKeyImage, leftArrowImage, larrowImage, rarrowImage;
  private Image arrowImage;
  /**
   * Menu cursor with three frames, each a third of arrow.png's height, cycled through
   * frameSequence 0, 1, 2 one step per drawn menu frame.
   */
  private Sprite arrowSprite;
  private Image backImage;
  private int[] frameSequence = new int[] {0, 1, 2};
  /**
   * Cursor base position; the sprite's y is cursorY + 24 + menuIndex * 20, so index 2 gives 65 +
   * 24 + 40 = 129.
   */
  private int cursorX = 77;
  private int cursorY = 65;
  private Image lineImage;

  /**
   * Fixed logical size used for all layout and clipping, apart from the back image, which uses
   * getHeight().
   */
  private int screenWidth = 240;
  private int screenHeight = 320;

  /**
   * Static, so it is shared by every MainCanvas; the constructor resets it to the title because a
   * previous instance leaves it at 7 after handing over to the game.
   */
  private static int screenState = 1;
  // Title(1), menu(2), text pages(3, 4), high scores(5), intro story(6), loading the game(7)
  private static int stateMainMenu = 2;
  private static int stateHelp = 3;
  private static int stateAbout = 4;
  private static int stateHighScores = 5;
  private static int stateStory = 6;
  private static int stateGame = 7;

  private Graphics graphics;
  private Thread gameThread;
  private boolean running;
  /**
   * True until the first key with a nonzero code; while it is true, that key only moves from the
   * title to the menu.
   */
  private boolean showAnyKeyPrompt = true;
  /**
   * Shared by the title blink, where the prompt shows on frames where the count modulo 5 is 0, and
   * by the parity test for the sway on the falling page.
   */
  private int frameCounter;
  /**
   * Menu cursor, 0 to 6 and wrapping at both ends; on select, 0 starts the story, 1 continues from
   * a save, 2 opens help, 3 high scores, 4 about, 6 saves and exits, and 5 is the music row,
   * toggled with left and right.
   */
  private int menuIndex;
  private AliceMidlet midlet;
  /**
   * Vertical offset of the help and about text; it is 0 or negative, changes in steps of 19, and
   * is clamped at -248 for help and -114 for about.
   */
  private int scrollY;
  /**
   * Offset added to the story text's y. It drops by 40 on each advance and returns to 0 on each
   * page change.
   */
  private int textScroll;

  /**
   * Set by keyPressed to leave the story. The next frame in state 6 stops the music, drops the
   * story images and switches to loading.
   */
  private boolean exitRequested;

  /**
   * Static, so it survives across MainCanvas instances. It is null until loadMusic, and is closed
   * and nulled when the game starts or the menu exits.
   */
  private static Player musicPlayer;
  public static boolean musicEnabled;

  private AliceCanvas gameCanvas;
  private Image flashStart1Image, flashStart21Image, flashStart22Image, flashStart3Image;
  private Image flashFallingImage, flashShelfImage, flashCardImage, flashFrameImage, flashGreenImage, flashBookImage, flashBarImage, flashHeartImage, flashYellowImage;
  private Image flashBarrierImage;

  /**
   * Tops of the two shelf columns on the falling page; B starts at 158 so the columns sit one
   * below the other.
   */
  private int shelfScrollA, shelfScrollB = 158;
  /**
   * Tops of the eight falling objects. Each rises 6 pixels per frame and wraps from -48 or above
   * to 270.
   */
  private int[] fallingYs = new int[] {20, 35, 105, 125, 175, 200, 235, 265};
  /**
   * Jitter added to the central falling image; it alternates between two positions 2 pixels apart
   * on each axis.
   */
  private int cardSwayX, cardSwayY;

  /**
   * Story page flags. keyPressed clears one and sets the next, so at most one is true, and after
   * the end page none is.
   */
  private boolean showStart1 = true;
  private boolean showStart2, showStart3, showFalling, showEnd;
  /**
   * Index of the first of the two story lines shown; it advances by 2 and is capped at
   * textLines.length - 2.
   */
  private int lineIndex;
  private String[] textLines;

  /**
   * Loading-screen counters for state 7. slideX runs from 0 upward by 10 per frame, while slideY
   * stays at 148.
   */
  private int loadingFrame;
  private int slideX;
  private int slideY = 148;
  /**
   * slideDone is set once slideX reaches the screen width; transitionDone is set once the level
   * title's frame count reaches 10 and triggers the handover.
   */
  private boolean slideDone, transitionDone;

  /**
   * Opened in the constructor and dropped when a saved game is continued; the high-score and exit
   * entries use their own fresh SaveData instead.
   */
  private SaveData saveData;

  /**
   * hasSave comes from isSaved() of the save data. When it is true, the cursor starts on entry 1
   * and musicEnabled is read from isMusicOn(); otherwise music starts on.
   */
  public MainCanvas(AliceMidlet m) {
    // Passing false to GameCanvas keeps key events flowing to keyPressed.
    super(false);
    this.setFullScreenMode(true);
    if (this.midlet == null) {
      this.midlet = m;
    }
    screenState = 1;

    this.saveData = new SaveData();
    this.saveData.initialize();
    this.hasSave = this.saveData.isSaved();
    if (this.hasSave) {
      this.menuIndex = 1;
      musicEnabled = this.saveData.isMusicOn();
    } else {
      musicEnabled = true;
    }
  }

  /**
   * running must be true before start because run checks it at once. gameThread is nulled by
   * releaseImages and at the handover, so a later call builds a fresh Thread, since a Thread can
   * be started only once.
   */
  public final void startThread() {
    this.running = true;
    if (this.gameThread == null) {
      this.gameThread = new Thread(this);
    }
    this.gameThread.start();
  }

  /**
   * Cuts sub-images from arrowImage, fontImage and scoreImage, so loadMenuImages must have run
   * first; each array is built only while it is still null.
   */
  public final void prepareMenu() {
    if (this.arrowSprite == null) {
      this.arrowSprite = new Sprite(this.arrowImage, this.arrowImage.getWidth(), this.arrowImage.getHeight() / 3);
    }
    this.arrowSprite.setFrameSequence(this.frameSequence);

    if (this.menuItemImages == null) {
      this.menuItemImages = new Image[10];
      // Eight strips from the left column of font.png, strip i at y = 13 * i; strip 3, for
      // example, starts at y 39.
      for (int i = 0; i < this.menuItemImages.length - 2; i++) {
        this.menuItemImages[i] = Image.createImage(this.fontImage, 0, i * 13, 49, 13, Sprite.TRANS_NONE);
      }
      // The two music state cells sit side by side on the top row of the second column, at x 49
      // and x 63.
      this.menuItemImages[8] = Image.createImage(this.fontImage, 49, 0, 14, 13, Sprite.TRANS_NONE);
      this.menuItemImages[9] = Image.createImage(this.fontImage, 63, 0, 14, 13, Sprite.TRANS_NONE);
    }
    if (this.selectedItemImages == null) {
      this.selectedItemImages = new Image[7];
      for (int i = 0; i < this.selectedItemImages.length; i++) {
        // Highlighted labels fill the second column from its second row down, so label i starts at
        // y = 13 + 13 * i, below the music cells.
        this.selectedItemImages[i] = Image.createImage(this.fontImage, 49, 13 + i * 13, 49, 13, Sprite.TRANS_NONE);
      }
    }
    if (scoreDigitImages == null) {
      scoreDigitImages = new Image[10];
      for (int i = 0; i < scoreDigitImages.length; i++) {
        scoreDigitImages[i] = Image.createImage(this.scoreImage, i * 7, 0, 7, 10, Sprite.TRANS_NONE);
      }
    }
    // Restarts the menu music when it is enabled and a player already exists; creating the player
    // is left to loadMusic.
    if (musicEnabled && musicPlayer != null) {
      try {
        musicPlayer.start();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Each image is loaded only while its field is null, so a repeat call reloads just what
   * releaseImages dropped. The first IOException ends the method, leaving the later fields null.
   */
  public final void loadMenuImages() {
    try {
      if (this.bgImage == null) {
        this.bgImage = Image.createImage("/ui/bg.png");
      }
      if (this.bgImage2 == null) {
        this.bgImage2 = Image.createImage("/ui/bg2.png");
      }
      if (this.fontImage == null) {
        this.fontImage = Image.createImage("/ui/font.png");
      }
      if (this.titleImage == null) {
        this.titleImage = Image.createImage("/ui/title.png");
      }
      if (this.arrowImage == null) {
        this.arrowImage = Image.createImage("/ui/arrow.png");
      }
      if (this.lineImage == null) {
        this.lineImage = Image.createImage("/ui/line.png");
      }
      if (this.scoreImage == null) {
        this.scoreImage = Image.createImage("/ui/score.png");
      }
      if (this.backImage == null) {
        this.backImage = Image.createImage("/ui/back.png");
      }
      if (this.leftArrowImage == null) {
        this.leftArrowImage = Image.createImage("/ui/leftarrow.png");
      }
      if (this.larrowImage == null) {
        this.larrowImage = Image.createImage("/ui/larrow.png");
      }
      if (this.rarrowImage == null) {
        this.rarrowImage = Image.createImage("/ui/rarrow.png");
      }
      if (this.anyKeyImage == null) {
        this.anyKeyImage = Image.createImage("/ui/anykey.png");
        return;
      }
    } catch (IOException e) {
      System.out.println("\u8d44\u6e90\u52a0\u8f7d\u6709\u95ee\u9898 .menu");
    }
  }

  /**
   * Loads the story images, skipping any already held; the last comes from the barrier folder and
   * is drawn as the fourth falling object. The first IOException ends the loads, leaving the later
   * fields null.
   */
  public final void loadFlashImages() {
    try {
      if (this.flashStart1Image == null) {
        this.flashStart1Image = Image.createImage("/flash/start1.png");
      }
      if (this.flashStart21Image == null) {
        this.flashStart21Image = Image.createImage("/flash/start21.png");
      }
      if (this.flashStart22Image == null) {
        this.flashStart22Image = Image.createImage("/flash/start22.png");
      }
      if (this.flashStart3Image == null) {
        this.flashStart3Image = Image.createImage("/flash/start3.png");
      }
      if (this.flashFallingImage == null) {
        this.flashFallingImage = Image.createImage("/flash/falling.png");
      }
      if (this.flashShelfImage == null) {
        this.flashShelfImage = Image.createImage("/flash/shelf.png");
      }
      if (this.flashCardImage == null) {
        this.flashCardImage = Image.createImage("/flash/card.png");
      }
      if (this.flashFrameImage == null) {
        this.flashFrameImage = Image.createImage("/flash/frame.png");
      }
      if (this.flashGreenImage == null) {
        this.flashGreenImage = Image.createImage("/flash/green.png");
      }
      if (this.flashBookImage == null) {
        this.flashBookImage = Image.createImage("/flash/book.png");
      }
      if (this.flashBarImage == null) {
        this.flashBarImage = Image.createImage("/flash/bar.png");
      }
      if (this.flashHeartImage == null) {
        this.flashHeartImage = Image.createImage("/flash/heart.png");
      }
      if (this.flashYellowImage == null) {
        this.flashYellowImage = Image.createImage("/flash/yellow.png");
      }
      if (this.flashBarrierImage == null) {
        this.flashBarrierImage = Image.createImage("/barrier/l4/up.png");
        return;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Called by the platform when the canvas becomes visible, to resume the music. Any exception is
   * swallowed, including the NullPointerException thrown when no player exists yet.
   */
  protected final void showNotify() {
    if (musicEnabled) {
      try {
        musicPlayer.start();
        System.out.println("showNotify............");
      } catch (Exception e) {
        ;
      }
    }
  }

  /**
   * Called when the canvas is hidden and stops the music; exceptions are swallowed as in
   * showNotify.
   */
  protected final void hideNotify() {
    if (musicEnabled) {
      try {
        musicPlayer.stop();
      } catch (Exception e) {
        ;
      }
    }
  }

  /**
   * Draws one story page, chosen by the first true flag, then the two-line text box at the bottom.
   * run calls it each state-6 frame until exitRequested is set.
   */
  private void paintIntro(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    if (showStart1) {
      g.drawImage(flashStart1Image,
          (screenWidth - flashStart1Image.getWidth()) / 2,
          (screenHeight - flashStart1Image.getHeight()) / 2,
          Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, screenWidth, screenHeight);
    } else if (showStart2) {
      // keyPressed sets textLines when it changes page, so this split only runs if they are still
      // null.
      if (textLines == null) {
        textLines = TextResources.splitLines(TextResources.start2Text, 8);
      }
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(flashStart21Image,
          (screenWidth - flashStart21Image.getWidth()) / 2,
          (screenHeight - flashStart21Image.getHeight() - flashStart22Image.getHeight()) / 2,
          Graphics.TOP | Graphics.LEFT);
      g.drawImage(flashStart22Image,
          (screenWidth - flashStart22Image.getWidth()) / 2,
          (screenHeight - flashStart21Image.getHeight() - flashStart22Image.getHeight()) / 2 + flashStart21Image.getHeight() + 10,
          Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, screenWidth, screenHeight);
    } else if (showStart3) {
      if (textLines == null) {
        textLines = TextResources.splitLines(TextResources.start3Text, 8);
      }
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(flashStart3Image,
          (screenWidth - this.flashStart3Image.getWidth()) / 2, 50,
          Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, screenWidth, screenHeight);
    } else if (showFalling) {
      if (this.textLines == null) {
        this.textLines = TextResources.splitLines(TextResources.fallingText, 8);
      }

      g.setColor(0);
      // Clips drawing to y 10 through 264, so the animation stays clear of the text box below.
      g.setClip(0, 10, this.screenWidth, this.screenHeight - 65);
      g.setColor(26, 70, 70);
      g.fillRect((this.screenWidth - 107) / 2, 5, 107, 270);
      // Both shelf columns rise 4 pixels per frame. Once one passes -152 it is placed 143 below
      // the other, so the two leapfrog; for example, A at -152 with B at -2 jumps to 141.
      this.shelfScrollA -= 4;
      if (this.shelfScrollA <= -152) {
        this.shelfScrollA = this.shelfScrollB + 143;
      }

      this.shelfScrollB -= 4;
      if (this.shelfScrollB <= -152) {
        this.shelfScrollB = this.shelfScrollA + 143;
      }

      int i;
      // Each column stacks six shelf images 51 pixels apart; column A sits 5 pixels lower than its
      // offset.
      for (i = 0; i < 6; ++i) {
        g.drawImage(this.flashShelfImage, (this.screenWidth - this.flashShelfImage.getWidth()) / 2, 5 + this.shelfScrollA + i * 51, 20);
      }

      for (i = 0; i < 6; ++i) {
        g.drawImage(this.flashShelfImage, (this.screenWidth - this.flashShelfImage.getWidth()) / 2, this.shelfScrollB + i * 51, 20);
      }

      // Alternating frames move the jitter by -2 and +2, so over two frames it returns to where it
      // was.
      if (this.frameCounter++ % 2 == 0) {
        this.cardSwayX -= 2;
        this.cardSwayY += 2;
      } else {
        this.cardSwayX += 2;
        this.cardSwayY -= 2;
      }

      // Starting at 20, the first object wraps on its twelfth frame, since 20 - 72 = -52 is the
      // first value at or below -48.
      for (i = 0; i < this.fallingYs.length; ++i) {
        this.fallingYs[i] -= 6;
        if (this.fallingYs[i] <= -48) {
          this.fallingYs[i] = 270;
        }
      }

      g.drawImage(this.flashCardImage, (this.screenWidth - this.flashCardImage.getWidth()) / 2 + 25, this.fallingYs[0], 20);
      g.drawImage(this.flashFrameImage, (this.screenWidth - this.flashFrameImage.getWidth()) / 2 - 30, this.fallingYs[1], 20);
      g.drawImage(this.flashGreenImage, (this.screenWidth - this.flashGreenImage.getWidth()) / 2 + 20, this.fallingYs[2], 20);
      g.drawImage(this.flashBarrierImage, (this.screenWidth - this.flashBarrierImage.getWidth()) / 2 - 20, this.fallingYs[3], 20);
      g.drawImage(this.flashBookImage, (this.screenWidth - this.flashBookImage.getWidth()) / 2 - 10, this.fallingYs[4], 20);
      g.drawImage(this.flashHeartImage, (this.screenWidth - this.flashHeartImage.getWidth()) / 2 + 20, this.fallingYs[5], 20);
      g.drawImage(this.flashBarImage, (this.screenWidth - this.flashBarImage.getWidth()) / 2 - 30, this.fallingYs[6], 20);
      g.drawImage(this.flashYellowImage, (this.screenWidth - this.flashYellowImage.getWidth()) / 2 + 30, this.fallingYs[7], 20);
      // Drawn last so it sits over the shelves and the falling objects, centred with a 10-pixel
      // shift plus the jitter.
      g.drawImage(this.flashFallingImage, (this.screenWidth - this.flashFallingImage.getWidth()) / 2 + 10 + this.cardSwayX, (this.screenHeight - this.flashFallingImage.getHeight()) / 2 + this.cardSwayY, 20);
      g.setClip(0, 0, this.screenWidth, this.screenHeight);
    } else if (this.showEnd) {
      g.setColor(0);
      g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    g.setColor(255, 255, 255);
    // The hint string is drawn at the top left on every page except the falling one.
    if (!this.showFalling) {
      g.drawString("\u6309*\u952e\u8df3\u8fc7", 10, 10, 20);
    }

    // The text box takes the bottom 60 pixels, and the text is clipped to a 50-pixel band starting
    // 52 pixels above the bottom.
    TextResources.drawTextBox(g, 0, this.screenHeight - 60, 238, 58);
    g.setColor(255, 255, 255);
    g.setClip(0, this.screenHeight - 52, this.screenWidth, 50);
    g.drawImage(this.leftArrowImage, this.screenWidth - 15, this.screenHeight - 15, 20);
    if (this.textLines != null) {
      for (int i = this.lineIndex; i < this.lineIndex + 2; ++i) {
        g.drawString(this.textLines[i], 10, this.screenHeight - 52 + i * 23 + this.textScroll, 20);
      }
    }

    g.setClip(0, 0, this.screenWidth, this.screenHeight + 12);
  }

  /**
   * Synchronized on this canvas, the same lock run holds while it draws a frame.
   */
  public final synchronized void keyPressed(int keyCode) {
    if (screenState == stateStory) {
      if (keyCode == -5 || keyCode == -7 || keyCode == KEY_NUM5) {
        // Each advance key lifts the text by 40 and shows the next pair of lines. When the last
        // pair is already shown, it moves to the next page, resetting the scroll and index and
        // splitting that page's text at width 9. With 5 lines, lineIndex goes 0, 2, then min(3, 4)
        // = 3, and the next press changes page.
        if (showStart1) {
          this.textScroll -= 40;
          if (this.lineIndex == this.textLines.length - 2) {
            this.showStart1 = false;
            this.showStart2 = true;
            this.textScroll = 0;
            this.lineIndex = 0;
            this.textLines = TextResources.splitLines(TextResources.start2Text, 9);
            return;
          }

          this.lineIndex = Math.min(this.textLines.length - 2, this.lineIndex + 2);
        } else if (showStart2) {
          this.textScroll -= 40;
          if (this.lineIndex == this.textLines.length - 2) {
            this.showStart2 = false;
            this.showStart3 = true;
            this.textScroll = 0;
            this.lineIndex = 0;
            this.textLines = TextResources.splitLines(TextResources.start3Text, 9);
            return;
          }

          this.lineIndex = Math.min(this.textLines.length - 2, this.lineIndex + 2);
        } else if (showStart3) {
          this.textScroll -= 40;
          if (this.lineIndex == this.textLines.length - 2) {
            this.showStart3 = false;
            this.showFalling = true;
            this.textScroll = 0;
            this.lineIndex = 0;
            this.textLines = TextResources.splitLines(TextResources.fallingText, 9);
            return;
          }

          this.lineIndex = Math.min(this.textLines.length - 2, this.lineIndex + 2);
        } else if (showFalling) {
          this.textScroll -= 40;
          if (this.lineIndex == this.textLines.length - 2) {
            this.showFalling = false;
            this.showEnd = true;
            this.textScroll = 0;
            this.lineIndex = 0;
            this.textLines = TextResources.splitLines(TextResources.endText, 9);
            return;
          }

          this.lineIndex = Math.min(this.textLines.length - 2, this.lineIndex + 2);
        } else if (showEnd) {
          // On the last page, finishing the text sets exitRequested and clears every flag and
          // textLines; run then switches to loading.
          this.textScroll -= 40;
          if (this.lineIndex == this.textLines.length - 2) {
            this.exitRequested = true;
            this.textScroll = 0;
            this.lineIndex = 0;
            this.showEnd = false;
            this.textLines = null;
            return;
          }

          this.lineIndex = Math.min(this.textLines.length - 2, this.lineIndex + 2);
        }
      } else if (keyCode == KEY_STAR) {
        this.exitRequested = true;
      }
    }

    // The story branch only returns on page changes, so other story keys also run through this
    // chain. Its switches act only in states 2 to 5; the music toggles check only menuIndex.
    if (this.showAnyKeyPrompt && keyCode != 0) {
      this.showAnyKeyPrompt = false;
      screenState = stateMainMenu;
    } else if (keyCode == KEY_NUM8 || keyCode == -2) {
      switch (screenState) {
        case 2:
          ++this.menuIndex;
          if (this.menuIndex > 6) {
            this.menuIndex = 0;
          }
          break;
        case 3:
          System.out.println("0........'" + this.scrollY);
          this.scrollY -= 19;
          if (this.scrollY <= -248) {
            this.scrollY = -248;
          }
          break;
        case 4:
          this.scrollY -= 19;
          if (this.scrollY <= -114) {
            this.scrollY = -114;
          }
      }
    } else if (keyCode == KEY_NUM2 || keyCode == -1) {
      // Up: the menu cursor wraps from 0 to 6. On help and about the text scrolls back down, never
      // past 0.
      switch (screenState) {
        case 2:
          --this.menuIndex;
          if (this.menuIndex < 0) {
            this.menuIndex = 6;
          }
          break;
        case 3:
        case 4:
          this.scrollY += 19;
          System.out.println("00000000000");
          if (this.scrollY >= 0) {
            this.scrollY = 0;
          }
      }
    } else if (keyCode == -7 || keyCode == -5 || keyCode == KEY_NUM5) {
      switch (screenState) {
        case 2:
          SaveData saveFile;
          switch (this.menuIndex) {
            case 0:
              // keyPressed holds this canvas's lock, which the run loop takes for each frame's
              // drawing, so no frame is half drawn while the menu images below are set to null.
              // State 0 has no case in the run loop.
              screenState = 0;
              this.releaseImages();
              this.flushGraphics();
              this.gameCanvas = null;
              System.gc();
              // The menu images are dropped and garbage collection is requested before the story
              // images load, so the two sets are not loaded side by side.
              this.loadFlashImages();
              this.textLines = TextResources.splitLines(TextResources.start1Text, 9);
              screenState = stateStory;
              break;
            case 1:
              // With a save, the stored level is read and the story is skipped: state 6 with
              // exitRequested set sends the next frame straight to loading, without painting a
              // page. Without a save, the cursor jumps to entry 0.
              if (this.hasSave) {
                this.saveData.load();
                this.savedProgress = this.saveData.getLevel();
                this.flushGraphics();
                screenState = stateStory;
                this.exitRequested = true;
                this.textLines = TextResources.splitLines(TextResources.start1Text, 9);
                this.releaseImages();
                this.gameCanvas = null;
                this.saveData = null;
              } else {
                this.menuIndex = 0;
              }
              break;
            case 2:
              screenState = stateHelp;
              this.scrollY = 0;
              break;
            case 3:
              // State 5 draws the static SaveData.highScores, so a fresh SaveData is loaded before
              // the page is shown.
              screenState = stateHighScores;
              saveFile = new SaveData();
              saveFile.initialize();
              saveFile.load();
              break;
            case 4:
              screenState = stateAbout;
              this.scrollY = 0;
              break;
            case 5:
              break;
            // Exit writes the music setting, the stored level, and AliceActor's static health and
            // score; a stored level of 5 is written as 4. The player is then stopped, closed and
            // nulled, the loop is stopped and the midlet is asked to exit.
            case 6:
              saveFile = new SaveData();
              saveFile.initialize();
              saveFile.load();
              this.savedProgress = saveFile.getLevel();
              if (this.savedProgress == 5) {
                saveFile.save(musicEnabled, this.savedProgress - 1, AliceActor.health, AliceActor.score);
              } else {
                saveFile.save(musicEnabled, this.savedProgress, AliceActor.health, AliceActor.score);
              }
              if (musicPlayer != null) {
                try {
                  musicPlayer.stop();
                } catch (MediaException e) {
                  e.printStackTrace();
                }
                musicPlayer.close();
                musicPlayer = null;
              }
              this.running = false;
              midlet.exitGame();
          }
          break;
        default:
          return;
      }
    } else if (keyCode == -6) {
      switch (screenState) {
        case 3:
        case 4:
        case 5:
          screenState = stateMainMenu;
      }
    } else if ((keyCode == -3 || keyCode == KEY_NUM4) && this.menuIndex == 5) {
      if (!musicEnabled) {
        musicEnabled = true;
        try {
          musicPlayer.start();
        } catch (MediaException e) {
          e.printStackTrace();
        }
      }
    } else if ((keyCode == -4 || keyCode == KEY_NUM6) && this.menuIndex == 5 && musicEnabled) {
      musicEnabled = false;
      try {
        musicPlayer.stop();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Drops the menu images so they can be collected, and expects prepareMenu to have built the
   * arrays. The left arrow and the two music arrows are kept because the story pages still draw
   * the left arrow; run drops those three when the story ends.
   */
  private void releaseImages() {
    this.bgImage = null;
    this.bgImage2 = null;
    this.titleImage = null;
    this.fontImage = null;
    this.lineImage = null;
    for (int i = 0; i < this.menuItemImages.length; ++i) {
      this.menuItemImages[i] = null;
    }
    this.menuItemImages = null;
    for (int i = 0; i < this.selectedItemImages.length; ++i) {
      this.selectedItemImages[i] = null;
    }
    this.selectedItemImages = null;
    this.arrowImage = null;
    this.arrowSprite = null;
    for (int i = 0; i < scoreDigitImages.length; ++i) {
      scoreDigitImages[i] = null;
    }

    this.scoreImage = null;
    this.backImage = null;
    this.anyKeyImage = null;
    this.gameThread = null;
  }

  /**
   * Creates the shared player if needed, then starts it, but only when music is enabled.
   */
  public final void resumeMusic() {
    if (musicEnabled) {
      this.loadMusic();
      try {
        musicPlayer.start();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds the shared player once from the menu MIDI resource. A loop count of -1 makes it repeat
   * indefinitely, and prefetch acquires its resources ahead of start.
   */
  public final void loadMusic() {
    if (musicPlayer == null) {
      try {
        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/music/menu.mid"), "audio/midi");
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("\u97f3\u4e50\u6709\u95ee\u9898\u3002\u3002");
      }

      musicPlayer.setLoopCount(-1);
      try {
        musicPlayer.prefetch();
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("\u97f3\u4e50\u6709\u95ee\u9898\u3002\u3002");
      }
    }
  }

  /**
   * Each pass clears the screen, draws one frame for screenState under the canvas lock, flushes,
   * then sleeps 80 ms, about 12 frames a second. The loop ends when running is cleared, either by
   * the handover or by the exit entry.
   */
  public final void run() {
    this.graphics = this.getGraphics();
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

    while (this.running) {
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      synchronized (this) {
        switch (screenState) {
          case 1:
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            this.graphics.drawImage(this.bgImage, 0, 0, 20);
            this.graphics.drawImage(this.titleImage, 5, 117, 20);

            if (this.showAnyKeyPrompt) {
              // The prompt is drawn on one frame in five, so it flashes roughly every 400 ms.
              if (frameCounter++ % 5 == 0) {
                this.graphics.drawImage(this.anyKeyImage, (this.screenWidth - this.anyKeyImage.getWidth()) / 2, this.screenHeight / 2 + 40, 20);
              }
            }
            break;
          case 2:
            this.graphics.setColor(0);
            this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

            // Eight tiles 32 pixels apart cover 256 pixels, which is more than the 240-pixel
            // width.
            for (int i = 0; i < 8; ++i) {
              this.graphics.drawImage(this.bgImage2, i << 5, 0, 20);
            }

            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 67, 20);
            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 234, 20);

            // Label 0 is the heading at y 50, and labels 1 to 7 sit at y = 65 + 20 * i. The row
            // equal to menuIndex + 1 uses the highlighted image; with menuIndex 2, row 3 at y 125
            // is highlighted and the cursor sits at 129.
            for (int i = 0; i < this.menuItemImages.length - 2; ++i) {
              if (i == 0) {
                this.graphics.drawImage(this.menuItemImages[i], (this.screenWidth - this.lineImage.getWidth()) / 2, 50, 20);
              } else if (i == this.menuIndex + 1) {
                this.graphics.drawImage(this.selectedItemImages[this.menuIndex], (this.screenWidth - this.selectedItemImages[this.menuIndex].getWidth()) / 2, 65 + i * 20, 20);
              } else {
                this.graphics.drawImage(this.menuItemImages[i], (this.screenWidth - this.menuItemImages[i].getWidth()) / 2, 65 + i * 20, 20);
              }
            }

            if (musicEnabled) {
              // The on or off cell and its arrow sit beside row 6, the music row at y 185, which
              // is menuIndex 5.
              this.graphics.drawImage(this.menuItemImages[8], (this.screenWidth - this.menuItemImages[6].getWidth()) / 2 + 56, 185, 20);
              this.graphics.drawImage(this.larrowImage, (this.screenWidth - this.menuItemImages[6].getWidth()) / 2 + 75, 188, 20);
            } else {
              this.graphics.drawImage(this.menuItemImages[9], (this.screenWidth - this.menuItemImages[6].getWidth()) / 2 + 56, 185, 20);
              this.graphics.drawImage(this.rarrowImage, (this.screenWidth - this.menuItemImages[6].getWidth()) / 2 + 75, 188, 20);
            }

            this.arrowSprite.setPosition(this.cursorX, this.cursorY + 24 + this.menuIndex * 20);
            this.arrowSprite.paint(this.graphics);
            this.arrowSprite.nextFrame();
            break;
          case 3:
            this.graphics.setFont(TextResources.font);
            for (int i = 0; i < 8; ++i) {
              this.graphics.drawImage(this.bgImage2, i << 5, 0, 20);
            }

            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 60, 20);
            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 250, 20);
            this.graphics.drawImage(this.menuItemImages[3], (this.screenWidth - this.lineImage.getWidth()) / 2, 43, 20);
            this.graphics.drawImage(this.leftArrowImage, this.screenWidth - 25, 232, 20);
            // Clips the scrolled text to the window from y 70 to 230, between the two divider
            // lines.
            this.graphics.setClip(30, 70, 210, 161);
            this.graphics.setColor(255, 255, 255);

            for (int line = 0; line < TextResources.helpLines.length; ++line) {
              this.graphics.drawString(TextResources.helpLines[line], 40, 70 + line * 23 + this.scrollY, 0);
            }

            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.graphics.drawImage(this.backImage, 5, this.getHeight() - 26, 20);
            break;
          case 4:
            this.graphics.setFont(TextResources.font);
            for (int i = 0; i < 8; ++i) {
              this.graphics.drawImage(this.bgImage2, i << 5, 0, 20);
            }

            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 60, 20);
            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 250, 20);
            this.graphics.drawImage(this.menuItemImages[5], (this.screenWidth - this.lineImage.getWidth()) / 2, 43, 20);
            this.graphics.drawImage(this.leftArrowImage, this.screenWidth - 25, 232, 20);
            this.graphics.setClip(30, 70, 210, 161);
            this.graphics.setColor(255, 255, 255);

            for (int line = 0; line < TextResources.aboutLines.length; ++line) {
              this.graphics.drawString(TextResources.aboutLines[line], 40, 70 + line * 23 + this.scrollY, 0);
            }

            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.graphics.drawImage(this.backImage, 5, this.getHeight() - 26, 20);
            break;
          case 5:
            this.graphics.setFont(TextResources.font);
            for (int i = 0; i < 8; ++i) {
              this.graphics.drawImage(this.bgImage2, i << 5, 0, 20);
            }

            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 60, 20);
            this.graphics.drawImage(this.lineImage, (this.screenWidth - this.lineImage.getWidth()) / 2, 252, 20);
            this.graphics.drawImage(this.menuItemImages[4], (this.screenWidth - this.lineImage.getWidth()) / 2, 43, 20);
            this.graphics.setClip(30, 80, 210, 200);
            this.graphics.setColor(255, 255, 255);

            // Ranks 1 to 5 are listed on the left and the five stored scores on the right, in
            // 30-pixel rows.
            for (int i = 1; i < 6; ++i) {
              this.graphics.drawString(String.valueOf(i), 51, 93 + (i - 1) * 30, 20);
            }

            for (int i = 0; i < 5; ++i) {
              this.graphics.drawString(String.valueOf(SaveData.highScores[i]), 150, 90 + i * 30, 20);
            }

            this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            this.graphics.drawImage(this.backImage, 5, this.getHeight() - 26, 20);
            break;
          case 6:
            // Once exitRequested is seen, this single frame closes the menu music, drops every
            // story image and the three arrows, loads the loading-screen images and switches to
            // state 7.
            if (!this.exitRequested) {
              this.paintIntro(this.graphics);
            }
            if (this.exitRequested) {
              if (musicPlayer != null) {
                try {
                  musicPlayer.stop();
                } catch (MediaException e) {
                  e.printStackTrace();
                }
                musicPlayer.close();
                musicPlayer = null;
              }
              screenState = stateGame;

              this.flashStart1Image = null;
              this.flashStart21Image = null;
              this.flashStart22Image = null;
              this.flashStart3Image = null;
              this.flashFallingImage = null;
              this.flashShelfImage = null;
              this.flashCardImage = null;
              this.flashFrameImage = null;
              this.flashGreenImage = null;
              this.flashBookImage = null;
              this.flashBarImage = null;
              this.flashHeartImage = null;
              this.flashYellowImage = null;
              this.flashBarrierImage = null;
              this.leftArrowImage = null;
              this.larrowImage = null;
              this.rarrowImage = null;
              LoadingScreen.loadImages();
              this.exitRequested = false;
            }
            break;
          case 7:
            ++this.loadingFrame;
            LoadingScreen.drawProgress(this.graphics, this.loadingFrame);

            // loadingFrame counts frames and stops at 18. The heavy loads run on frames 2, 4, 9, 13
            // and 16, one per frame, so the progress bar is redrawn between them. The game canvas
            // must exist (frame 2) before any later step uses it.
            if (this.loadingFrame >= 18) {
              this.loadingFrame = 18;
            }
            if (this.loadingFrame == 2) {
              this.gameCanvas = new AliceCanvas(this.midlet);
              if (this.savedProgress >= 1) {
                this.gameCanvas.level = this.savedProgress;
              }
            } else if (this.loadingFrame == 4) {
              this.gameCanvas.loadActor();
            } else if (this.loadingFrame == 9) {
              this.gameCanvas.startScene();
            } else if (this.loadingFrame == 13) {
              this.gameCanvas.loadHudImages();
            } else if (this.loadingFrame == 16) {
              this.gameCanvas.loadResultImages();
              this.gameCanvas.loadMusic();
            } else if (this.loadingFrame == 18 && !this.slideDone) {
              // After frame 18, the transition moves 10 pixels per frame until slideX reaches 240,
              // which takes 24 frames.
              this.slideX += 10;
              if (this.slideX >= this.screenWidth) {
                this.slideDone = true;
              }
              this.gameCanvas.actor.paintTransition(this.graphics, this.slideX, this.slideY);
            }
            if (this.slideDone) {
              // Once the slide ends, the level title is drawn every frame until the handover.
              LoadingScreen.drawLevelTitle(this.graphics, this.gameCanvas.level);
            }
            // The handover runs once LoadingScreen.titleFrames equals 10. The counter is reset to
            // 0 here so the next loading screen starts from zero.
            if (LoadingScreen.titleFrames == 10) {
              this.transitionDone = true;
              LoadingScreen.titleFrames = 0;
            }

            if (this.transitionDone) {
              // Puts the static title positions back to their starting values for the next loading
              // screen.
              LoadingScreen.titleX = 240;
              LoadingScreen.subtitleX = -120;
              // Clearing running ends this loop after the current frame is flushed. Both midlet and
              // gameCanvas are dropped after the display switch, so this canvas keeps no reference to
              // the game.
              this.running = false;
              this.gameThread = null;
              LoadingScreen.releaseImages();
              // The player starts at x -32, just off the left edge, at the same y the slide used.
              this.gameCanvas.actor.player.setPosition(-32, 148);
              this.gameCanvas.startMusic();
              this.gameCanvas.startLoop();
              Display.getDisplay(this.midlet).setCurrent(this.gameCanvas);
              this.midlet = null;
              this.gameCanvas = null;
            }
        }
      }

      // Flushes outside the lock, including the last frame drawn before the loop ends.
      this.flushGraphics();
      try {
        Thread.sleep(80L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

  }
}
