import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Job 7: level 2's sheep falls to six ball hits, level 3's cats are hit by their own knives sent
 * back by the mirror, level 4's queen by her own weapon; then the boss texts, the result screen,
 * the ending pictures and texts, the save and the title screen.
 */
public class BossesAndEndingTest {
    @Test
    public void bossesFallToBallAndMirrorAndTheEndingSavesAndReturnsToTheTitle() throws Exception {
        AliceCanvas game = Emulator.newGame(2);
        // The sheep comes in at frame 415.
        AliceCanvas.frameCounter = 400;
        int sheepScore = AliceActor.score;
        Emulator.attackUntil(Canvas.KEY_NUM1, () -> AliceActor.hitCount == 6, 30000);
        // 150 a body hit; a ball on the sweeper may add its own 150.
        assertTrue(AliceActor.score >= sheepScore + 6 * 150);
        // A hint may come up in the frame of the sixth hit and hold play until it is answered.
        Emulator.waitUntil("the sheep to leave", () -> {
            Emulator.answerHints();
            return AliceActor.world.sheepBoss == null;
        });
        nextLevel(game, 3);

        // A knife sent back onto a cat scores 150.
        int knifeScore = AliceActor.score;
        Emulator.attackUntil(Canvas.KEY_NUM7, () -> AliceActor.score >= knifeScore + 150, 60000);
        AliceCanvas.frameCounter = 925;
        nextLevel(game, 4);

        // Level 4's scenery scrolls, its first downthree row too, and a bug in a lane stays
        // drawn while a knife sent back by the mirror flies.
        Object scene = Emulator.field(game, "scene");
        Object downThreeX = Emulator.field(scene, "downThreeX");
        ScrollSprite bug = (ScrollSprite) Emulator.field(AliceActor.world, "bugSprite");
        AliceActor.world.lanes[0] = bug;
        AliceActor.world.lane0X = 200;
        int bugFrame = bug.getFrame();
        AliceActor.arrowHit = true;
        Emulator.waitUntil("the bug to be drawn", () -> {
            Emulator.answerHints();
            return bug.getFrame() != bugFrame;
        }, 3000);
        AliceActor.arrowHit = false;
        assertNotEquals(downThreeX, Emulator.field(scene, "downThreeX"));

        // The queen comes in at frame 415 and falls at her tenth hit.
        AliceCanvas.frameCounter = 400;
        Emulator.waitUntil("the queen", () -> {
            Emulator.answerHints();
            return AliceActor.world.queenBoss != null && AliceCanvas.frameCounter > 415;
        });
        QueenBoss.bossHits = 9;
        Emulator.attackUntil(Canvas.KEY_NUM7, () -> (Boolean) Emulator.field(game, "bossDefeatedActive"), 60000);
        assertEquals(0, QueenBoss.bossHits);
        Emulator.press(Canvas.KEY_NUM5);
        assertTrue((Boolean) Emulator.field(game, "afterBossActive"));
        Emulator.press(Canvas.KEY_NUM5);
        assertEquals(5, AliceCanvas.state);
        assertEquals(5, game.level);
        int points = AliceActor.score;

        Emulator.press(Canvas.KEY_NUM0);
        assertTrue((Boolean) Emulator.field(game, "endPhaseA"));
        Emulator.press(Canvas.KEY_NUM5);
        assertTrue((Boolean) Emulator.field(game, "endPhaseB"));
        Emulator.press(Emulator.FIRE);
        Emulator.press(Canvas.KEY_NUM5);
        Emulator.waitUntil("the title screen", () -> Emulator.shown() instanceof MainCanvas);
        assertEquals(1, Emulator.menuScreen());

        SaveData save = Emulator.savedGame();
        assertEquals(4, save.getLevel());
        // The game's points beat the last of the five high scores.
        assertTrue(points > 1000);
        boolean listed = false;
        for (int i = 0; i < SaveData.highScores.length; i++) {
            listed |= SaveData.highScores[i] == points;
        }
        assertTrue(listed);
    }

    private static void nextLevel(AliceCanvas game, int next) throws Exception {
        Emulator.waitUntil("the result screen", () -> {
            Emulator.answerHints();
            return AliceCanvas.state == 5;
        }, 40000);
        Emulator.press(Canvas.KEY_NUM0);
        Emulator.waitUntil("level " + next, () -> AliceCanvas.state == 1 && !AliceActor.entering && game.level == next);
        assertNull(AliceActor.world.sheepBoss);
    }
}
