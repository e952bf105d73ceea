import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 6: a finished level runs the door and its three hops, shows the result screen, and after a
 * key loads the next level with its own scenery and obstacles, at every level change.
 */
public class LevelChangeTest {
    @Test
    public void finishedLevelShowsTheResultThenLoadsTheNextLevelEveryTime() throws Exception {
        AliceCanvas game = Emulator.newGame(1);
        // Level 1 ends once 930 frames have passed and the lanes have scrolled off.
        AliceCanvas.frameCounter = 925;
        finishLevel(game, 2);
        assertEquals(2, AliceActor.world.lanes[2].variant);

        // Level 2 ends after the sixth ball hit on the sheep, once the lanes have scrolled off.
        AliceActor.hitCount = 6;
        finishLevel(game, 3);
        assertEquals(3, AliceActor.world.lanes[2].variant);
    }

    private static void finishLevel(AliceCanvas game, int next) throws Exception {
        Emulator.waitUntil("the door", () -> {
            Emulator.answerHints();
            return AliceActor.closingDoor;
        });
        // Full health: the result screen shows 100 %.
        game.actor.collisionFlag = false;
        AliceActor.health = 10;
        Emulator.waitUntil("the result screen",
            () -> AliceCanvas.state == 5 && (Boolean) Emulator.field(game, "resultPending"), 20000);
        assertEquals(next, game.level);
        assertEquals(0, AliceActor.doorPhase);
        Emulator.sleep(1000);
        assertEquals(5, AliceCanvas.state);

        Emulator.press(Canvas.KEY_NUM0);
        Emulator.waitUntil("level " + next, () -> AliceCanvas.state == 1 && !AliceActor.entering);
        assertEquals(next, game.actor.stage);
        assertEquals(next, Emulator.field(Emulator.field(game, "scene"), "level"));
        assertEquals(0, Emulator.field(game, "stepCounter"));
        assertEquals(10, AliceActor.health);
    }
}
