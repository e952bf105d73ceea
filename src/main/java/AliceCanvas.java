/*
 * Runs the game's frame loop on its own thread and draws every frame into the GameCanvas buffer.
 * What it draws depends on the shared static state: play, pause menu, help page, game over or
 * level end, plus two more codes that force a game over or show the intro page. keyPressed only
 * records the latest key code, and each frame reads lastKey, acts on it and clears it, so at most
 * one press per frame counts. The loop paints the HUD, scene and actor without null checks, so
 * loadHudImages, loadResultImages, loadActor and startScene must have run before the frames that
 * use them. A finished level passes through a result screen and a staged reload of the next level,
 * while game over or finishing the fourth level saves the score, frees the resources and ends the
 * loop; frames are paced to at least 80 ms.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Holds every screen of a running game in one canvas; most image fields are loaded lazily, nulled
 * once a sprite or slice holds their pixels, and nulled again by the exit sequence.
 */
public final class AliceCanvas extends GameCanvas implements Runnable {
    /**
     * Loop flag for run; only the exit sequence clears it.
     */
    private boolean running;
    private Image bgImage;
    private Image lineImage;
    private Image scoreImage;
    public static Sprite scoreSprite;
    private Image[] rateImages;
    private Image percentImage;
    private Image anyKeyImage;
    /**
     * Frames shown so far on the result screen; it is reset to 0 when a key dismisses it.
     */
    private int drawStep;
    private Image starImage;
    private Graphics graphics;
    private AliceMidlet midlet;
    private LevelScene scene;
    private Thread thread;
    private Image runImage;
    public AliceActor actor;
    /**
     * Minimum length of one frame in milliseconds; run sleeps away the part a frame did not use,
     * capping the loop at 12.5 frames per second.
     */
    private int frameDelay = 80;
    private long frameStart;
    private long frameEnd;
    private long frameTime;
    /**
     * Frames spent in normal play since it was last reset; the level 1 and level 3 exit checks
     * need more than 930 of them, which at 80 ms per frame is at least 74.4 seconds.
     */
    public static int frameCounter;
    /**
     * Latest key code from keyPressed; zero means no pending key, and run clears it once the
     * branch it reaches has acted on it.
     */
    private int lastKey;
    public int level = 1;
    private Image bottomImage;
    private Image mapImage;
    private Image aliceImage;
    /**
     * Pixels already taken off the health bar during the hurt animation, counting up to 12.
     */
    private int barAnimStep;
    private Image numImage;
    private Sprite numSprite;
    private Image headImage;
    private Image leftLine;
    private Image rightLine;
    private Image bottomLine;
    private Image arrowImage;
    /**
     * Score digits for the HUD, lowest digit first; -1 marks an empty slot, and the 0 preset in
     * slot 0 lets a zero score still show one digit.
     */
    private int[] displayDigits = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Score digits for the result screen, filled by setPendingDigits in the same layout as
     * displayDigits.
     */
    private int[] pendingDigits = { 0, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    private Image frameImage;
    private Image bigFrameImage;
    private Image fontImage;
    private Image[] fontGlyphs;
    private Image arrowSheet;
    private Sprite arrowSprite;
    private int[] arrowFrames = { 0, 1, 2 };
    /**
     * Base position of the pause menu arrow; it is drawn at menuX + 30 and menuY + 30 per item, so
     * item 2 sits at (74, 137).
     */
    private int menuX = 44;
    private int menuY = 77;
    private Image backImage;
    /**
     * Selected pause menu item, kept between 0 and 3: 0 resumes, 1 is the music switch, 2 opens
     * help and 3 ends the game.
     */
    private int menuIndex;
    public static Player bgm;
    /**
     * Vertical offset of the help text, moved in steps of 23 (one help line) between 0 and -230.
     */
    private int scrollY;
    private Image failFontImage;
    private Sprite failFaceSprite;
    private Image failFaceImage;
    private int[] faceFrames = { 0, 1 };
    private Image winFontImage;
    private Sprite winFaceSprite;
    private Image winFaceImage;
    private Image rateSheet;
    /**
     * Number of digits the current drawHud call wrote into displayDigits; set back to 0 at the end
     * of each call.
     */
    private int displayDigitCount;
    private int pendingDigitCount;
    /**
     * Current screen, read and written by run, handleMenuKey and handleStoryKey. It is static, so
     * the constructor resets it for each new canvas. The named codes below are 1 to 5, and run
     * also handles 98 and 99.
     */
    public static int state = 1;
    /**
     * Codes for play, pause menu, help page, game over and level end, matching the case labels 1
     * to 5 in run and handleMenuKey.
     */
    private static int statePlay = 1;
    private static int statePause = 2;
    private static int stateHelp = 3;
    private static int stateGameOver = 4;
    private static int stateEnd = 5;
    private int stateTicks;
    /**
     * Set by hideNotify when the canvas is hidden. While it is true, run skips the state machine
     * and shows either the resume prompt or the actor's effects.
     */
    public static boolean suspended;
    /**
     * Frame counter shared by the level transition, which caps it at 18, and the exit sequence,
     * which counts it to 18; each resets it to 0 when it finishes.
     */
    private int stepCounter;
    private boolean transitionDone;
    /**
     * Horizontal position of the transition animation, advanced 10 pixels per frame until it
     * reaches the canvas width; slideY is its fixed vertical position.
     */
    private int slideX;
    private int slideY = 115;
    /**
     * Health times 10, set whenever a result screen is prepared; health 10 gives 100.
     */
    private int healthPercent;
    private int starCount;
    private boolean resultPending;
    private Image endAliceImage;
    private Sprite endAliceSprite;
    private int[] endFrames = { 0, 1, 2 };
    private Image endBgImage;
    private Image endFontImage;
    private Image endShadowImage;
    private int endTicks;
    private boolean endPhaseA;
    private boolean endPhaseB;
    /**
     * Vertical scroll of the ending text, lowered by 44 (two 22-pixel lines) per page so the pair
     * of lines shown stays in the same place in the text box.
     */
    private int textOffset;
    /**
     * Index of the first of the two story lines shown, moved two at a time and capped at
     * textLines.length - 2.
     */
    private int textLine;
    /**
     * True while the ending pictures and their story text are showing after the final result
     * screen.
     */
    private boolean endScreen;
    private String[] textLines;
    /**
     * Same role as textOffset, but for the intro and boss story boxes drawn during play.
     */
    private int scrollOffset;
    /**
     * These flags select the story box shown during play: the intro on level 1, or the two boss
     * texts on level 4; handleStoryKey moves from one box to the next.
     */
    private boolean introActive;
    private boolean bossDefeatedActive;
    private boolean afterBossActive;
    /**
     * Static instance that takes key presses in state 99, while painting for that state goes
     * through the static IntroScreen.paint.
     */
    private static IntroScreen introScreen = new IntroScreen();

    /**
     * Resets the static state left by a previous canvas, since state, frameCounter and suspended
     * outlive any one instance. Passing false to GameCanvas keeps key events coming to keyPressed.
     * The buffer Graphics is taken once here and used for every frame.
     */
    public AliceCanvas(AliceMidlet midlet) {
        super(false);
        setFullScreenMode(true);
        state = statePlay;
        frameCounter = 0;
        suspended = false;
        midlet.paused = false;
        graphics = getGraphics();
        if (this.midlet == null) {
            this.midlet = midlet;
        }
    }

    /**
     * Creates the player if needed, then starts it only when MainCanvas.musicEnabled is set.
     */
    public final void startMusic() {
        loadMusic();
        if (MainCanvas.musicEnabled) {
            try {
                bgm.start();
            } catch (MediaException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Marks the loop as running and starts run on a thread that is created only once; a Java
     * Thread can be started only once, so this is meant to be called once per canvas.
     */
    public final void startLoop() {
        running = true;
        if (thread == null) {
            thread = new Thread(this);
        }
        thread.start();
    }

    /**
     * Loads the running sprite sheet, collects garbage and pauses half a second before building
     * the actor, which is created only once per canvas.
     */
    public final void loadActor() {
        try {
            if (runImage == null) {
                runImage = Image.createImage("/alice/run.png");
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
        System.gc();
        try {
            Thread.sleep(500L);
        } catch (InterruptedException err) {
            err.printStackTrace();
        }
        if (actor == null) {
            actor = new AliceActor(runImage, level);
        }
        // The canvas drops its own reference once the actor has been built with the sheet.
        runImage = null;
    }

    /**
     * Replaces the current scene with one for the current level, unloading the old scene first.
     */
    public final void startScene() {
        if (scene != null) {
            scene.unloadScene();
            scene = null;
        }
        scene = new LevelScene(level);
        // Level 1 begins with the intro story box; run shows it in place of normal play while
        // introActive is true.
        if (level == 1) {
            introActive = true;
            textLines = TextResources.splitLines(TextResources.storyIntro, 8);
        }
    }

    /**
     * Creates the menu MIDI player only once. A loop count of -1 repeats it without end, and
     * prefetching readies it so that start responds quickly.
     */
    public final void loadMusic() {
        if (bgm == null) {
            try {
                bgm = Manager.createPlayer(getClass().getResourceAsStream("/music/menu.mid"), "audio/midi");
            } catch (Exception ignored) {
            }
            bgm.setLoopCount(-1);
            try {
                bgm.prefetch();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads each HUD image only if it is missing, so repeated calls load nothing new.
     */
    public final void loadHudImages() {
        try {
            if (bottomImage == null) {
                bottomImage = Image.createImage("/ui/bottom.png");
            }
            if (mapImage == null) {
                mapImage = Image.createImage("/ui/map.png");
            }
            if (aliceImage == null) {
                aliceImage = Image.createImage("/ui/alicex.png");
            }
            if (numImage == null) {
                numImage = Image.createImage("/ui/num.png");
            }
            if (headImage == null) {
                headImage = Image.createImage("/ui/head.png");
            }
            if (leftLine == null) {
                leftLine = Image.createImage("/ui/lline.png");
            }
            if (rightLine == null) {
                rightLine = Image.createImage("/ui/rline.png");
            }
            if (bottomLine == null) {
                bottomLine = Image.createImage("/ui/bline.png");
            }
            if (arrowImage == null) {
                arrowImage = Image.createImage("/ui/leftarrow.png");
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
        // The number strip holds ten equal-width frames, one per digit, so frame n draws digit n;
        // the strip image is dropped after the sprite takes it.
        numSprite = new Sprite(numImage, numImage.getWidth() / 10, numImage.getHeight());
        numImage = null;
    }

    /**
     * Loads the result and game-over artwork once, guarded by the face sprites; after slicing, the
     * source sheets are dropped and only the sprites and slices are kept.
     */
    public final void loadResultImages() {
        if (winFaceSprite == null && failFaceSprite == null) {
            try {
                failFontImage = Image.createImage("/ui/failfont.png");
                failFaceImage = Image.createImage("/ui/failface.png");
                winFontImage = Image.createImage("/ui/winfont.png");
                winFaceImage = Image.createImage("/ui/winface.png");
                rateSheet = Image.createImage("/ui/rate.png");
                bgImage = Image.createImage("/ui/bg2.png");
                lineImage = Image.createImage("/ui/line.png");
                scoreImage = Image.createImage("/ui/score.png");
                percentImage = Image.createImage("/ui/percent.png");
                starImage = Image.createImage("/ui/star.png");
                anyKeyImage = Image.createImage("/ui/anykey.png");
            } catch (IOException err) {
                err.printStackTrace();
            }
            // Both faces animate through a two-frame sequence, with frames of 25 by 24 and 21 by
            // 22 pixels.
            failFaceSprite = new Sprite(failFaceImage, 25, 24);
            failFaceSprite.setFrameSequence(faceFrames);
            winFaceSprite = new Sprite(winFaceImage, 21, 22);
            winFaceSprite.setFrameSequence(faceFrames);
            // Four 13-pixel rows are cut from the rate sheet at y 0, 13, 26 and 39, each with its
            // own width; row 0 is drawn at the top of the result screen, and rows 1 to 3 at y 100,
            // 130 and 160, level with the score, the health percentage and the stars.
            rateImages = new Image[4];
            rateImages[0] = Image.createImage(rateSheet, 0, 0, 49, 13, Sprite.TRANS_NONE);
            rateImages[1] = Image.createImage(rateSheet, 0, 13, 33, 13, Sprite.TRANS_NONE);
            rateImages[2] = Image.createImage(rateSheet, 0, 26, 68, 13, Sprite.TRANS_NONE);
            rateImages[3] = Image.createImage(rateSheet, 0, 39, 33, 13, Sprite.TRANS_NONE);
            // Ten equal frames, one per digit, as with the HUD number strip.
            scoreSprite = new Sprite(scoreImage, scoreImage.getWidth() / 10, scoreImage.getHeight());
            failFaceImage = null;
            winFaceImage = null;
            scoreImage = null;
            rateSheet = null;
        }
    }

    /**
     * Paints the HUD frame, the health bar and the score over the scene. It also completes the
     * health loss: the hurt animation advances and health drops only while this method is being
     * called each frame.
     */
    private void drawHud(Graphics graphics) {
        graphics.drawImage(mapImage, 0, 0, 20);
        graphics.drawImage(bottomImage, 0, getHeight() - bottomImage.getHeight(), 20);
        graphics.drawImage(headImage, getWidth() - headImage.getWidth() - 2, getHeight() - headImage.getHeight() - 2, 20);
        graphics.drawImage(leftLine, 0, 0, 20);
        graphics.drawImage(rightLine, getWidth() - 2, 0, 20);
        graphics.drawImage(bottomLine, 0, 4, 20);
        graphics.drawImage(bottomLine, 0, 50, 20);
        graphics.drawImage(aliceImage, 30, 24, 20);
        graphics.drawImage(bottomLine, 0, getHeight() - bottomLine.getHeight(), 20);
        graphics.drawImage(arrowImage, getWidth() - 9, getHeight() - arrowImage.getHeight() - 4, 20);
        graphics.setColor(246, 81, 81);
        // Health bar; when hurt, it shrinks over 12 frames before one point is taken off
        if (actor.collisionFlag) {
            // Each hurt frame shortens the bar by one more pixel. With health 10 the bar goes from
            // 149 down to 138 pixels over 12 frames, then health drops to 9 and the bar is drawn
            // at 135.
            barAnimStep++;
            graphics.fillRect(42, getHeight() - bottomImage.getHeight() + 22, AliceActor.health * 15 - barAnimStep, 3);
            if (barAnimStep == 12) {
                actor.collisionFlag = false;
                barAnimStep = 0;
                AliceActor.health--;
            }
        } else {
            graphics.fillRect(42, getHeight() - bottomImage.getHeight() + 22, AliceActor.health * 15, 3);
        }
        // Splits the score into digits, lowest first; a score of 0 skips the loop and leaves the
        // preset 0 in slot 0 to be drawn.
        int points = AliceActor.score;
        while (points != 0) {
            displayDigits[displayDigitCount] = points % 10;
            points /= 10;
            displayDigitCount++;
        }
        // Draws from the highest slot down, so the most significant digit is leftmost: for a score
        // of 305, the digits 3, 0 and 5 land at x 112, 116 and 120.
        for (int idx = displayDigits.length - 1; idx >= 0; idx--) {
            if (displayDigits[idx] != -1) {
                numSprite.setPosition(114 + (displayDigitCount << 1) - idx * 4,
                        getHeight() - bottomImage.getHeight() + 33);
                numSprite.setFrame(displayDigits[idx]);
                numSprite.paint(graphics);
            }
        }
        // Reset so the next frame counts the digits afresh.
        displayDigitCount = 0;
    }

    /**
     * Only records the key; run acts on it on its next frame, so a press made between frames
     * replaces any earlier unread one.
     */
    public final void keyPressed(int keyCode) {
        this.lastKey = keyCode;
    }

    // Advances the story text boxes on the fire keys or the right soft key
    private void handleStoryKey(int key) {
        // Each press shows the next two lines: the line index moves by two and the offset by -44,
        // so the drawn pair stays in place in the box. When the last pair is already showing, the
        // press ends that text instead. The ending runs phase A, then phase B. During play, the
        // intro simply ends, while the boss-defeated text leads to the after-boss text, whose end
        // finishes the level.
        if (key == KEY_NUM5 || key == -5 || key == -7) {
            // Ending phase A runs only while introActive is false; when its last pair is showing,
            // phase B starts with the epilogue from its first line.
            if (!introActive && endPhaseA) {
                textOffset -= 44;
                if (textLine == textLines.length - 2) {
                    endPhaseA = false;
                    endPhaseB = true;
                    textOffset = 0;
                    textLine = 0;
                    textLines = TextResources.splitLines(TextResources.storyEpilogue, 8);
                    return;
                }
                // The clamp keeps two lines in range: with 5 lines the index goes 0, 2, 3, and the
                // next press at 3 ends the text.
                textLine = Math.min(textLines.length - 2, textLine + 2);
            } else if (endPhaseB) {
                textOffset -= 44;
                if (textLine == textLines.length - 2) {
                    endPhaseB = false;
                    textOffset = 0;
                    textLine = 0;
                    textLines = null;
                    scrollOffset = 0;
                    endScreen = false;
                    return;
                }
                textLine = Math.min(textLines.length - 2, textLine + 2);
            }
            if (introActive) {
                scrollOffset -= 44;
                if (textLine == textLines.length - 2) {
                    introActive = false;
                    scrollOffset = 0;
                    textLine = 0;
                    textLines = null;
                    return;
                }
                textLine = Math.min(textLines.length - 2, textLine + 2);
            }
            // Boss-defeated text; when it is done, it hands over to the after-boss text instead of
            // ending.
            if (bossDefeatedActive) {
                scrollOffset -= 44;
                if (textLine == textLines.length - 2) {
                    bossDefeatedActive = false;
                    afterBossActive = true;
                    scrollOffset = 0;
                    textLine = 0;
                    textLines = TextResources.splitLines(TextResources.storyAfterBoss, 8);
                    return;
                }
                textLine = Math.min(textLines.length - 2, textLine + 2);
            }
            // After-boss text; when it is done, the fourth level counts as finished, and this
            // performs the same result setup as a door exit.
            if (afterBossActive) {
                scrollOffset -= 44;
                if (textLine == textLines.length - 2) {
                    afterBossActive = false;
                    // Enters the level-end state and raises level to 5, which the result and exit
                    // branches of run treat as the game being finished.
                    state = stateEnd;
                    level++;
                    stateTicks = 0;
                    try {
                        if (endAliceImage == null) {
                            endAliceImage = Image.createImage("/flash/endalice.png");
                        }
                        if (endBgImage == null) {
                            endBgImage = Image.createImage("/flash/endbg.png");
                        }
                        if (endFontImage == null) {
                            endFontImage = Image.createImage("/flash/endfont.png");
                        }
                        if (endShadowImage == null) {
                            endShadowImage = Image.createImage("/flash/shadow.png");
                        }
                    } catch (IOException err) {
                        err.printStackTrace();
                    }
                    if (endAliceSprite == null) {
                        // The ending picture holds three frames stacked vertically, each a third
                        // of the image tall; it is placed against the right edge, 30 pixels above
                        // centre.
                        endAliceSprite = new Sprite(endAliceImage, endAliceImage.getWidth(),
                                endAliceImage.getHeight() / 3);
                    }
                    endAliceSprite.setFrameSequence(endFrames);
                    endAliceSprite.setPosition(getWidth() - endAliceSprite.getWidth(),
                            (getHeight() - endAliceSprite.getHeight()) / 2 - 30);
                    endAliceImage = null;
                    textLines = TextResources.splitLines(TextResources.storyEnding, 8);
                    // Also prepares the shared loading images and resets frameCounter. It stores
                    // health as a percentage (health 7 gives 70) and the score as digits, then
                    // raises resultPending so that run shows the result screen first.
                    LoadingScreen.loadImages();
                    frameCounter = 0;
                    healthPercent = AliceActor.health * 10;
                    setPendingDigits(AliceActor.score);
                    resultPending = true;
                    scrollOffset = 0;
                    textLine = 0;
                    return;
                }
                textLine = Math.min(textLines.length - 2, textLine + 2);
                System.out.println("1111114...");
            }
        }
    }

    // Key handling for the pause menu, the help page and the in-game menu shortcut
    private void handleMenuKey(int key) {
        // The right soft key only does something on the help page, where it returns to the pause
        // menu.
        if (key == -7) {
            switch (state) {
                case 1:
                    return;
                case 3:
                    state = statePause;
                    break;
                default:
                    break;
            }
            return;
        }
        // KEY_NUM8 (or -2) moves the pause cursor forward, wrapping from item 3 to 0; on the help
        // page it scrolls the text up by one 23-pixel line, stopping at -230.
        if (key == KEY_NUM8 || key == -2) {
            switch (state) {
                case 1:
                    return;
                case 2:
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 0;
                    }
                    return;
                case 3:
                    scrollY -= 23;
                    if (scrollY <= -230) {
                        scrollY = -230;
                    }
                    return;
                default:
                    break;
            }
            return;
        }
        // KEY_NUM2 (or -1) moves the cursor back, wrapping from 0 to 3; on the help page it
        // scrolls back toward 0.
        if (key == KEY_NUM2 || key == -1) {
            switch (state) {
                case 2:
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 3;
                    }
                    return;
                case 3:
                    scrollY += 23;
                    if (scrollY >= 0) {
                        scrollY = 0;
                    }
                    return;
                default:
                    break;
            }
            return;
        }
        // Menu item 1 toggles the music with left / right
        if ((key == -3 || key == KEY_NUM4) && menuIndex == 1) {
            // Left turns music on and starts the player, and right turns it off and stops it; a
            // press toward the current setting does nothing.
            if (!MainCanvas.musicEnabled) {
                MainCanvas.musicEnabled = true;
                try {
                    bgm.start();
                } catch (MediaException err) {
                    err.printStackTrace();
                }
            }
            return;
        }
        if ((key == -4 || key == KEY_NUM6) && menuIndex == 1) {
            if (MainCanvas.musicEnabled) {
                MainCanvas.musicEnabled = false;
                try {
                    bgm.stop();
                } catch (MediaException err) {
                    err.printStackTrace();
                }
            }
            return;
        }
        if (key == -6 || key == -5 || key == KEY_NUM5) {
            // The left soft key during play opens the pause menu and loads its artwork on first
            // use; otherwise the fire keys act on the chosen menu item.
            if (key == -6 && state == statePlay) {
                state = statePause;
                try {
                    if (frameImage == null) {
                        frameImage = Image.createImage("/ui/frame.png");
                    }
                    if (bigFrameImage == null) {
                        bigFrameImage = Image.createImage("/ui/bframe.png");
                    }
                    if (fontImage == null) {
                        fontImage = Image.createImage("/ui/gamefont.png");
                    }
                    if (arrowSheet == null) {
                        arrowSheet = Image.createImage("/ui/arrow.png");
                    }
                    if (backImage == null) {
                        backImage = Image.createImage("/ui/back.png");
                    }
                } catch (IOException err) {
                    err.printStackTrace();
                }
                if (arrowSprite == null) {
                    // The arrow sheet holds three frames stacked vertically, played in order to
                    // animate the cursor.
                    arrowSprite = new Sprite(arrowSheet, arrowSheet.getWidth(), arrowSheet.getHeight() / 3);
                }
                arrowSprite.setFrameSequence(arrowFrames);
                // Glyphs 0 to 7 are 49 by 13 pixel rows of the font sheet at y = index times 13;
                // the menu draws glyph n for the selected item and glyph n + 4 for the others.
                // Glyphs 8 and 9 are the two 12 by 11 cells at y 104 that show the music setting.
                if (fontGlyphs == null) {
                    fontGlyphs = new Image[10];
                    for (int idx = 0; idx < 4; idx++) {
                        fontGlyphs[idx] = Image.createImage(fontImage, 0, idx * 13, 49, 13, Sprite.TRANS_NONE);
                    }
                    for (int idx = 4; idx < 8; idx++) {
                        fontGlyphs[idx] = Image.createImage(fontImage, 0, idx * 13, 49, 13, Sprite.TRANS_NONE);
                    }
                    fontGlyphs[8] = Image.createImage(fontImage, 0, 104, 12, 11, Sprite.TRANS_NONE);
                    fontGlyphs[9] = Image.createImage(fontImage, 12, 104, 12, 11, Sprite.TRANS_NONE);
                }
                // The slices and the sprite now hold the pixels, so the sheets are dropped.
                arrowSheet = null;
                fontImage = null;
                return;
            }
            // Item 0 resumes play, item 2 opens help, and item 3 goes to the game-over state with
            // health and score prepared; item 1 is handled by the left and right keys instead.
            switch (menuIndex) {
                case 0:
                    state = statePlay;
                    return;
                case 2:
                    state = stateHelp;
                    return;
                case 3:
                    state = stateGameOver;
                    LoadingScreen.loadImages();
                    healthPercent = AliceActor.health * 10;
                    setPendingDigits(AliceActor.score);
                    break;
                default:
                    break;
            }
        }
    }

    // Splits a number into decimal digits, lowest first, for the result screen
    private void setPendingDigits(int value) {
        // First resets the array to the zero-score layout, so no digits from a longer earlier
        // value remain; a value of 0 leaves the single 0 in slot 0.
        pendingDigits[0] = 0;
        for (int idx = 1; idx < 10; idx++) {
            pendingDigits[idx] = -1;
        }
        pendingDigitCount = 0;
        // For 305, this fills slots 0 to 2 with 5, 0 and 3 and sets the count to 3.
        while (value != 0) {
            pendingDigits[pendingDigitCount] = value % 10;
            value /= 10;
            pendingDigitCount++;
        }
    }

    /**
     * Called by the platform when the canvas becomes visible; restarts the music if it is enabled
     * and exists.
     */
    protected final void showNotify() {
        if (MainCanvas.musicEnabled && bgm != null) {
            try {
                bgm.start();
                System.out.println("showNotify............");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called when the canvas is hidden; stops the music and sets suspended and the midlet's paused
     * flag, which make run show the resume prompt until a key is pressed.
     */
    protected final void hideNotify() {
        if (MainCanvas.musicEnabled && bgm != null) {
            try {
                bgm.stop();
            } catch (Exception ignored) {
            }
        }
        suspended = true;
        if (midlet != null) {
            midlet.paused = true;
        }
    }

    /**
     * Runs until running becomes false, which only the exit sequence does. Each pass paints one
     * frame for the current state, flushes it, then sleeps out the rest of frameDelay.
     */
    public final void run() {
        graphics.setColor(255, 103, 103);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        while (running) {
            frameStart = System.currentTimeMillis();
            // While suspended, none of the state branches run, so game time stands still.
            if (!suspended) {
                switch (state) {
                    case 1:
                        // While the actor walks in or the door closes, the scene is only painted
                        // and keys are not handled.
                        if (!AliceActor.entering && !AliceActor.closingDoor) {
                            // The door sequence has finished: this raises the level, prepares the
                            // result screen, and puts the actor back at its start position,
                            // entering, for the next level.
                            if (!AliceActor.closingDoor && AliceActor.doorPhase == 3) {
                                state = stateEnd;
                                actor.releaseDoor();
                                level++;
                                AliceActor.doorPhase = 0;
                                stateTicks = 0;
                                LoadingScreen.loadImages();
                                frameCounter = 0;
                                healthPercent = AliceActor.health * 10;
                                setPendingDigits(AliceActor.score);
                                resultPending = true;
                                AliceActor.entering = true;
                                actor.player.setPosition(-30, 148);
                            } else if (introActive && level == 1 || (bossDefeatedActive || afterBossActive) && level == 4) {
                                // Story text box over the level
                                handleStoryKey(lastKey);
                                lastKey = 0;
                                // The after-boss text is shown over a black screen; the other
                                // texts sit over the last frame painted.
                                if (afterBossActive) {
                                    graphics.setColor(0);
                                    graphics.fillRect(0, 0, getWidth(), getHeight());
                                }
                                graphics.setColor(0);
                                // The box is 54 pixels tall, starting 89 above the bottom; the
                                // clip limits text to its 46-pixel inner area so lines scrolled
                                // away are hidden.
                                graphics.fillRect(0, getHeight() - 89, 238, 54);
                                TextResources.drawTextBox(graphics, 0, getHeight() - 89, 238, 54);
                                graphics.setColor(255, 255, 255);
                                graphics.setClip(0, getHeight() - 83, 238, 46);
                                if (textLines != null) {
                                    for (int line = textLine; line < textLine + 2; line++) {
                                        graphics.drawString(textLines[line], 10,
                                                getHeight() - 84 + line * 22 + scrollOffset, 20);
                                    }
                                }
                                graphics.drawImage(arrowImage, getWidth() - 15, getHeight() - 43, 20);
                                graphics.setClip(0, 0, getWidth(), getHeight());
                            } else {
                                graphics.setColor(255, 103, 103);
                                graphics.fillRect(0, 0, getWidth(), getHeight());
                                // Normal play order: count the frame, handle menu keys, paint the
                                // scene, the HUD, AliceActor.world and the actor, then check
                                // collisions and pass the same key to the actor.
                                frameCounter++;
                                handleMenuKey(lastKey);
                                scene.paint(graphics);
                                drawHud(graphics);
                                AliceActor.world.paint(graphics);
                                actor.paintState(graphics);
                                actor.checkCollisions();
                                actor.onKeyPressed(lastKey);
                                // Health reaching zero goes straight to the game-over result
                                // screen.
                                if (AliceActor.health == 0) {
                                    state = stateGameOver;
                                    LoadingScreen.loadImages();
                                    healthPercent = AliceActor.health * 10;
                                    setPendingDigits(AliceActor.score);
                                    resultPending = true;
                                } else if (AliceActor.world.lane0X <= 0 && AliceActor.world.lane1X <= 0
                                        && (level == 1 && frameCounter > 930 || AliceActor.hitCount == 6 && level == 2
                                        || level == 3 && AliceActor.world.lane2X <= 0 && frameCounter > 930)) {
                                    // The level is done once lane0X and lane1X have reached 0 and
                                    // the level's goal is met: on level 1, more than 930 frames;
                                    // on level 2, a hitCount of 6; on level 3, lane2X also at 0
                                    // and more than 930 frames. The door animation then starts,
                                    // and its end is caught at the top of this state.
                                    AliceActor.closingDoor = true;
                                    actor.animFrame = 0;
                                    actor.loadDoor();
                                } else if (AliceActor.world.queenBoss != null && level == 4 && QueenBoss.bossHits >= 10
                                        && AliceActor.world.stageTicks >= 10) {
                                    // On level 4, ten boss hits with stageTicks at 10 or more hide
                                    // the boss and open the boss-defeated story box; bossHits is
                                    // reset so the check does not fire again at once.
                                    AliceActor.world.queenBoss.bodySprite.setVisible(false);
                                    AliceActor.world.queenBoss.headSprite.setVisible(false);
                                    AliceActor.world.stageTicks = 0;
                                    bossDefeatedActive = true;
                                    textLines = TextResources.splitLines(TextResources.storyBossDefeated, 8);
                                    QueenBoss.bossHits = 0;
                                }
                                // Cleared only after both the menu handler and the actor have seen
                                // the key.
                                lastKey = 0;
                            }
                        } else {
                            // Entrance and door frames: only the scene, the HUD and the actor's
                            // entrance are painted.
                            scene.paint(graphics);
                            drawHud(graphics);
                            actor.paintEntrance(graphics);
                        }
                        flushGraphics();
                        break;
                    case 2:
                    case 3:
                        // Pause and help repaint the scene and HUD under their panel each frame,
                        // but the actor and world are neither painted nor advanced.
                        graphics.setColor(255, 103, 103);
                        graphics.fillRect(0, 0, getWidth(), getHeight());
                        scene.paint(graphics);
                        drawHud(graphics);
                        switch (state) {
                            case 2:
                                graphics.setClip(0, 0, getWidth(), getHeight());
                                graphics.setColor(0);
                                graphics.fillRect(60, 60, 120, 140);
                                graphics.setColor(255, 255, 255);
                                graphics.drawRect(59, 59, 121, 141);
                                graphics.drawImage(frameImage, (getWidth() - frameImage.getWidth()) / 2, 50, 20);
                                // The selected item uses its highlighted glyph and the others
                                // glyph item + 4, each centred on a 240-pixel width at y 75, 105,
                                // 135 and 165.
                                for (int item = 0; item < 4; item++) {
                                    if (item == menuIndex) {
                                        graphics.drawImage(fontGlyphs[item], (240 - fontGlyphs[item].getWidth()) / 2,
                                                75 + item * 30, 20);
                                    } else {
                                        graphics.drawImage(fontGlyphs[item + 4],
                                                (240 - fontGlyphs[item + 4].getWidth()) / 2, 75 + item * 30, 20);
                                    }
                                }
                                // Music on uses glyph 8 and off uses glyph 9, drawn beside item 1
                                // at y 106.
                                if (MainCanvas.musicEnabled) {
                                    graphics.drawImage(fontGlyphs[8], 148, 106, 20);
                                } else {
                                    graphics.drawImage(fontGlyphs[9], 148, 106, 20);
                                }
                                arrowSprite.setPosition(menuX + 30, menuY + menuIndex * 30);
                                arrowSprite.paint(graphics);
                                // Advancing the arrow each frame cycles through its three frames.
                                arrowSprite.nextFrame();
                                break;
                            case 3:
                                graphics.setColor(0);
                                graphics.fillRect(30, 60, 180, 210);
                                graphics.setColor(255, 255, 255);
                                graphics.drawRect(29, 59, 181, 211);
                                graphics.drawImage(bigFrameImage, (getWidth() - bigFrameImage.getWidth()) / 2, 50, 20);
                                // The clip keeps help lines inside the frame while scrollY moves
                                // them; at -230 the text has moved up ten lines.
                                graphics.setClip(29, 80, 185, 161);
                                graphics.setColor(86, 252, 76);
                                for (int line = 0; line < TextResources.helpLines.length; line++) {
                                    graphics.drawString(TextResources.helpLines[line], 35, 80 + line * 23 + scrollY, 0);
                                }
                                graphics.setClip(0, 0, getWidth(), getHeight());
                                graphics.drawImage(backImage, getWidth() - 25, getHeight() - 46, 20);
                                break;
                            default:
                                break;
                        }
                        // The clip is set back to the full screen so that later drawing is not
                        // limited to a panel.
                        graphics.setClip(0, 0, getWidth(), getHeight());
                        handleMenuKey(lastKey);
                        lastKey = 0;
                        flushGraphics();
                        break;
                    case 4:
                    case 5:
                        stateTicks++;
                        // While resultPending is set, the result screen is shown and the ending,
                        // transition and exit branches wait.
                        if (resultPending) {
                            // Result screen: points, health percentage and stars appear one after another
                            graphics.setColor(255, 147, 202);
                            graphics.fillRect(62, 110, 146, 80);
                            graphics.setColor(255, 245, 99);
                            graphics.drawRect(61, 109, 117, 81);
                            // drawStep counts result frames: the score appears from frame 2,
                            // health from frame 5 and stars from frame 8.
                            drawStep++;
                            // Eight copies of the background, 32 pixels apart, tile the top across
                            // 256 pixels.
                            for (int col = 0; col < 8; col++) {
                                graphics.drawImage(bgImage, col << 5, 0, 20);
                            }
                            graphics.drawImage(lineImage, (getWidth() - lineImage.getWidth()) / 2, 80, 20);
                            graphics.drawImage(lineImage, (getWidth() - lineImage.getWidth()) / 2, 210, 20);
                            graphics.drawImage(rateImages[0], 61, 63, 20);
                            graphics.setClip(60, 89, 150, 130);
                            graphics.setColor(255, 255, 255);
                            for (int row = 1; row < 4; row++) {
                                graphics.drawImage(rateImages[row], 72, 70 + row * 30, 20);
                            }
                            if (drawStep >= 2) {
                                for (int idx = pendingDigits.length - 1; idx >= 0; idx--) {
                                    if (pendingDigits[idx] != -1) {
                                        // Digits are 9 pixels apart, most significant first: for
                                        // 305 they land at x 150, 159 and 168.
                                        scoreSprite.setPosition(162 + (pendingDigitCount << 1) - idx * 9, 100);
                                        scoreSprite.setFrame(pendingDigits[idx]);
                                        scoreSprite.paint(graphics);
                                    }
                                }
                            }
                            if (drawStep >= 5) {
                                // Full health needs three digits, 100, with the percent sign
                                // pushed right; otherwise two digits are drawn, so 70 draws 7 then
                                // 0 and 0 draws 00.
                                if (healthPercent == 100) {
                                    scoreSprite.setPosition(152, 133);
                                    scoreSprite.setFrame(1);
                                    scoreSprite.paint(graphics);
                                    scoreSprite.setPosition(162, 133);
                                    scoreSprite.setFrame(0);
                                    scoreSprite.paint(graphics);
                                    scoreSprite.setPosition(172, 133);
                                    scoreSprite.setFrame(0);
                                    scoreSprite.paint(graphics);
                                    graphics.drawImage(percentImage, 182, 133, 20);
                                } else {
                                    scoreSprite.setPosition(152, 133);
                                    scoreSprite.setFrame(healthPercent / 10);
                                    scoreSprite.paint(graphics);
                                    scoreSprite.setPosition(162, 133);
                                    scoreSprite.setFrame(healthPercent % 10);
                                    scoreSprite.paint(graphics);
                                    graphics.drawImage(percentImage, 172, 133, 20);
                                }
                            }
                            // Stars come from health: 100 gives 5, 80 or 90 gives 4, 60 or 70
                            // gives 3, 40 or 50 gives 2, and anything lower gives 1.
                            if (drawStep >= 8) {
                                if (healthPercent == 100) {
                                    starCount = 5;
                                } else if (healthPercent >= 80) {
                                    starCount = 4;
                                } else if (healthPercent >= 60) {
                                    starCount = 3;
                                } else if (healthPercent >= 40) {
                                    starCount = 2;
                                } else {
                                    starCount = 1;
                                }
                                for (int star = 0; star < starCount; star++) {
                                    // Each extra star moves the row left by 10 while stars sit 15
                                    // apart: 3 stars are at x 132, 147 and 162.
                                    graphics.drawImage(starImage, 162 + star * 15 - starCount * 10, 160, 20);
                                }
                            }
                            // Game over shows the failing face and level end the winning face,
                            // each animated by nextFrame every frame.
                            if (state == stateGameOver) {
                                failFaceSprite.setPosition(80, 180);
                                failFaceSprite.paint(graphics);
                                failFaceSprite.nextFrame();
                                graphics.drawImage(failFontImage, 117, 183, 20);
                            } else if (state == stateEnd) {
                                winFaceSprite.setPosition(80, 180);
                                winFaceSprite.paint(graphics);
                                winFaceSprite.nextFrame();
                                graphics.drawImage(winFontImage, 117, 183, 20);
                            }
                            graphics.setClip(0, 0, 240, 320);
                            // The prompt shows on one frame in three, which makes it blink.
                            if (drawStep % 3 == 0) {
                                graphics.drawImage(anyKeyImage, (getWidth() - anyKeyImage.getWidth()) / 2, 225, 20);
                            }
                            // Any key dismisses the result screen; at level 5 the game is
                            // finished, so the ending pictures start at phase A.
                            if (lastKey != 0 && resultPending) {
                                resultPending = false;
                                drawStep = 0;
                                if (level == 5) {
                                    endScreen = true;
                                    endPhaseA = true;
                                }
                            }
                        } else if (endScreen) {
                            // Ending pictures with story text
                            graphics.setColor(0);
                            graphics.fillRect(0, 0, getWidth(), getHeight());
                            // Phase A shows the background and the animated picture, phase B the
                            // text art on a white band; the story box under them takes keys
                            // through handleStoryKey, which clears endScreen after phase B.
                            if (endPhaseA) {
                                graphics.drawImage(endBgImage, 0, (getHeight() - endBgImage.getHeight()) / 2 - 30, 20);
                                endAliceSprite.paint(graphics);
                                endAliceSprite.nextFrame();
                            } else if (endPhaseB) {
                                graphics.setColor(255, 255, 255);
                                graphics.fillRect(0, (getHeight() - endShadowImage.getHeight() + 25) / 2 - 45,
                                        getWidth(), 98);
                                graphics.drawImage(endFontImage, 0, (getHeight() - endFontImage.getHeight()) / 2 - 45,
                                        20);
                                graphics.drawImage(endShadowImage, getWidth() - endShadowImage.getWidth(),
                                        (getHeight() - endShadowImage.getHeight()) / 2 - 15, 20);
                            }
                            endTicks++;
                            TextResources.drawTextBox(graphics, 0, getHeight() - 89, 238, 54);
                            // Same two-line text box as during play, but scrolled by textOffset.
                            graphics.setClip(0, getHeight() - 83, 238, 46);
                            graphics.setColor(255, 255, 255);
                            if (textLines != null) {
                                for (int line = textLine; line < textLine + 2; line++) {
                                    graphics.drawString(textLines[line], 10,
                                            getHeight() - 84 + line * 22 + textOffset, 20);
                                }
                            }
                            graphics.drawImage(arrowImage, getWidth() - 15, 200, 20);
                            graphics.setClip(0, 0, 240, 320);
                            handleStoryKey(lastKey);
                        } else if (state == stateEnd && level <= 4) {
                            // Transition to the next level, loading it step by step
                            stepCounter++;
                            // The new level is loaded one step per frame so the progress bar keeps
                            // moving. The bar is drawn for counts 1 to 17, the old scene is
                            // dropped at 2, and a fresh world is built at 4 and filled at 8.
                            // Memory is reclaimed with a 1.5 s pause at 12, and the new scene is
                            // made with health back at 10 at 14.
                            if (stepCounter < 18) {
                                LoadingScreen.drawProgress(graphics, stepCounter);
                            }
                            flushGraphics();
                            if (stepCounter >= 18) {
                                stepCounter = 18;
                            }
                            if (stepCounter == 2) {
                                scene.releaseImages();
                                scene.unloadScene();
                                scene = null;
                                actor.stage = level;
                            } else if (stepCounter == 4) {
                                AliceActor.world.release();
                                AliceActor.world = null;
                                AliceActor.world = new ObstacleField();
                            } else if (stepCounter == 8) {
                                AliceActor.world.loadLevel(level);
                            } else if (stepCounter == 12) {
                                System.gc();
                                try {
                                    Thread.sleep(1500L);
                                } catch (InterruptedException err) {
                                    err.printStackTrace();
                                }
                            } else if (stepCounter == 14) {
                                scene = new LevelScene(level);
                                AliceActor.health = 10;
                            }
                            // At 18, the transition picture slides 10 pixels right per frame; once
                            // it passes the width, the level title is drawn every frame.
                            if (stepCounter == 18 && !transitionDone) {
                                slideX += 10;
                                if (slideX >= getWidth()) {
                                    transitionDone = true;
                                }
                                actor.paintTransition(graphics, slideX, slideY);
                            }
                            if (transitionDone) {
                                LoadingScreen.drawLevelTitle(graphics, level);
                            }
                            // The level title finishes when LoadingScreen.titleFrames reaches
                            // 10. Everything is then reset for the next transition and play
                            // resumes with the actor entering.
                            if (LoadingScreen.titleFrames == 10) {
                                // The title restarts at x 240 and the subtitle at -120, and the
                                // actor starts from (-30, 148).
                                actor.player.setPosition(-30, 148);
                                AliceActor.entering = true;
                                actor.animFrame = 0;
                                LoadingScreen.titleFrames = 0;
                                LoadingScreen.titleX = 240;
                                LoadingScreen.subtitleX = -120;
                                slideX = 0;
                                state = statePlay;
                                stepCounter = 0;
                                LoadingScreen.releaseImages();
                                transitionDone = false;
                            }
                        } else if (state == stateEnd && level == 5 || state == stateGameOver) {
                            // Game over or game finished: save, release everything and leave
                            if (stepCounter == 0) {
                                SaveData saveData = new SaveData();
                                saveData.initialize();
                                saveData.load();
                                saveData.insertScore(AliceActor.score);
                                // Level 5 means the fourth level was finished, so level - 1 is
                                // stored.
                                if (level == 5) {
                                    saveData.save(MainCanvas.musicEnabled, level - 1, AliceActor.health,
                                            AliceActor.score);
                                } else {
                                    saveData.save(MainCanvas.musicEnabled, level, AliceActor.health,
                                            AliceActor.score);
                                }
                                scene.unloadScene();
                                scene = null;
                                actor.dispose();
                                actor = null;
                                runImage = null;
                                frameImage = null;
                                bigFrameImage = null;
                                fontImage = null;
                                arrowSheet = null;
                                backImage = null;
                                arrowSprite = null;
                                if (fontGlyphs != null) {
                                    for (int idx = 0; idx < fontGlyphs.length; idx++) {
                                        fontGlyphs[idx] = null;
                                    }
                                    fontGlyphs = null;
                                }
                                if (bgm != null) {
                                    try {
                                        bgm.stop();
                                    } catch (MediaException err) {
                                        err.printStackTrace();
                                    }
                                    bgm.close();
                                    bgm = null;
                                }
                                bottomImage = null;
                                mapImage = null;
                                aliceImage = null;
                                numImage = null;
                                headImage = null;
                                leftLine = null;
                                rightLine = null;
                                bottomLine = null;
                                arrowImage = null;
                                failFontImage = null;
                                failFaceImage = null;
                                winFontImage = null;
                                winFaceImage = null;
                                failFaceSprite = null;
                                winFaceSprite = null;
                                rateSheet = null;
                                bgImage = null;
                                lineImage = null;
                                scoreSprite = null;
                                for (int idx = 0; idx < rateImages.length; idx++) {
                                    rateImages[idx] = null;
                                }
                                rateImages = null;
                                percentImage = null;
                                anyKeyImage = null;
                                try {
                                    Thread.sleep(500L);
                                } catch (InterruptedException err) {
                                    err.printStackTrace();
                                }
                                endAliceImage = null;
                                endBgImage = null;
                                endFontImage = null;
                                endShadowImage = null;
                                endAliceSprite = null;
                                System.gc();
                                try {
                                    Thread.sleep(500L);
                                } catch (InterruptedException err) {
                                    err.printStackTrace();
                                }
                            }
                            // The exit animation then runs for 18 frames; at 18 the loop flag is
                            // cleared and references are dropped, so run returns after this pass.
                            stepCounter++;
                            midlet.paintExit(graphics, stepCounter);
                            if (stepCounter >= 18) {
                                running = false;
                                midlet = null;
                                thread = null;
                                graphics = null;
                                stepCounter = 0;
                                frameCounter = 0;
                                System.gc();
                                LoadingScreen.releaseImages();
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                        // Keys pressed on these screens are used only to dismiss the result screen
                        // or turn story pages, and are then discarded.
                        lastKey = 0;
                        flushGraphics();
                        break;
                    case 98:
                        // Code 98 switches to game over with health and score prepared for the
                        // result.
                        state = stateGameOver;
                        LoadingScreen.loadImages();
                        healthPercent = AliceActor.health * 10;
                        setPendingDigits(AliceActor.score);
                        flushGraphics();
                        break;
                    case 99:
                        // Code 99 shows the intro page and passes it the key.
                        IntroScreen.paint(graphics);
                        introScreen.handleKey(lastKey);
                        lastKey = 0;
                        flushGraphics();
                        break;
                    default:
                        break;
                }
            } else if (midlet.paused) {
                // Resume prompt after hideNotify: a white band with red text stays until any key
                // clears suspended and the paused flag and restarts enabled music.
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 149, 240, 24);
                graphics.setColor(255, 0, 0);
                graphics.drawString("\u4efb\u610f\u952e\u5f00\u59cb", 72, 150, 0);
                if (lastKey != 0) {
                    suspended = false;
                    midlet.paused = false;
                    if (MainCanvas.musicEnabled) {
                        try {
                            bgm.start();
                        } catch (MediaException err) {
                            err.printStackTrace();
                        }
                    }
                    lastKey = 0;
                }
                flushGraphics();
            } else {
                // Suspended without the midlet's paused flag: the actor gets the last key as a
                // release and paints its effects.
                actor.onKeyReleased(lastKey);
                actor.paintEffects(graphics);
                flushGraphics();
            }
            // Keep a fixed frame rate
            frameEnd = System.currentTimeMillis();
            // With frameDelay at 80, a frame that took 30 ms sleeps 50 ms; a frame of 80 ms or
            // more continues at once.
            frameTime = frameEnd - frameStart;
            if (frameTime < frameDelay) {
                try {
                    Thread.sleep(frameDelay - frameTime);
                } catch (InterruptedException err) {
                    err.printStackTrace();
                }
            }
        }
    }
}
