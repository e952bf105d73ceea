import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 11, 14 and 15: with a save, Continue goes straight to the saved level; Exit stores the
 * music setting and the level as they stand and closes the MIDlet; the next start reads the
 * music setting back.
 */
public class SaveAndExitTest {
    @Test
    public void continueLoadsTheSavedLevelAndExitKeepsItWithTheMusicSetting() throws Exception {
        AliceMidlet midlet = Emulator.start();
        AliceCanvas game = Emulator.newGame(1);
        // The game has reached level 3 when the player quits.
        game.level = 3;
        Emulator.quit();

        Emulator.toMenu();
        assertEquals(1, Emulator.menuIndex());
        Emulator.press(Emulator.FIRE);
        assertEquals(7, Emulator.menuScreen());
        Emulator.waitUntil("the saved level", () -> Emulator.shown() instanceof AliceCanvas && AliceCanvas.state == 99);
        AliceCanvas continued = (AliceCanvas) Emulator.shown();
        assertEquals(3, continued.level);
        Emulator.press(Canvas.KEY_NUM0);
        Emulator.waitUntil("the walk-in", () -> AliceCanvas.state == 1 && !AliceActor.entering);
        assertEquals(3, Emulator.field(Emulator.field(continued, "scene"), "level"));
        Emulator.quit();

        Emulator.toMenu();
        Emulator.moveTo(5);
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.select(6);
        Emulator.waitUntil("the MIDlet to close", () -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        SaveData save = Emulator.savedGame();
        assertTrue(save.isSaved());
        assertEquals(3, save.getLevel());
        assertFalse(save.isMusicOn());
        // The next start reads the setting back.
        MainCanvas.musicEnabled = true;
        new MainCanvas(midlet);
        assertFalse(MainCanvas.musicEnabled);
    }
}
