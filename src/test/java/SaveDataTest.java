/*
 * Checks the save record and its high-score table through SaveData: a fresh store reads as unsaved
 * at level 1, a save with music off at level 3 reads back through a new instance, and insertScore
 * keeps the five scores in descending order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The save record (store "ali", record 1) and the high-score table it carries.
 */
public class SaveDataTest {
    /**
     * Starts the emulator once so that every test can open the record store.
     */
    @BeforeClass
    public static void startForItsRecordStore() {
        Emulator.start();
    }

    @Test
    public void aNewStoreReadsAsNoSaveAndLoadReadsBackWhatSaveWrote() throws Exception {
        SaveData data = new SaveData();
        data.initialize();
        assertFalse(data.isSaved());
        data.load();
        assertEquals(1, data.getLevel());

        data.save(false, 3, 7, 250);
        RecordStore store = RecordStore.openRecordStore("ali", false);
        assertEquals(1, store.getNumRecords());
        // The save leaves exactly one record, 34 bytes long.
        assertEquals(34, store.getRecord(1).length);
        store.closeRecordStore();
        SaveData read = new SaveData();
        read.initialize();
        read.load();
        assertTrue(read.isSaved());
        assertFalse(read.isMusicOn());
        assertEquals(3, read.getLevel());
    }

    @Test
    public void aScoreEntersOnlyWhenItBeatsOneAndPushesTheRestDown() {
        // The table is static and shared by every SaveData, so the test fills it in place and
        // reads insertScore's effect from it.
        int[] scores = SaveData.highScores;
        System.arraycopy(new int[] {5000, 4000, 3000, 2000, 1000}, 0, scores, 0, 5);
        SaveData data = new SaveData();
        data.insertScore(3500);
        assertArrayEquals(new int[] {5000, 4000, 3500, 3000, 2000}, scores);
        // A score of 2000 only ties the last entry, so the table is unchanged.
        data.insertScore(2000);
        assertArrayEquals(new int[] {5000, 4000, 3500, 3000, 2000}, scores);
        data.insertScore(2500);
        assertArrayEquals(new int[] {5000, 4000, 3500, 3000, 2500}, scores);
        // A score of 9000 goes first, pushing each entry down one place so that 2500 drops off.
        data.insertScore(9000);
        assertArrayEquals(new int[] {9000, 5000, 4000, 3500, 3000}, scores);
    }
}
