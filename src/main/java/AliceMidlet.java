import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the title screen and menu (MainCanvas), and brings them back when a game
 * ends.
 */
public final class AliceMidlet extends MIDlet {
    /**
     * Set by AliceCanvas while it is hidden; its "press any key" prompt clears it.
     */
    public boolean paused;

    protected void startApp() {
        showMenu();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * AliceCanvas calls this with step 1 to 18 once the game is saved: the loading bar fills, and
     * the last step shows a fresh title screen with the menu music.
     */
    public final void paintExit(Graphics g, int step) {
        LoadingScreen.drawProgress(g, step);
        if (step == 18) {
            showMenu().resumeMusic();
        }
    }

    private MainCanvas showMenu() {
        MainCanvas menu = new MainCanvas(this);
        menu.loadMenuImages();
        menu.loadMusic();
        menu.prepareMenu();
        menu.startThread();
        Display.getDisplay(this).setCurrent(menu);
        return menu;
    }
}
