/*
 * Hiding the game canvas behind a Form must stop play and pause the music, and showing it again
 * must not restart play by itself. Play only goes on after a key, checked through frameCounter,
 * the suspended and paused flags and the bgm player's state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 10: while the game canvas is hidden play stops; shown again, it waits for a key, then play
 * and the music go on.
 */
public class InterruptionTest {
    @Test
    public void hiddenGameStopsAndAKeyResumesItOnceShownAgain() throws Exception {
        AliceMidlet midlet = Emulator.start();
        AliceCanvas game = Emulator.newGame(1);
        // With level 1's hints marked seen, suspended can only come from the hidden canvas and not
        // from a hint holding play.
        Emulator.hintsSeen(game);
        Display display = Display.getDisplay(midlet);
        display.setCurrent(new Form("call"));
        Emulator.waitUntil("the game to stop", () -> AliceCanvas.suspended && midlet.paused, 5000);
        // PREFETCHED is the state a stopped but still loaded Player returns to, so the music can
        // start again.
        assertEquals(Player.PREFETCHED, AliceCanvas.bgm.getState());
        int frame = AliceCanvas.frameCounter;

        display.setCurrent(game);
        Emulator.waitUntil("the game shown", () -> Emulator.shown() == game, 5000);
        // About six 80 ms frames; had play resumed on being shown, frameCounter would differ from
        // frame.
        Emulator.sleep(500);
        assertTrue(AliceCanvas.suspended);
        assertEquals(frame, AliceCanvas.frameCounter);

        // Any key clears both flags and restarts bgm; press waits 200 ms, so the checks below see
        // the key handled.
        Emulator.press(Canvas.KEY_NUM0);
        assertFalse(AliceCanvas.suspended);
        assertFalse(midlet.paused);
        assertEquals(Player.STARTED, AliceCanvas.bgm.getState());
        Emulator.waitUntil("play", () -> AliceCanvas.frameCounter > frame, 5000);
    }
}
