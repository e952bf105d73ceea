/*
 * Draws two loading screens. One is a progress bar with a blinking label. The other is a level
 * title card whose two lines slide into place and then pass control on. All state is static and
 * shared by every caller. loadImages must run before drawProgress, which draws three of the images
 * without checks, and releaseImages drops them afterwards. drawLevelTitle needs no images and
 * moves its text one step per call.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LoadingScreen {
    private static int tick;
    private static Image barImage;
    private static Image frameImage;
    private static Image barFillImage;
    private static Image sheepImage;
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    /**
     * The title starts at the right edge and the subtitle 120 px left of the screen. These and
     * titleFrames are public, and this class never resets them.
     */
    public static int titleX = screenWidth;
    private static int titleY = 120;
    public static int subtitleX = -120;
    private static int subtitleY = 150;
    public static int titleFrames;
    
    public static void loadImages() {
        try {
            if (barImage == null) {
                barImage = Image.createImage("/ui/loadbar.png");
            }
            
            if (frameImage == null) {
                frameImage = Image.createImage("/ui/loadframe.png");
            }
            
            if (sheepImage == null) {
                sheepImage = Image.createImage("/boss/sheep.png");
            }
            
            if (barFillImage == null) {
                // The bar's moving marker is the top-left 30×27 region of the sheep image. It is
                // cut out before the sheep image reference is dropped.
                barFillImage = Image.createImage(sheepImage, 0, 0, 30, 27, Sprite.TRANS_NONE);
            }
            sheepImage = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void releaseImages() {
        barImage = null;
        frameImage = null;
        sheepImage = null;
        barFillImage = null;
    }
    
    public static void drawProgress(Graphics g, int progress) {
        tick++;
        g.setColor(0, 0, 0);
        // Three fills: black over the whole screen plus 12 px, a white band 120 px tall from y
        // (320 - 120) / 2 = 100, and black again from y 220.
        g.fillRect(0, 0, screenWidth, screenHeight + 12);
        g.setColor(255, 255, 255);
        g.fillRect(0, (screenHeight - 120) / 2, screenWidth, 120);
        g.setColor(0, 0, 0);
        g.fillRect(0, 220, screenWidth, 100);
        g.setColor(188, 188, 188);
        // tick runs 1, 2 and then goes back to 0 here, so the label is drawn on every second call
        // and blinks. Anchor 20 is TOP | LEFT.
        if (tick % 2 == 0) {
            g.drawString("读取进度...", (screenWidth - frameImage.getWidth()) / 2, 124, 20);
            tick = 0;
        }
        g.drawImage(frameImage, (screenWidth - frameImage.getWidth()) / 2, 153, 20);
        // The clip shows progress * 6 px of the bar inside the frame, for example 60 px at
        // progress 10. The clip is reset before the marker is drawn at the bar's front edge.
        g.setClip((screenWidth - frameImage.getWidth()) / 2 + 5, 154, progress * 6, 20);
        g.drawImage(barImage, (screenWidth - frameImage.getWidth()) / 2 + 5, 154, 20);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(barFillImage, (screenWidth - frameImage.getWidth()) / 2 + progress * 6, 154, 20);
    }
    
    public static void drawLevelTitle(Graphics g, int level) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight + 12);
        g.setColor(255, 255, 255);
        g.fillRect(0, (screenHeight - 120) / 2, screenWidth, 120);
        g.setColor(0, 0, 0);
        g.fillRect(0, 220, screenWidth, 100);

        // At 10 px per call the title goes from 240 to 90 in 15 calls. The subtitle starts moving
        // right on that call and reaches 80 from -120 after 20 moves.
        if (titleX > 90) {
            titleX -= 10;
        } else {
            titleX = 90;
        }

        if (titleX == 90) {
            subtitleX += 10;
        }

        if (subtitleX >= 80) {
            subtitleX = 80;
            titleFrames++;
            // The finished title stays for the ten frames both canvases count; only then does
            // the game canvas go on to its start screen.
            if (titleFrames == 10) {
                AliceCanvas.state = 99;
                IntroScreen.frameCount = 0;
            }
        }

        g.setColor(188, 188, 188);
        // Levels outside 1 to 4 draw only the background.
        switch (level) {
            case 1:
                g.drawString("第一关", titleX, titleY, 20);
                g.drawString("智慧书馆", subtitleX, subtitleY, 20);
                break;
            case 2:
                g.drawString("第二关", titleX, titleY, 20);
                g.drawString("梦幻森林", subtitleX, subtitleY, 20);
                break;
            case 3:
                g.drawString("第三关", titleX, titleY, 20);
                g.drawString("花园走道", subtitleX, subtitleY, 20);
                break;
            case 4:
                g.drawString("第四关", titleX, titleY, 20);
                g.drawString("云中城堡", subtitleX, subtitleY, 20);
                break;
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
