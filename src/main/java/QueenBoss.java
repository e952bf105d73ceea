/*
 * Runs the queen boss fight. The head and body slide in from the right and bob, and every 90
 * frames the boss throws a weapon that travels left. Outside code sets weaponFlying to send the
 * weapon back. If it then touches the body, that counts as a hit, plays a six-frame hit reaction
 * and adds 150 to the score. paint both draws and moves everything, so it runs once per frame.
 * tick drives the timing and stops during a hit. Each new instance resets the static bossHits.
 * Once release has dropped the sprites, paint must not run.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class QueenBoss {
    private Image headImage;
    private Image bodyImage;
    public Sprite headSprite;
    public Sprite bodySprite;
    private Image weaponImage;
    public Sprite weaponSprite;
    /**
     * Frame indices into each sprite sheet. The shake sequence holds body frame 5 for three steps.
     */
    private int[] bodyIdleFrames = {0, 1, 2};
    private int[] bodyHitFrames = {3, 4};
    private int[] bodyShakeFrames = {5, 5, 5};
    private int[] headIdleFrames = {0};
    private int[] headHitFrames = {2};
    private int[] headShakeFrames = {1};
    private int[] weaponFrames = {0, 1, 2};
    private int screenWidth = 240;
    private int screenHeight = 320;
    private int tick;
    public boolean attackPending;
    private int shakeStep;
    private int hitStep;
    public boolean weaponFlying;
    private boolean hit;
    public static int bossHits = 0;

    public QueenBoss() {
        bossHits = 0;
        try {
            this.headImage = Image.createImage("/boss/queenhead.png");
            this.bodyImage = Image.createImage("/boss/queenbody.png");
            this.weaponImage = Image.createImage("/boss/queenweapon.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Head frames are 48×37. The body sheet has three frames across and two down, and the
        // weapon sheet has three across.
        this.headSprite = new Sprite(this.headImage, 48, 37);
        this.headSprite.setFrameSequence(this.headIdleFrames);
        // Head and body start just off the right edge, and paint slides them in 4 px per frame
        // until they reach their resting x.
        this.headSprite.setPosition(screenWidth + 32, screenHeight - 200);
        this.bodySprite = new Sprite(this.bodyImage, this.bodyImage.getWidth() / 3, this.bodyImage.getHeight() / 2);
        this.bodySprite.setFrameSequence(this.bodyIdleFrames);
        this.bodySprite.setPosition(screenWidth, screenHeight - 200);
        this.weaponSprite = new Sprite(this.weaponImage, this.weaponImage.getWidth() / 3, this.weaponImage.getHeight());
        this.weaponSprite.setFrameSequence(this.weaponFrames);
        this.weaponSprite.setPosition(screenWidth - 65, bodySprite.getY() + 20);
        this.headImage = null;
        this.bodyImage = null;
        this.weaponImage = null;
    }

    public final void paint(Graphics g) {
        if (!hit) tick++;
        bodySprite.paint(g);
        bodySprite.nextFrame();
        headSprite.paint(g);
        if (headSprite.getX() > screenWidth - headSprite.getWidth()) {
            this.headSprite.move(-4, 0);
        } else {
            this.headSprite.setPosition(screenWidth - headSprite.getWidth(), screenHeight - 200);
        }
        if (bodySprite.getX() > screenWidth - bodySprite.getWidth() + 20) {
            this.bodySprite.move(-4, 0);
        } else {
            this.bodySprite.setPosition(screenWidth - bodySprite.getWidth() + 20, screenHeight - 200);
        }
        // On even ticks that are not multiples of 4, the head moves 2 px down and the body 2 px
        // up. On multiples of 4 the directions swap.
        if (tick % 2 == 0 && tick % 4 != 0 && !hit) {
            this.headSprite.move(0, 2);
            this.bodySprite.move(0, -2);
        } else if (tick % 2 == 0 && !hit) {
            this.headSprite.move(0, -2);
            this.bodySprite.move(0, 2);
        }
        headSprite.nextFrame();
        // tick first reaches 90 on the 90th paint without a hit, so that is when the first attack
        // starts. Clearing shakeStep restarts the attack at step 1.
        if (tick % 90 == 0) {
            attackPending = true;
            weaponSprite.setTransform(Sprite.TRANS_NONE);
            shakeStep = 0;
        }
        // The returning weapon moves 6 px right per frame. A hit on the body's frame ends its
        // flight and starts the hit reaction.
        if (weaponFlying) {
            weaponSprite.paint(g);
            weaponSprite.nextFrame();
            this.weaponSprite.move(6, 0);
            // With false this is a bounding-rectangle test, not a pixel test.
            if (weaponSprite.collidesWith(bodySprite, false)) {
                weaponSprite.setVisible(false);
                weaponFlying = false;
                hit = true;
                bossHits++;
            }
        }
        if (hit) {
            // The hit frames show on step 1. On step 6 the idle frames come back and the score
            // bonus is paid.
            hitStep++;
            if (hitStep == 1) {
                bodySprite.setFrameSequence(bodyHitFrames);
                headSprite.setFrameSequence(headHitFrames);
            } else if (hitStep == 6) {
                bodySprite.setFrameSequence(bodyIdleFrames);
                headSprite.setFrameSequence(headIdleFrames);
                hit = false;
                AliceActor.score += 150;
                hitStep = 0;
            }
        }
        // An attack does not move on while the hit reaction plays.
        if (attackPending && !hit) {
            shakeStep++;
            // Step 1 shows the shake frames and puts the weapon at x 175, 20 px below the body's
            // top. Step 5 brings back the idle frames. The weapon moves 6 px left each frame, and
            // once it is fully off the left edge the attack ends.
            if (shakeStep == 1) {
                bodySprite.setFrameSequence(bodyShakeFrames);
                headSprite.setFrameSequence(headShakeFrames);
                weaponSprite.setFrameSequence(weaponFrames);
                weaponSprite.setVisible(true);
                weaponSprite.setPosition(screenWidth - 65, bodySprite.getY() + 20);
            } else if (shakeStep == 5) {
                bodySprite.setFrameSequence(bodyIdleFrames);
                headSprite.setFrameSequence(headIdleFrames);
            } else if (weaponSprite.getX() <= -weaponSprite.getWidth()) {
                attackPending = false;
                shakeStep = 0;
            }
            weaponSprite.paint(g);
            weaponSprite.nextFrame();
            this.weaponSprite.move(-6, 0);
        }
    }

    public final void release() {
        this.headSprite = null;
        this.bodySprite = null;
        this.weaponSprite = null;
        this.bodyIdleFrames = null;
        this.bodyShakeFrames = null;
        this.headIdleFrames = null;
        this.headHitFrames = null;
        this.headShakeFrames = null;
        this.weaponFrames = null;
    }
    
}
