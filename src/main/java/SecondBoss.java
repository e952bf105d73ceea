/*
 * Runs the level-2 boss. A head and body slide in from the right, a sweep crosses the screen every
 * 90 frames, and a cloud flashes around those frames. The boss also shifts left after three sweeps
 * and right when a milestone is reached. setup must run before paint, and both do nothing for any
 * level but 2. paint reads and clears the flags ballHit, pinHit and milestoneReached on AliceActor
 * to make the boss or the sweep blink. It draws and moves everything in one call, once per frame.
 * After releaseSprites, paint must not run for level 2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SecondBoss {
    private Image headImage;
    private Image bodyImage;
    private Sprite headSprite;
    public Sprite bodySprite;
    private int[] frames = {0, 1};
    private Image sweepImage;
    public Sprite sweepSprite;
    private Image cloudImage;
    private Sprite cloudSprite;
    public boolean retreated;
    private int screenWidth = 240;
    private int screenHeight = 320;
    private int tick;
    public boolean sweeping;
    private int cycles;
    private int retreatStep;
    private int milestoneStep;
    /**
     * Counts blink calls for both the boss blink and the sweep blink.
     */
    private int blinkCount;

    public SecondBoss() {
    }

    public final void setup(int level) {
        switch(level) {
        case 2:
               try {
                   if (headImage == null) {
                       headImage = Image.createImage("/boss/head.png");
                   }
                   if (bodyImage == null) {
                       bodyImage = Image.createImage("/boss/body.png");
                   }
                   if (sweepImage == null) {
                       sweepImage = Image.createImage("/boss/sweep.png");
                   }
                   if (cloudImage == null) {
                       cloudImage = Image.createImage("/boss/cloud.png");
                   }
               } catch (IOException e) {
                   e.printStackTrace();
               }
               
               // Head frames are half the image's width, and the head cycles through frames {0,
               // 1}. The other sprites each use their whole image as one frame.
               if (headSprite == null) 
                   headSprite = new Sprite(headImage, headImage.getWidth() / 2, headImage.getHeight());
               headSprite.setFrameSequence(frames);
               
               if (bodySprite == null) 
                   bodySprite = new Sprite(bodyImage, bodyImage.getWidth(), bodyImage.getHeight());
               // The body's bottom sits 140 px above the screen bottom, and it starts just off the
               // right edge.
               bodySprite.setPosition(screenWidth, screenHeight - 140 - bodySprite.getHeight());
               headSprite.setPosition(screenWidth + 15, screenHeight - 215);
               
               if (sweepSprite == null) 
                   sweepSprite = new Sprite(sweepImage, sweepImage.getWidth(), sweepImage.getHeight());
               sweepSprite.setPosition(screenWidth, bodySprite.getY() + 35);
               
               if (cloudSprite == null) 
                   cloudSprite = new Sprite(cloudImage, cloudImage.getWidth(), cloudImage.getHeight());
               cloudSprite.setPosition(screenWidth - bodySprite.getWidth() + 12, screenHeight - 229);
               
               // The sprites keep their images, so only these field references are dropped.
               releaseImages(level);
           default:
           
           }
        
    }

    public final void paint(Graphics g, int level) {
        switch(level) {
        case 2:
               if (!AliceActor.ballHit) {
                   headSprite.paint(g);
                   bodySprite.paint(g);
                   // The pair slides in 8 px per frame. The body stops at x = 240 - body width +
                   // 10, with the head 13 px further right. This snapping is skipped while a shift
                   // is running or once retreated is set, so it does not undo the position set by
                   // the shifts below.
                   if (!retreated && retreatStep == 0) {
                       if (bodySprite.getX() > screenWidth - bodySprite.getWidth() + 10) {
                           bodySprite.move(-8, 0);
                       } else {
                           bodySprite.setPosition(screenWidth - bodySprite.getWidth() + 10, screenHeight - 140 - bodySprite.getHeight());
                       }

                       if (headSprite.getX() > screenWidth - bodySprite.getWidth() + 23) {
                           headSprite.move(-8, 0);
                       } else {
                           headSprite.setPosition(screenWidth - bodySprite.getWidth() + 23, screenHeight - 215);
                       }
                   }
               } else if (blinkCount < 3) {
                   if (blinkCount % 2 == 0) {
                       headSprite.paint(g);
                       bodySprite.paint(g);
                   }

                   ++blinkCount;
               } else if (blinkCount >= 3) {
                   blinkCount = 0;
                   AliceActor.ballHit = false;
                   System.out.println("shan end.........");
               }

               headSprite.nextFrame();
               // tick starts at 0, so the cloud shows on the first frame and then on ticks 89, 90,
               // 178, 180, 267, 270 and so on.
               if (tick % 90 == 0 || tick % 89 == 0) {
                   cloudSprite.paint(g);
               }

               // A sweep starts on the very first frame, while tick is still 0, and again every 90
               // frames. Each start counts one cycle.
               if (tick % 90 == 0) {
                   sweeping = true;
                   ++cycles;
               }

               if (sweeping) {
                   sweepSprite.move(-8, 0);
                   sweepSprite.paint(g);
                   // Once fully off the left edge, the sweep waits back at the right edge, 35 px
                   // below the body's top.
                   if (sweepSprite.getX() <= -sweepSprite.getWidth()) {
                       sweeping = false;
                       sweepSprite.setPosition(screenWidth, bodySprite.getY() + 35);
                   }
               } else if (AliceActor.pinHit) {
                   if (blinkCount < 3) {
                       if (blinkCount % 2 == 0) {
                           sweepSprite.paint(g);
                       }

                       ++blinkCount;
                   } else {
                       blinkCount = 0;
                       AliceActor.pinHit = false;
                       sweepSprite.setPosition(screenWidth, bodySprite.getY() + 35);
                   }
               }

               // After three sweeps the head, body and cloud move 4 px left for five frames, 20 px
               // in all. On the next frame the counters reset and retreated is set.
               if (cycles == 3 && retreatStep < 5) {
                   headSprite.move(-4, 0);
                   bodySprite.move(-4, 0);
                   cloudSprite.move(-4, 0);
                   ++retreatStep;
               } else if (retreatStep >= 5) {
                   retreatStep = 0;
                   cycles = 0;
                   retreated = true;
               }

               // A milestone moves the same three sprites 4 px right for five frames. The flag is
               // cleared on the frame after that.
               if (AliceActor.milestoneReached && milestoneStep < 5) {
                   ++milestoneStep;
                   headSprite.move(4, 0);
                   bodySprite.move(4, 0);
                   cloudSprite.move(4, 0);
               } else if (milestoneStep >= 5) {
                   milestoneStep = 0;
                   AliceActor.milestoneReached = false;
               }

               // tick is advanced last, so every check above sees this frame's value before the
               // increment.
               ++tick;
           default:
           }
    }

    public final void releaseImages(int level) {
        switch(level) {
            case 2:
                headImage = null;
                bodyImage = null;
                sweepImage = null;
                cloudImage = null;
           default:
        }
    }

    public final void releaseSprites(int level) {
        switch(level) {
            case 2:
                headSprite = null;
                bodySprite = null;
                frames = null;
                sweepSprite = null;
                cloudSprite = null;
           default:
        }
    }
}
