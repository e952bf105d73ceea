/*
 * The left soft key opens the pause menu (state 2), whose four entries are checked in turn:
 * resume, music, help (state 3) and quit. Play stays frozen the whole time, and quitting saves the
 * current level and returns to the title screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 9: the left soft key pauses play; the pause menu wraps over resume, music, help and quit.
 */
public class PauseMenuTest {
    @Test
    public void pauseMenuResumesTogglesMusicShowsHelpAndQuitSaves() throws Exception {
        AliceCanvas game = Emulator.newGame(1);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(2, AliceCanvas.state);
        // frame is kept to show that no frame passes in the menus.
        int frame = AliceCanvas.frameCounter;

        // Up from entry 0 wraps to 3, and 8 from 3 wraps to 0.
        Emulator.press(Emulator.UP);
        assertEquals(3, Emulator.field(game, "menuIndex"));
        Emulator.press(Canvas.KEY_NUM8);
        assertEquals(0, Emulator.field(game, "menuIndex"));
        Emulator.press(Emulator.DOWN);
        Emulator.press(Canvas.KEY_NUM6);
        assertFalse(MainCanvas.musicEnabled);
        Emulator.press(Canvas.KEY_NUM4);
        assertTrue(MainCanvas.musicEnabled);

        // Entry 2 opens help in state 3.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(3, AliceCanvas.state);
        for (int i = 0; i < 12; i++) {
            Emulator.press(Emulator.DOWN);
        }
        // The scroll stops at -230, where the 17th line is at 80 + 16 * 23 - 230 = 218; one press
        // of 2 goes back 23 px.
        assertEquals(-230, Emulator.field(game, "scrollY"));
        Emulator.assertLastLineLow(TextResources.helpLines, 80, -230);
        Emulator.press(Canvas.KEY_NUM2);
        assertEquals(-207, Emulator.field(game, "scrollY"));
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(2, AliceCanvas.state);
        assertEquals(frame, AliceCanvas.frameCounter);

        // Two ups take the cursor from help (2) to resume (0).
        Emulator.press(Canvas.KEY_NUM2);
        Emulator.press(Canvas.KEY_NUM2);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, AliceCanvas.state);
        Emulator.waitUntil("play", () -> AliceCanvas.frameCounter > frame);

        // The save below then shows that quit writes the level being played.
        game.level = 2;
        Emulator.quit();
        assertEquals(1, Emulator.menuScreen());
        SaveData save = Emulator.savedGame();
        assertEquals(2, save.getLevel());
    }
}
