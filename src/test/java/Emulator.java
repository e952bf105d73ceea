import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs AliceMidlet in headless MicroEmulator inside the test's JVM and presses its keys the way
 * the emulator's keypad does. Surefire gives every test class a JVM of its own, so each class
 * starts the MIDlet once and its tests go on from where the last one left it.
 */
final class Emulator {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private static AliceMidlet midlet;

    interface Condition {
        boolean holds() throws Exception;
    }

    static AliceMidlet start() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "AliceMidlet"});
            waitUntil("the title screen", () -> shown() instanceof MainCanvas);
            midlet = (AliceMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static Displayable shown() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /**
     * Presses and releases a key, then waits two and a half frames (80 ms each), so the game loop
     * reads every press once.
     */
    static void press(int key) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        sleep(200);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void waitUntil(String what, Condition condition) {
        waitUntil(what, condition, 40000);
    }

    static void waitUntil(String what, Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (Exception notYet) {
                // the game has not built what the condition reads yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** MainCanvas's screen: 1 title, 2 menu, 3 help, 4 about, 5 high scores, 6 story, 7 loading. */
    static int menuScreen() throws Exception {
        return (Integer) field(MainCanvas.class, "screenState");
    }

    static int menuIndex() throws Exception {
        return (Integer) field(shown(), "menuIndex");
    }

    /** The colour at (x, y) of what the shown canvas last drew. */
    static int pixel(int x, int y) throws Exception {
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        int[] rgb = new int[1];
        ((Image) buffer.get(shown())).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * A text page at its lowest scroll: lines 23 px apart from the top of a text area 161 px high
     * (the clip); the last line stands whole in the lower half of it, the lines before it above.
     */
    static void assertLastLineLow(String[] lines, int top, int scrollY) {
        int last = top + (lines.length - 1) * 23 + scrollY;
        assertTrue("last line at y " + last, last >= top + 161 / 2 && last + TextResources.font.getHeight() <= top + 161);
    }

    /** The save record, read the way MainCanvas and AliceCanvas read it. */
    static SaveData savedGame() {
        SaveData save = new SaveData();
        save.initialize();
        save.load();
        return save;
    }

    /** From the title screen or any menu page to the main menu. */
    static MainCanvas toMenu() throws Exception {
        start();
        waitUntil("the title or the menu", () -> shown() instanceof MainCanvas && menuScreen() >= 1);
        if (menuScreen() == 1) {
            press(Canvas.KEY_NUM5);
        } else if (menuScreen() != 2) {
            press(LEFT_SOFT);
        }
        waitUntil("the menu", () -> menuScreen() == 2);
        return (MainCanvas) shown();
    }

    /** Moves the menu's cursor down to the entry (seven presses at most). */
    static void moveTo(int entry) throws Exception {
        for (int i = 0; i < 7 && menuIndex() != entry; i++) {
            press(DOWN);
        }
    }

    static void select(int entry) throws Exception {
        moveTo(entry);
        press(FIRE);
    }

    /**
     * New game from the menu, the story skipped, started on the given level (set where Continue
     * sets the saved level), played up to the first frame after the walk-in and, on level 1, the
     * story box.
     */
    static AliceCanvas newGame(int level) throws Exception {
        setField(toMenu(), "savedProgress", level);
        select(0);
        press('*');
        waitUntil("the game's start screen", () -> shown() instanceof AliceCanvas && AliceCanvas.state == 99);
        AliceCanvas game = (AliceCanvas) shown();
        press(Canvas.KEY_NUM0);
        waitUntil("the walk-in", () -> AliceCanvas.state == 1 && !AliceActor.entering);
        for (int i = 0; i < 4 && (Boolean) field(game, "introActive"); i++) {
            press(Canvas.KEY_NUM5);
        }
        return game;
    }

    /** A first-encounter hint pauses play until its key: tries the hint keys in turn. */
    static void answerHints() {
        int[] hintKeys = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM7};
        for (int i = 0; i < 10 && AliceCanvas.suspended && !midlet.paused; i++) {
            press(hintKeys[i % hintKeys.length]);
        }
    }

    /** Takes level 1's first-encounter hints as seen, so that none pauses play. */
    static void hintsSeen(AliceCanvas game) throws Exception {
        for (String hint : new String[] {"downBarrierHint", "upBarrierHint", "mouseHint"}) {
            setField(game.actor, hint, true);
        }
    }

    /** Plays on for the time given, answering each hint as it comes. */
    static void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            answerHints();
            sleep(40);
        }
    }

    /** Presses the attack key about every five frames, answering hints, until the condition. */
    static void attackUntil(int key, Condition condition, long millis) {
        waitUntil("the attack to tell", () -> {
            answerHints();
            press(key);
            sleep(200);
            return condition.holds();
        }, millis);
    }

    /** The pause menu's quit: the game saves and the title screen comes back. */
    static void quit() {
        answerHints();
        press(LEFT_SOFT);
        press(UP);
        press(FIRE);
        waitUntil("the title screen", () -> shown() instanceof MainCanvas);
    }
}
