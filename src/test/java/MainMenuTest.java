/*
 * Each test checks one page or entry of the main menu, through its screen number, cursor, scroll
 * offset and music state. All tests share one MIDlet and no save, and each starts with toMenu, so
 * it begins on the main menu whatever page the test before left open.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Jobs 2, 11 (without a save), 12, 13 and 14: the main menu of a first start, with no save.
 */
public class MainMenuTest {
    /**
     * Seven entries, 0 to 6: up from 0 wraps to 6, 8 acts as down and 2 as up, and two downs from
     * 6 give 0 and then 1.
     */
    @Test
    public void cursorMovesOverTheSevenEntriesAndWrapsAtBothEnds() throws Exception {
        Emulator.toMenu();
        Emulator.moveTo(0);
        Emulator.press(Emulator.UP);
        assertEquals(6, Emulator.menuIndex());
        Emulator.press(Canvas.KEY_NUM8);
        assertEquals(0, Emulator.menuIndex());
        Emulator.press(Canvas.KEY_NUM2);
        assertEquals(6, Emulator.menuIndex());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals(1, Emulator.menuIndex());
    }

    /**
     * Entry 1 is Continue; with no save the screen stays 2.
     */
    @Test
    public void continueWithoutSaveMovesTheCursorBackToNewGame() throws Exception {
        Emulator.toMenu();
        Emulator.select(1);
        assertEquals(2, Emulator.menuScreen());
        assertEquals(0, Emulator.menuIndex());
    }

    /**
     * Up at the top leaves scrollY at 0.
     */
    @Test
    public void helpAndAboutScrollWithinTheirLimitsAndTheLeftSoftKeyReturns() throws Exception {
        Emulator.toMenu();
        Emulator.select(2);
        assertEquals(3, Emulator.menuScreen());
        Emulator.press(Emulator.UP);
        assertEquals(0, Emulator.field(Emulator.shown(), "scrollY"));
        for (int i = 0; i < 15; i++) {
            Emulator.press(Emulator.DOWN);
        }
        // The help scroll stops at -248: the 17th line sits at 70 + 16 * 23 - 248 = 190, in the
        // lower half of the 161 px text area.
        assertEquals(-248, Emulator.field(Emulator.shown(), "scrollY"));
        Emulator.assertLastLineLow(TextResources.helpLines, 70, -248);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(2, Emulator.menuScreen());

        Emulator.select(4);
        assertEquals(4, Emulator.menuScreen());
        assertEquals(0, Emulator.field(Emulator.shown(), "scrollY"));
        // Eight presses stop at -114, six steps of 19 px; the 12th line is then at 70 + 11 * 23 -
        // 114 = 209.
        for (int i = 0; i < 8; i++) {
            Emulator.press(Canvas.KEY_NUM8);
        }
        assertEquals(-114, Emulator.field(Emulator.shown(), "scrollY"));
        Emulator.assertLastLineLow(TextResources.aboutLines, 70, -114);
        // One press of 2 goes back a single 19 px step.
        Emulator.press(Canvas.KEY_NUM2);
        assertEquals(-95, Emulator.field(Emulator.shown(), "scrollY"));
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(2, Emulator.menuScreen());
    }

    /**
     * With no save the list holds five scores, highest first.
     */
    @Test
    public void highScoresListFiveScoresHighestFirst() throws Exception {
        Emulator.toMenu();
        Emulator.select(3);
        assertEquals(5, Emulator.menuScreen());
        assertArrayEquals(new int[] {5000, 4000, 3000, 2000, 1000}, SaveData.highScores);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(2, Emulator.menuScreen());
    }

    /**
     * Entry 5 is music: 6 and -4 turn it off and stop the player, which stays PREFETCHED, while -3
     * and 4 turn it on and start it.
     */
    @Test
    public void musicEntryTurnsTheMusicOnWithLeftAndOffWithRight() throws Exception {
        Emulator.toMenu();
        Emulator.moveTo(5);
        // musicPlayer is static, so it is read from the class.
        Player music = (Player) Emulator.field(MainCanvas.class, "musicPlayer");
        assertTrue(MainCanvas.musicEnabled);
        Emulator.press(Canvas.KEY_NUM6);
        assertFalse(MainCanvas.musicEnabled);
        assertEquals(Player.PREFETCHED, music.getState());
        Emulator.press(-3);
        assertTrue(MainCanvas.musicEnabled);
        assertEquals(Player.STARTED, music.getState());
        Emulator.press(-4);
        assertFalse(MainCanvas.musicEnabled);
        Emulator.press(Canvas.KEY_NUM4);
        assertTrue(MainCanvas.musicEnabled);
        // The other entries leave the music alone.
        Emulator.press(Emulator.DOWN);
        // The cursor is on entry 6 now, where 6 leaves musicEnabled as it was.
        Emulator.press(Canvas.KEY_NUM6);
        assertTrue(MainCanvas.musicEnabled);
    }
}
