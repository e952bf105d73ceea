import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 1: the MIDlet starts in MicroEmulator on the title screen, and any key opens the menu.
 */
public class AliceMidletTest {
    @Test
    public void startShowsTheTitleWithBlinkingPromptAndAnyKeyOpensTheMenu() throws Exception {
        Emulator.start();
        assertTrue(Emulator.shown() instanceof MainCanvas);
        assertEquals(240, Emulator.shown().getWidth());
        assertEquals(320, Emulator.shown().getHeight());
        assertEquals(1, Emulator.menuScreen());

        // The "any key" prompt below the middle of the screen comes and goes over the background
        // (black is the frame being cleared).
        Set<Integer> colours = new HashSet<Integer>();
        Emulator.sleep(300);
        for (int i = 0; i < 40; i++) {
            colours.add(Emulator.pixel(120, 205));
            Emulator.sleep(25);
        }
        colours.remove(0);
        assertEquals(2, colours.size());

        Emulator.press(Canvas.KEY_NUM0);
        assertEquals(2, Emulator.menuScreen());
    }
}
