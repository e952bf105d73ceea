/*
 * Reads and writes the game's single settings record with the MIDP record store, packing the
 * fields with data streams. Each of initialize, load and save opens the store, works on record 1
 * and closes it again, so no handle stays open between calls. initialize creates the record with
 * defaults on first run, or else reads the two flags. load reads the flags, level and high scores,
 * and save rewrites the whole record. High scores live in a static array shared by all instances.
 * insertScore changes it in memory only, and save is what stores it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Settings and high scores stored in record 1 of store "ali". Layout: saved flag, music flag,
 * level int, health and score ints, then five high-score ints, for 34 bytes.
 */
public final class SaveData {
   private RecordStore recordStore;
   private boolean saved;
   private boolean musicOn;
   private int level;
   private int rank;
   private int rankScore;
   /**
    * Default table, highest first. A new record gets these values, and load replaces them.
    */
   static int[] highScores = new int[] {5000, 4000, 3000, 2000, 1000};
   private ByteArrayOutputStream bufOut;
   private DataOutputStream dataOut;
   private ByteArrayInputStream bufIn;
   private DataInputStream dataIn;
   private byte[] record;

   final void initialize() {
      this.openStore();
      this.ensureRecord();
      this.closeStore();
   }

   private void openStore() {
      try {
         // Passing true creates the store if it does not exist. A failure here is swallowed.
         this.recordStore = RecordStore.openRecordStore("ali", true);
      } catch (Exception e) {
      }

   }

   final boolean isSaved() {
      return this.saved;
   }

   final boolean isMusicOn() {
      return this.musicOn;
   }

   private void ensureRecord() {
      try {
         // In a newly created store the first added record gets ID 1, which every later
         // getRecord(1) and setRecord(1) relies on. Defaults: not saved, music on, level 1.
         if(this.recordStore.getNumRecords() == 0) {
            this.bufOut = new ByteArrayOutputStream();
            this.dataOut = new DataOutputStream(this.bufOut);
            this.dataOut.writeBoolean(false);
            this.dataOut.writeBoolean(true);
            this.dataOut.writeInt(1);
            this.dataOut.writeInt(0);
            this.dataOut.writeInt(0);

            for(int i = 0; i < 5; ++i) {
               this.dataOut.writeInt(highScores[i]);
            }

            this.saved = false;
            this.musicOn = true;
            this.record = this.bufOut.toByteArray();
            this.recordStore.addRecord(this.record, 0, this.record.length);
            this.bufOut.close();
            this.dataOut.close();
         } else {
            // For an existing record only the two flags are refreshed here. Level and high scores
            // are read by load.
            this.record = this.recordStore.getRecord(1);
            this.bufIn = new ByteArrayInputStream(this.record);
            this.dataIn = new DataInputStream(this.bufIn);
            this.saved = this.dataIn.readBoolean();
            this.musicOn = this.dataIn.readBoolean();
            this.bufIn.close();
            this.dataIn.close();
         }
      } catch (Exception e) {
         // Any exception in either branch is caught and only printed.
         System.out.println("刷新记录出错");
      }

   }

   private void closeStore() {
      try {
         this.recordStore.closeRecordStore();
      } catch (Exception e) {
      }

      System.gc();
   }

   final int getLevel() {
      return this.level;
   }

   final void load() {
      this.openStore();

      try {
         this.record = this.recordStore.getRecord(1);
      } catch (Exception e) {
         System.out.println("读取记录出错1");
      }

      this.bufIn = new ByteArrayInputStream(this.record);
      this.dataIn = new DataInputStream(this.bufIn);

      try {
         this.saved = this.dataIn.readBoolean();
         this.musicOn = this.dataIn.readBoolean();
         this.level = this.dataIn.readInt();
         // The health and score ints are read and discarded.
         this.dataIn.readInt();
         this.dataIn.readInt();

         // The high scores start at byte offset 14, after two one-byte flags and three four-byte
         // ints.
         for(int i = 0; i < highScores.length; ++i) {
            highScores[i] = this.dataIn.readInt();
         }

         this.dataIn.close();
         this.bufIn.close();
      } catch (Exception e) {
         System.out.println("读取记录出错2");
      }

      this.closeStore();
   }

   public final void insertScore(int score) {
      // Keeps the table sorted from high to low. The score goes into the first slot holding a
      // smaller value, and the entries after it shift down one, dropping the last. For {5000,
      // 4000, 3000, 2000, 1000} and 3500: rank is 2, 3500 goes in, 2000 moves to index 4 and 3000
      // to index 3, giving {5000, 4000, 3500, 3000, 2000}. A score not above the last entry
      // changes nothing, and a tie is placed after the equal entry.
      for(int i = 0; i < highScores.length; ++i) {
         if(highScores[i] < score) {
            this.rankScore = highScores[i];
            this.rank = i;
            highScores[this.rank] = score;

            for(int j = highScores.length - 1; j > this.rank + 1; --j) {
               highScores[j] = highScores[j - 1];
            }

            // At the last rank there is no slot left to shift into, so the old value is simply
            // dropped.
            if(this.rank != 4) {
               highScores[this.rank + 1] = this.rankScore;
            }

            return;
         }
      }

   }

   final void save(boolean musicOn, int savedLevel, int health, int score) {
      this.openStore();
      // The whole record is rebuilt from the arguments and the current high-score table, then
      // written over record 1.
      this.bufOut = new ByteArrayOutputStream();
      this.dataOut = new DataOutputStream(this.bufOut);

      try {
         // The saved flag is always written as set.
         this.dataOut.writeBoolean(true);
         this.dataOut.writeBoolean(musicOn);
         this.dataOut.writeInt(savedLevel);
         this.dataOut.writeInt(health);
         this.dataOut.writeInt(score);

         for(int i = 0; i < 5; ++i) {
            this.dataOut.writeInt(highScores[i]);
         }

         this.record = this.bufOut.toByteArray();
         this.bufOut.close();
         this.dataOut.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

      try {
         this.recordStore.setRecord(1, this.record, 0, this.record.length);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The flags are re-read so saved and musicOn match what was just written.
      this.ensureRecord();
      this.closeStore();
   }
}
