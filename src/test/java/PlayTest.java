import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 5: playing level 1. Obstacles scroll in, the first of each kind pauses play with a hint
 * until its key, the keys move the actor, avoiding and hitting score points and a collision costs
 * health.
 */
public class PlayTest {
    @Test
    public void hintPausesUntilItsKeyThenKeysMoveTheActorAndCollisionsCostHealth() throws Exception {
        AliceCanvas game = Emulator.newGame(1);
        ObstacleField world = AliceActor.world;
        assertEquals(1, world.lanes[0].variant + world.lanes[1].variant);
        int startX = world.lane0X;
        Emulator.waitUntil("the first hint", () -> AliceCanvas.suspended, 10000);
        assertTrue(world.lane0X < startX);

        // The down barrier's hint: 8 does not lift it, 2 does, and starts the roll over it.
        int pausedX = world.lane0X;
        Emulator.press(Canvas.KEY_NUM8);
        Emulator.sleep(300);
        assertTrue(AliceCanvas.suspended);
        assertEquals(pausedX, world.lane0X);
        Emulator.press(Canvas.KEY_NUM2);
        assertFalse(AliceCanvas.suspended);
        assertEquals(1, game.actor.state);
        Emulator.waitUntil("the roll's end", () -> game.actor.state == 0, 5000);
        assertEquals(10, AliceActor.health);

        assertEquals(100, AliceActor.score);

        act(game, Canvas.KEY_NUM8, "state", 2);
        act(game, Canvas.KEY_NUM1, "ballActive", true);
        act(game, Canvas.KEY_NUM6, "curseActive", true);
        act(game, Canvas.KEY_NUM9, "mirrorActive", true);

        // Level 1 pays 100 for each avoided obstacle and 150 for a ball hit on a mouse.
        Emulator.attackUntil(Canvas.KEY_NUM1, () -> AliceActor.score % 100 == 50, 60000);

        // Standing still, the actor soon runs into an obstacle: the health bar loses a point.
        long end = System.currentTimeMillis() + 40000;
        while (AliceActor.health == 10 && System.currentTimeMillis() < end) {
            Emulator.play(500);
        }
        assertTrue(AliceActor.health < 10);
        assertEquals(1, AliceCanvas.state);
    }

    /** Presses the key, answering any hint that comes first, until the actor shows the move. */
    private static void act(AliceCanvas game, int key, String field, Object value) throws Exception {
        Emulator.waitUntil("the actor to stand", () -> {
            Emulator.answerHints();
            return game.actor.state == 0 && Emulator.field(game.actor, "stepCounter").equals(0);
        }, 10000);
        for (int i = 0; i < 10 && !Emulator.field(game.actor, field).equals(value); i++) {
            Emulator.answerHints();
            Emulator.press(key);
        }
        assertEquals(value, Emulator.field(game.actor, field));
    }
}
