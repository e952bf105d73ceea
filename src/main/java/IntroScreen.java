import javax.microedition.lcdui.Graphics;

/**
 * The screen the game canvas shows before play starts (AliceCanvas state 99): the loading
 * screen's white band with a blinking "press any key" prompt. Any key starts play.
 */
public final class IntroScreen {
    /**
     * Frames shown so far. LoadingScreen.drawLevelTitle sets it to 0 when it hands over.
     */
    public static int frameCount;

    public static void paint(Graphics g) {
        frameCount++;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        g.fillRect(0, 100, 240, 120);
        // Shown for five frames, hidden for five, so the prompt blinks about once a second.
        if (frameCount / 5 % 2 == 0) {
            g.setColor(255, 0, 0);
            g.drawString("任意键开始", 72, 150, 0);
        }
    }

    public void handleKey(int key) {
        if (key != 0) {
            AliceCanvas.state = 1;
        }
    }
}
