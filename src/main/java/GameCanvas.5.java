import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Canvas whose run loop reads keyStates once per pass, acts on the current state, then updates and
 * repaints at a fixed pace until running is 0. Money is kept in the "TLJMoney" record store as one
 * 4-byte int.
 */
public final class GameCanvas extends Canvas implements Runnable {
   private static byte defaultMode = 2;
   private static byte currentMode = 0;
   private Image coverImage = null;
   public static Image sharedImage = null;
   static byte[] keyStates = new byte[19];
   private int selectedIndex = 0;
   private int rowHeight = 13;
   private int rowWidth = 32;
   private int rowOffset = 0;
   private static int previousState = -1;
   private int counter;
   private MidiPlayer midiPlayer;
   private boolean promptOnExit;
   private String linkUrl;
   private byte removeIndex;
   private byte firstPick;
   private byte secondPick;
   private int level;
   private byte[] pickPool;
   private static int returnState = 0;
   private boolean confirmPending;
   private int frameCount;
   private boolean stateReady;
   private int helpPage;
   private static RecordStore recordStore;
   private static int recordId;
   private static int money;
   private long frameStart;
   private long frameElapsed;
   private long frameDelay;
   private int running;
   private int state;
   private int scrollMax;
   private int exitTimer;
   private int scrollY;

