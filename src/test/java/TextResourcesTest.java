import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The story pagers show two lines a step and turn the page on the last pair, so every story
 * text must cut into an even number of lines at the width its caller uses.
 */
public class TextResourcesTest {
    @BeforeClass
    public static void startForTheFont() {
        Emulator.start();
    }

    @Test
    public void storyTextsCutIntoPairsOfLinesAtTheirCallersWidths() {
        String[] intro = {TextResources.start1Text, TextResources.start2Text, TextResources.start3Text,
            TextResources.fallingText, TextResources.endText};
        String[] game = {TextResources.storyIntro, TextResources.storyBossDefeated, TextResources.storyAfterBoss,
            TextResources.storyEnding, TextResources.storyEpilogue};
        for (String text : intro) {
            assertPairs(text, 9);
        }
        for (String text : game) {
            assertPairs(text, 8);
        }
    }

    private static void assertPairs(String text, int width) {
        String[] lines = TextResources.splitLines(text, width);
        assertTrue(text, lines.length >= 2 && lines.length % 2 == 0);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            assertEquals(i < lines.length - 1 ? width : (text.length() - 1) % width + 1, lines[i].length());
            joined.append(lines[i]);
        }
        assertEquals(text, joined.toString());
    }
}
