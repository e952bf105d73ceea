import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 8: the last health point lost gives the fail result screen; a key saves the score and the
 * level and returns to the title screen.
 */
public class GameOverTest {
    @Test
    public void noHealthLeftShowsTheFailResultThenSavesAndReturnsToTheTitle() throws Exception {
        AliceCanvas game = Emulator.newGame(1);
        // No hint may hold the last collision.
        Emulator.hintsSeen(game);
        AliceActor.health = 1;
        AliceActor.score = 3500;
        Emulator.waitUntil("the fail result screen",
            () -> AliceCanvas.state == 4 && (Boolean) Emulator.field(game, "resultPending"));
        assertEquals(0, AliceActor.health);
        Emulator.sleep(1000);
        assertEquals(4, AliceCanvas.state);

        Emulator.press(Canvas.KEY_NUM0);
        Emulator.waitUntil("the title screen", () -> Emulator.shown() instanceof MainCanvas);
        assertEquals(1, Emulator.menuScreen());
        SaveData save = Emulator.savedGame();
        assertEquals(1, save.getLevel());
        assertTrue(save.isSaved());
        assertArrayEquals(new int[] {5000, 4000, AliceActor.score, 3000, 2000}, SaveData.highScores);
    }
}