   public final void run() {
      while (this.running != 0) {
         // States are tested in this order within one pass, so a state set by a later block, such
         // as 152 from 189, is handled on the next pass. While confirmPending is set, none of
         // these states read keys.
         if (this.state == 150 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               // The cover image is loaded once and kept for later returns.
               if (this.coverImage == null) {
                  this.coverImage = loadImage2("/cover.png");
               }

               this.state = 2;
               // stateReady is cleared so the next state sets itself up again. clearKeys keeps
               // this press from being read again on the next pass.
               this.stateReady = false;
               this.clearKeys();
            }

            if (keyStates[15] > 0) {
               // If the platform request fails, the error is ignored and the app exits either way.
               try {
                  ((MIDlet)SK_MIDlet.instance).platformRequest(this.linkUrl);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.state == 152 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               this.running = 0;
            }

            if (keyStates[15] > 0) {
               try {
                  ((MIDlet)SK_MIDlet.instance).platformRequest(this.linkUrl);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.state == 189 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               if (this.coverImage == null) {
                  this.coverImage = loadImage2("/cover.png");
               }

               this.state = 2;
               this.stateReady = false;
               this.clearKeys();
            }

            if (keyStates[15] > 0) {
               if (this.promptOnExit) {
                  this.state = 152;
                  this.exitTimer = 0;
               } else {
                  this.running = 0;
               }
            }

            // On this screen, keys are dropped every pass, even when no key matched.
            this.clearKeys();
         }

         if (this.state == 65 && !this.confirmPending) {
            GameCanvas canvas = this;
            // These screens act only when a key's state is exactly 1, not on any positive value.
            if (keyStates[15] == 1) {
               this.clearKeys();
               canvas.confirmPending = true;
            } else if (keyStates[16] == 1) {
               this.clearKeys();
               canvas.selectedIndex = 0;
               canvas.state = 3;
               canvas.enterScene(0, true);
            } else if (keyStates[0] == 1) {
               // scrollY moves in steps of 20 and stays between 0 and -200, which is ten steps in
               // all.
               if (canvas.scrollY < 0) {
                  canvas.scrollY += 20;
               }
            } else if (keyStates[1] == 1 && canvas.scrollY > -200) {
               canvas.scrollY += -20;
            }
         }

         if (this.state == 69 && !this.confirmPending) {
            GameCanvas canvas = this;
            // Scrolling is not in the same else-chain as keys 15 and 16 here, so a scroll and a
            // soft key can both act in one pass.
            if (keyStates[0] == 1) {
               if (canvas.scrollY < 0) {
                  canvas.scrollY += 20;
               }
            } else if (keyStates[1] == 1 && canvas.scrollY > -200) {
               canvas.scrollY += -20;
            }

            // the soft keys act as in the state this screen was opened from
            switch(returnState) {
            case 65:
               if (keyStates[15] == 1) {
                  this.clearKeys();
                  canvas.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeys();
                  canvas.selectedIndex = 0;
                  canvas.state = 3;
                  canvas.enterScene(0, true);
               }
               break;
            case 66:
               if (keyStates[15] == 1) {
                  this.clearKeys();
                  canvas.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeys();
                  canvas.state = 88;
               }
               break;
            case 67:
               if (keyStates[15] == 1) {
                  this.clearKeys();
                  canvas.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeys();
                  canvas.confirmAction();
               }
               break;
            case 68:
               if (keyStates[15] == 1) {
                  this.clearKeys();
                  canvas.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeys();
                  canvas.selectedIndex = 0;
                  canvas.state = 3;
                  canvas.enterScene(0, true);
               }
            }
         }

         if (this.state == 66 && !this.confirmPending) {
            GameCanvas canvas = this;
            if (keyStates[15] == 1) {
               this.clearKeys();
               canvas.confirmPending = true;
            } else if (keyStates[16] == 1) {
               this.clearKeys();
               canvas.state = 88;
            } else if (keyStates[0] == 1) {
               if (canvas.scrollY < 0) {
                  canvas.scrollY += 20;
               }
            } else if (keyStates[1] == 1 && canvas.scrollY > -200) {
               canvas.scrollY += -20;
            }
         }

         if (this.state == 67 && !this.confirmPending) {
            GameCanvas canvas = this;
            if (keyStates[15] == 1) {
               this.clearKeys();
               canvas.confirmPending = true;
            } else if (keyStates[16] == 1) {
               this.clearKeys();
               canvas.confirmAction();
            } else if (keyStates[0] == 1) {
               if (canvas.scrollY < 0) {
                  canvas.scrollY += 20;
               }
            } else if (keyStates[1] == 1 && canvas.scrollY > -200) {
               canvas.scrollY += -20;
            }
         }

         if (this.state == 68 && !this.confirmPending) {
            GameCanvas canvas = this;
            if (keyStates[15] == 1) {
               this.clearKeys();
               canvas.confirmPending = true;
            } else if (keyStates[16] == 1) {
               this.clearKeys();
               canvas.selectedIndex = 0;
               canvas.state = 3;
               canvas.enterScene(0, true);
            } else if (keyStates[0] == 1) {
               if (canvas.scrollY < 0) {
                  canvas.scrollY += 20;
               }
            } else if (keyStates[1] == 1 && canvas.scrollY > -200) {
               canvas.scrollY += -20;
            }
         }

         // Timing starts after key handling, so that work is not counted in the frame.
         this.frameStart = System.currentTimeMillis();
         // While hidden, no update or repaint runs, but the loop still sleeps and keeps polling.
         if (this.isShown()) {
            this.update();
            this.repaint();
            this.serviceRepaints();
            ++this.frameCount;
         }

         // keep a steady frame rate
         try {
            this.frameElapsed = System.currentTimeMillis() - this.frameStart;
            // If the clock moved back, elapsed is negative and the sleep is skipped. A frame
            // longer than frameDelay runs on without waiting. With frameDelay 50 and 12 ms spent,
            // it sleeps 38.
            if (this.frameElapsed >= 0L && this.frameElapsed < this.frameDelay) {
               Thread.sleep(this.frameDelay - this.frameElapsed);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Music is stopped before the MIDlet exits.
      if (this.midiPlayer != null) {
         this.midiPlayer.stop();
      }

      SK_MIDlet.exit();
   }

   private void setHelpPage(int helpPage) {
      this.helpPage = helpPage;
   }

   // splits text into lines that fit maxWidth, breaking at '\n' as well
   private static String[] wrapLines(String text, int maxWidth, Font font, char separator) {
      Vector lines = new Vector();
      int start = 0;
      int length = text.length();

      // Lines break at any character, not only at spaces. A newline ends the line and is consumed,
      // so "ab\n\ncd" gives "ab", "", "cd". A trailing newline adds no empty line, and empty text
      // gives an empty array.
      while(start < length) {
         if (text.charAt(start) == '\n') {
            lines.addElement("");
            ++start;
            continue;
         }

         boolean broken = false;

         // count starts at 1, so each line keeps at least one character even when that character
         // is wider than maxWidth. This guarantees the loop always moves forward.
         for(int count = 1; start + count < length; ++count) {
            if (text.charAt(start + count) == '\n') {
               lines.addElement(text.substring(start, start + count));
               start += count + 1;
               broken = true;
               break;
            }

            // This measures count+1 characters. When the next character would overflow, only the
            // first count are kept.
            if (font.charsWidth(text.toCharArray(), start, count + 1) > maxWidth) {
               lines.addElement(text.substring(start, start + count));
               start += count;
               broken = true;
               break;
            }
         }

         if (!broken) {
            lines.addElement(text.substring(start));
            break;
         }
      }

      String[] result = new String[lines.size()];

      for(int index = 0; index < result.length; ++index) {
         result[index] = (String)lines.elementAt(index);
      }

      return result;
   }

   static void saveMoney() {
      String storeName = "TLJMoney";

      try {
         // Deleting first makes the store reopen empty, so addRecord runs. The setRecord branch is
         // reached only if the delete failed.
         RecordStore.deleteRecordStore(storeName);
      } catch (RecordStoreException e) {
      }

      try {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream dataStream = new DataOutputStream(byteStream);
         dataStream.writeInt(money);
         recordStore = RecordStore.openRecordStore(storeName, true);
         byte[] data = byteStream.toByteArray();
         if (recordStore.getNumRecords() == 0) {
            recordId = recordStore.addRecord(data, 0, data.length);
         } else {
            recordStore.setRecord(recordId, data, 0, data.length);
         }

         recordStore.closeRecordStore();
         dataStream.close();
         byteStream.close();
      } catch (Exception e) {
         try {
            recordStore.closeRecordStore();
         } catch (Exception closeError) {
         }
      }

   }

   private static void loadMoney() {
      String storeName = "TLJMoney";
      byte[] data = new byte[4];

      for(int index = 0; index < 4; ++index) {
         data[index] = 0;
      }

      try {
         recordStore = RecordStore.openRecordStore(storeName, true);
         // The last issued id is taken as the record holding the value. A new store gives next id
         // 1, so recordId becomes 0.
         recordId = recordStore.getNextRecordID();
         if (recordId > 0) {
            --recordId;
         }

         if (recordStore.getNumRecords() == 0) {
            // A new store gets four zero bytes, and money keeps its current value.
            recordId = recordStore.addRecord(data, 0, data.length);
         } else {
            byte[] record = recordStore.getRecord(recordId);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream dataStream = new DataInputStream(byteStream);
            // A record shorter than 4 bytes throws here, and money is left unchanged.
            money = dataStream.readInt();
            dataStream.close();
            byteStream.close();
         }

         recordStore.closeRecordStore();
      } catch (Exception e) {
         try {
            recordStore.closeRecordStore();
         } catch (Exception closeError) {
         }
      }

   }

   // replaces the entry at removeIndex with the last one and marks the last slot empty
   private void removeEntry() {
      // A removeIndex outside the array changes nothing. If it is the last index, that slot ends
      // as -1, so the copy must come before the -1 write.
      for(int index = 0; index < this.pickPool.length; ++index) {
         if (index == this.removeIndex) {
            this.pickPool[index] = this.pickPool[this.pickPool.length - 1];
            this.pickPool[this.pickPool.length - 1] = -1;
            break;
         }
      }

   }

   private void pickPair() {
      // Levels 0 to 2 take the fixed pair at indexes 2*level and 2*level+1, so level 2 reads 4 and
      // 5.
      if (this.level < 3) {
         this.firstPick = this.pickPool[this.level << 1];
         this.secondPick = this.pickPool[(this.level << 1) + 1];
      } else {
         int pick;
         switch(this.level) {
         case 3:
            pick = GameData.RandomUtil(6, 8);
            this.firstPick = this.pickPool[pick];
            pick = pick + 1;
            // When the first index is 8, the second wraps back to 7, so it never goes past 8.
            // Levels 4 and 5 wrap to 8 in the same way. Levels above 5 leave both picks unchanged.
            if (pick == 9) {
               pick = 7;
            }

            this.secondPick = this.pickPool[pick];
            break;
         case 4:
            pick = GameData.RandomUtil(7, 9);
            this.firstPick = this.pickPool[pick];
            pick = pick + 1;
            if (pick == 10) {
               pick = 8;
            }

            this.secondPick = this.pickPool[pick];
            break;
         case 5:
            pick = GameData.RandomUtil(8, 10);
            this.firstPick = this.pickPool[pick];
            pick = pick + 1;
            if (pick == 11) {
               pick = 8;
            }

            this.secondPick = this.pickPool[pick];
         }
      }

   }
}
