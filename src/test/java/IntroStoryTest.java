import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 3: New game plays the intro story pages, which 5, fire and the right soft key advance and
 * '*' skips; then the loading bar and the level-1 title lead into the game canvas.
 */
public class IntroStoryTest {
    @Test
    public void storyPagesAdvanceAndStarSkipsToTheLevelOneTitle() throws Exception {
        Emulator.toMenu();
        Emulator.select(0);
        assertEquals(6, Emulator.menuScreen());
        Object menu = Emulator.shown();
        assertEquals(true, Emulator.field(menu, "showStart1"));

        // Each page shows two lines a step; a step on the last pair turns the page.
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(2, Emulator.field(menu, "lineIndex"));
        Emulator.press(Emulator.FIRE);
        assertEquals(true, Emulator.field(menu, "showStart2"));
        assertEquals(0, Emulator.field(menu, "lineIndex"));
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(true, Emulator.field(menu, "showStart3"));
        // Other keys do not turn pages.
        Emulator.press(Canvas.KEY_NUM8);
        assertEquals(0, Emulator.field(menu, "lineIndex"));

        Emulator.press('*');
        Emulator.waitUntil("the loading screen", () -> Emulator.menuScreen() == 7);
        Emulator.waitUntil("the game canvas", () -> Emulator.shown() instanceof AliceCanvas);
        AliceCanvas game = (AliceCanvas) Emulator.shown();
        assertEquals(1, game.level);
        assertEquals(99, AliceCanvas.state);
        assertTrue(AliceActor.entering);
    }
}
