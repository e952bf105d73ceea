import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 4: the game canvas waits on its start screen for a key; level 1 then opens with the story
 * box, which 5 and fire advance, before play.
 */
public class StartScreenTest {
    @Test
    public void aKeyStartsPlayAndLevelOneOpensWithItsStoryBox() throws Exception {
        Emulator.toMenu();
        Emulator.select(0);
        Emulator.press('*');
        Emulator.waitUntil("the start screen", () -> Emulator.shown() instanceof AliceCanvas && AliceCanvas.state == 99);
        AliceCanvas game = (AliceCanvas) Emulator.shown();
        Emulator.sleep(1000);
        assertEquals(99, AliceCanvas.state);

        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(1, AliceCanvas.state);
        Emulator.waitUntil("the walk-in", () -> !AliceActor.entering);
        Emulator.sleep(500);
        // The key that started play does not turn the story's first page.
        assertTrue((Boolean) Emulator.field(game, "introActive"));
        assertEquals(0, Emulator.field(game, "textLine"));
        assertEquals(0, AliceCanvas.frameCounter);

        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(2, Emulator.field(game, "textLine"));
        Emulator.press(Emulator.FIRE);
        assertFalse((Boolean) Emulator.field(game, "introActive"));
        Emulator.waitUntil("play", () -> AliceCanvas.frameCounter > 0);
    }
}
