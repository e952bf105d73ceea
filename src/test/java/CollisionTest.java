import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ball, curse and mirror hits rest on Sprite collisions between multi-frame sprite sheets.
 */
public class CollisionTest {
    @BeforeClass
    public static void startForTheImages() {
        Emulator.start();
    }

    @Test
    public void ballMeetingAMouseOnAnyFrameScores150AndMarksTheHit() throws Exception {
        AliceActor actor = new AliceActor(Image.createImage("/alice/run.png"), 1);
        ObstacleField world = AliceActor.world;
        // The mouse in lane 0, two steps into its animation (sheet frame 1).
        world.lanes[0] = world.lanes[2];
        world.lanes[0].nextFrame();
        world.lanes[0].nextFrame();
        Graphics g = Image.createImage(240, 320).getGraphics();
        actor.onKeyPressed(Canvas.KEY_NUM1);
        actor.paintState(g);
        // After its first step the ball is at (80, 174), on sheet frame 1.
        world.lanes[0].setPosition(70, 170);
        int score = AliceActor.score;

        actor.checkCollisions();
        assertTrue(AliceActor.isHit);
        assertEquals(score + 150, AliceActor.score);
    }
}
