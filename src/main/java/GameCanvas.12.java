import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
   private static byte mode = 2;
   private static byte state;
   private int screenIndex;
   private int cursorIndex;
   private Image cursorImage = null;
   static byte[] keyStates = new byte[19];
   private int rowHeight = 32;
   private int mainScreenId;
   private int cardValue;
   private Image[] bulletImages;
   private int[] enemyYs;
   private byte listTopY;
   private byte delay;
   private int credit;
   private byte lastRank;
   private int bet;
   private static String[] itemNames = {"\u5929\u9b54\u795e\u621f", "\u4e5d\u5929\u72c2\u5203", "\u4e7e\u5764\u795e\u5251",
         "\u5bd2\u94c1\u9501\u94fe", "\u795e\u57df\u9b54\u67aa", "\u91d1\u8840\u8fd8\u9b42\u5200"};
   static Font smallFont = Font.getFont(64, 0, 8);
   private static Image[] cgFrames;
   private static Image[][] cgGrid;
   private static int cgPhase;
   private static int cgScroll;
   private static int cgCounter;
   private static int slideTimer;
   private static int animTimer;
   private static int leftSlide;
   private static int rightSlide;
   private static int tileOffset;
   private static int bottomSlide;
   private Image[] comboImages;
   private static int maxChannels = 4;
   private int[] channelIds;
   private Image[][] menuImages;
   private int animFrame;
   private boolean hudBlink;
   private int helpPage;
   private String[] helpLines2;
   private int scrollOffset3;
   private int dragStartY;
   private int loopCount;
   public int bidValue;
   private int frameCount;
   private int bits;
   private int cursorRow;
   private int cursorCol;
   private int cursorStep;
   private static int backgroundColor = (colorR << 24) + (colorG << 16) + (colorB << 8) + colorA;
   private int colorIndex;
   private static int flashTimer = 0;
   private static int flashAlpha = 0;

   private void updateItemMenu() {
      if (keyStates[0] > 0 || keyStates[2] > 0) {
         this.bet--;
         clearKeyStates();
      } else if (keyStates[1] > 0 || keyStates[3] > 0) {
         this.bet++;
         clearKeyStates();
      }

      // Wraps the selection around the six items, so moving up from 0 selects 5.
      this.bet = this.bet < 0 ? 5 : this.bet;
      this.bet = this.bet > 5 ? 0 : this.bet;
      if (keyStates[16] > 0) {
         this.bulletImages = null;
         this.cursorImage = null;
         this.bidValue = 16;
      }

      if (keyStates[4] > 0 || keyStates[15] > 0) {
         this.hudBlink = false;
         switch(this.bet) {
         case 0:
            if (this.enemyYs[0] > 0) {
               --this.enemyYs[0];
               // `lastRank` records which item was used, as 4 plus its index.
               this.lastRank = 4;
            }
            break;
         case 1:
            if (this.enemyYs[1] > 0) {
               --this.enemyYs[1];
               this.lastRank = 5;
            }
            break;
         case 2:
            if (this.enemyYs[2] > 0) {
               --this.enemyYs[2];
               this.lastRank = 6;
            }
            // Items 0 to 2 are counted one per use. Item 3 is stored in units of 10 and items 4
            // and 5 in units of 20, which is why drawItemMenu divides by the same amounts.
            break;
         case 3:
            if (this.enemyYs[3] > 0) {
               this.enemyYs[3] -= 10;
               this.lastRank = 7;
            }
            break;
         case 4:
            if (this.enemyYs[4] > 0) {
               this.enemyYs[4] -= 20;
               this.lastRank = 8;
            }
            break;
         case 5:
            if (this.enemyYs[5] > 0) {
               this.enemyYs[5] -= 20;
               this.lastRank = 9;
            }
         }
      }

      // Key states are cleared every frame, so a held key acts only once.
      clearKeyStates();
   }

   private void drawTitlePanel(Graphics g) {
      ++this.frameCount;
      this.drawFrame(g, 0, 0, 240, 73);
      g.setColor(251, 239, 176);

      String hint;
      int i;
      Vector lines;
      for(i = 0; i < skillNames.length; ++i) {
         if (i == 0) {
            g.drawString(skillNames[i], 71, this.listTopY + i * this.delay, 20);
            g.drawImage(null, 41, this.listTopY + i * this.delay, 20);
            hint = skillHints[i];
            lines = wrapText(hint, smallFont, 200, "");

            for(int line = 0; line < lines.size(); ++line) {
               g.drawString((String)lines.elementAt(line), 10, 3 + this.dragStartY * line, 20);
            }
         }
      }

      // Draws the blinking image on 6 of every 10 frames.
      if (this.frameCount % 10 > 3) {
         g.drawImage(null, 220, 170, 0);
      }

      // The other rows are clipped to the band from y 80 to 180.
      g.setClip(0, 80, 240, 100);

      for(i = 0; i < skillNames.length; ++i) {
         if (i != 0) {
            g.setColor(194, 192, 184);
            g.drawString(skillNames[i], 71, this.listTopY + i * this.delay, 20);
            g.drawImage(null, 41, this.listTopY + i * this.delay, 20);
         }
      }

      // the cursor image holds three frames side by side
      g.setClip(131, 85, this.cursorImage.getWidth() / 3, this.cursorImage.getHeight());
      // `animFrame` % 9 / 3 steps through frames 0, 1, 2, each held for three ticks. For example,
      // 7 gives frame 2, shifting the image left by two frame widths.
      g.drawImage(this.cursorImage, 131 - this.animFrame % 9 / 3 * (this.cursorImage.getWidth() / 3), 85 + 0, 20);
      g.setClip(0, 0, 240, 320);
   }

   private void drawSceneGrid(Graphics g) {
      PanelRenderer.drawPanel(g, backgroundColor, 0, 0, 240, 320);
      g.setClip(0, 0, 240, 320);
      // Centres the rows vertically. For example, rows 40 pixels high with a 5-pixel gap give (320
      // - 45 * 3) / 2 = 92.
      int top = (320 - (this.menuImages[0][0].getHeight() + 5) * (maxChannels - 1)) / 2;

      int i;
      for(i = 0; i < maxChannels; ++i) {
         g.drawImage(this.menuImages[i][1], 120, top + i * (this.menuImages[0][0].getHeight() + 5), 17);
      }

      this.menuImages[0][0].getHeight();
      // The selected row is drawn again with its first image on top of the plain one.
      g.drawImage(this.menuImages[this.credit][0], 120, top + this.credit * (this.menuImages[0][0].getHeight() + 5), 17);
      this.drawOkButtons(g, true, true);
   }

   private void drawItemMenu(Graphics g) {
      g.setClip(0, 0, 240, 320);
      g.setColor(0, 255, 0);
      g.fillRect(0, 0, 240, 320);
      this.drawFrame(g, 0, 0, 240, 160);
      g.setColor(251, 239, 176);

      int i;
      // The selected item is drawn first in the bright colour with its cursor and help text. The
      // rest are drawn in grey by the second loop.
      for(i = 0; i < itemNames.length; ++i) {
         if (i == this.bet) {
            if (i == 3) {
               g.drawString(Integer.toString(this.enemyYs[3] / 10) + "", 158, 18 + i * 20, 20);
            } else if (i == 4) {
               g.drawString(Integer.toString(this.enemyYs[4] / 20) + "", 158, 18 + i * 20, 20);
            } else if (i == 5) {
               g.drawString(Integer.toString(this.enemyYs[5] / 20) + "", 158, 18 + i * 20, 20);
            } else {
               g.drawString(Integer.toString(this.enemyYs[i]) + "", 158, 18 + i * 20, 20);
            }

            g.drawString(itemNames[i], 43, 18 + i * 20, 20);
            g.drawImage(null, 18, 18 + i * 20, 20);
            g.setClip(145, 25 + 20 * this.bet, 20, 20);
            // The cursor image holds 20-pixel frames side by side, chosen the same way as in
            // drawTitlePanel.
            g.drawImage(this.cursorImage, 145 - this.animFrame % 9 / 3 * 20, 25 + this.delay * this.bet, 20);
            g.setClip(0, 0, 240, 320);
            if (this.enemyYs[i] > 0) {
               g.setColor(194, 192, 184);
               g.drawString("使用", 0, 320, 36);
               g.setColor(251, 239, 176);
            }

            this.helpLines2 = splitText(itemHints[i], 224, smallFont, '\n');

            for(int line = 0; line < this.helpLines2.length; ++line) {
               g.drawString(this.helpLines2[line], 2, 168 + line * this.dragStartY, 0);
            }
         }
      }

      g.setClip(0, 0, 240, 320);

      for(i = 0; i < itemNames.length; ++i) {
         if (i != this.bet) {
            if (i == 3) {
               g.drawString(Integer.toString(this.enemyYs[3] / 10) + "", 158, 18 + i * 20, 20);
            } else if (i == 4) {
               g.drawString(Integer.toString(this.enemyYs[4] / 20) + "", 158, 18 + i * 20, 20);
            } else if (i == 5) {
               g.drawString(Integer.toString(this.enemyYs[5] / 20) + "", 158, 18 + i * 20, 20);
            } else {
               g.drawString(Integer.toString(this.enemyYs[i]) + "", 158, 18 + i * 20, 20);
            }

            g.setColor(194, 192, 184);
            g.drawString(itemNames[i], 43, 18 + i * 20, 20);
            g.drawImage(null, 18, 18 + i * 20, 20);
         }
      }

      g.drawString("返回", 240, 320, 40);
      g.setClip(0, 0, 240, 320);
   }

   private void updateMenuSelection() {
      if (keyStates[0] > 0 || keyStates[2] > 0) {
         this.credit--;
         clearKeyStates();
      } else if (keyStates[1] > 0 || keyStates[3] > 0) {
         this.credit++;
         clearKeyStates();
      }

      // Wraps the selection within 0 to `maxChannels` - 1, and `channelIds` maps the row to the
      // action run below.
      this.credit = this.credit < 0 ? maxChannels - 1 : this.credit;
      this.credit = this.credit > maxChannels - 1 ? 0 : this.credit;
      this.bits = this.channelIds[this.credit];
      // Key 16 clears the keys and fakes key 4 with action 0, taking the same path as choosing the
      // first action.
      if (keyStates[16] > 0) {
         clearKeyStates();
         keyStates[4] = 1;
         this.bits = 0;
      }

      if (keyStates[4] > 0 || keyStates[15] > 0) {
         clearKeyStates();
         switch(this.bits) {
         case 0:
            this.releaseScene(7);
            // These six images are loaded only on first use and kept for later visits.
            if (this.comboImages == null) {
               this.comboImages = new Image[6];

               for(int i = 0; i < 6; ++i) {
                  this.comboImages[i] = loadImage2("/huojian" + i + ".png");
               }
            }

            this.loopCount = 3;
            this.bidValue = this.mainScreenId;
            break;
         case 1:
            this.loopCount = 99;
            break;
         case 2:
            this.helpLines2 = splitText("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002", 235, smallFont, '\n');
            this.scrollOffset3 = 26;
            this.helpPage = 3;
            this.loopCount = 104;
            break;
         case 3:
            this.loopCount = 190;
         }
      }

   }

   // Splits text into lines of at most 200 pixels, preferring breaks after one of the separator characters.
   private static Vector wrapText(String text, Font font, int maxWidth, String separators) {
      Vector lines = new Vector();
      String remaining = text;
      int end = 1;

      // Any exception ends wrapping, and the lines collected so far are returned. Empty text gives
      // an empty vector.
      try {
         while(!remaining.equals("")) {
            int lineEnd = remaining.indexOf("\n");
            // a newline only ends the line when the text before it fits
            if (lineEnd > 0 && font.stringWidth(remaining.substring(0, lineEnd - 1)) >= 200) {
               lineEnd = -1;
            }

            if (lineEnd == -1) {
               if (end > remaining.length()) {
                  lineEnd = remaining.length();
               } else {
                  // The previous line's length is the starting guess. The search walks down while
                  // the prefix is too wide and up while one more character would still fit, so it
                  // stops at the longest prefix within 200 pixels.
                  lineEnd = end;
                  int direction = font.stringWidth(remaining.substring(0, lineEnd)) > 200 ? -1 : 1;
                  if (lineEnd < remaining.length()) {
                     while((font.stringWidth(remaining.substring(0, lineEnd)) > 200
                           || font.stringWidth(remaining.substring(0, lineEnd + 1)) <= 200)
                           && (lineEnd += direction) != remaining.length()) {
                     }
                  }
               }

               // Moves the break back to just after the last separator character inside the line.
               // If the line holds no separator, the width break stands.
               if (!separators.equals("") && lineEnd < remaining.length()) {
                  boolean done = false;
                  int tempEnd = lineEnd;

                  do {
                     if (separators.indexOf(remaining.substring(tempEnd - 1, tempEnd)) != -1) {
                        done = true;
                        break;
                     }
                  } while(--tempEnd != 0);

                  if (done) {
                     lineEnd = tempEnd;
                  }
               }
            }

            end = lineEnd;
            lines.addElement(remaining.substring(0, lineEnd));
            if (lineEnd == remaining.length()) {
               remaining = "";
            } else {
               remaining = remaining.substring(lineEnd);
               // Drops a single newline at the start of the rest, so a break at a newline does not
               // begin the next line with an empty string.
               if (remaining.substring(0, 1).equals("\n")) {
                  remaining = remaining.substring(1);
               }
            }
         }
      } catch (Exception e) {
      }

      return lines;
   }

   private void drawTextPopup(Graphics g, int x, int y, int width, int height, String[] lines, int page, int pageCount) {
      // These two counters drop by one on every call.
      --this.cursorStep;
      --this.cursorCol;
      PanelRenderer.drawPanel(g, backgroundColor, 0, 30, 240, 260);
      g.setClip(0, 30, 240, 240);
      g.setColor(16777215);

      for(int i = 0; i < lines.length; ++i) {
         g.drawString(lines[i], 120, 42 + this.cursorRow + i * this.colorIndex, 17);
      }

      g.setClip(0, 0, 240, 320);
      g.drawString("确定", 0, 290, 36);
      g.drawString("返回", 240, 290, 40);
      g.setColor(16777215);
      // The page counter sits one line above the button labels.
      g.drawString("" + page + "/" + pageCount, 120, 290 - this.colorIndex, 17);
   }

   // Fades a black or white overlay in or out; returns true once the accumulated time reaches 1000.
   private static boolean drawFlashFade(Graphics g, int mode, int delta, int step, int duration, int width, int size, int height, int totalDuration) {
      // The buffer is `duration` pixels wide and `width` rows high, matching the drawRGB call
      // below.
      int[] pixels = new int[duration * width];
      // A timer of zero marks a new fade. An odd mode starts opaque and fades out, an even mode
      // starts clear and fades in. A mode above 2 uses white, otherwise black.
      if (flashTimer == 0) {
         if (mode % 2 != 0) {
            flashAlpha = 255;
         } else {
            flashAlpha = 0;
         }
      }

      int rgb = 0;
      if (mode > 2) {
         rgb = 16777215;
      }

      for(int i = 0; i < pixels.length; ++i) {
         pixels[i] = flashAlpha << 24 | rgb;
      }

      g.drawRGB(pixels, 0, duration, 0, 0, duration, width, true);
      // The fade state is static, so only one fade can run at a time. For example, `totalDuration`
      // 100 and `size` 25 with an odd mode draw alpha 255, 230, down to 30 over ten calls, and the
      // tenth call returns true.
      flashTimer += totalDuration;
      if (flashTimer >= 1000) {
         flashTimer = 0;
         return true;
      } else {
         if (mode % 2 != 0) {
            flashAlpha -= size;
         } else {
            flashAlpha += size;
         }

         return false;
      }
   }

   private void drawSlideScene(Graphics g, int offset, int width, int next) {
      int i;
      int j;
      // Loads the image pairs for three rows on first use. They are released again when the scene
      // ends.
      for(i = offset; i < offset + 3; ++i) {
         for(j = 0; j < 2; ++j) {
            if (cgGrid[i][j] == null) {
               cgGrid[i][j] = loadImage("/CG/" + i + "-" + j + ".png");
            }
         }
      }

      // All three rows are placed around y 160 using the first row's height, with 5-pixel gaps,
      // and the second image of each pair sits 16 pixels lower.
      g.drawImage(cgGrid[offset][1], width / 2 + leftSlide, 160 - cgGrid[offset][1].getHeight() / 2 * 3 - 5, 17);
      g.drawImage(cgGrid[offset + 1][1], width / 2 + rightSlide, 160 - cgGrid[offset][1].getHeight() / 2, 17);
      g.drawImage(cgGrid[offset + 2][1], width / 2 + leftSlide, 160 + cgGrid[offset][1].getHeight() / 2 + 5, 17);
      g.drawImage(cgGrid[offset][0], width / 2 + cgGrid[offset][1].getWidth() / 2 + cgGrid[offset][0].getWidth() / 2 + tileOffset, 160 - cgGrid[offset][1].getHeight() / 2 * 3 - 5 + 16, 17);
      g.drawImage(cgGrid[offset + 1][0], width / 2 - cgGrid[offset][1].getWidth() / 2 - cgGrid[offset][0].getWidth() / 2 + bottomSlide, 160 - cgGrid[offset][1].getHeight() / 2 + 16, 17);
      g.drawImage(cgGrid[offset + 2][0], width / 2 + cgGrid[offset][1].getWidth() / 2 + cgGrid[offset][0].getWidth() / 2 + tileOffset, 160 + cgGrid[offset][1].getHeight() / 2 + 5 + 16, 17);
      ++animTimer;
      // After 10 frames the outer rows slide left and the middle row slides right, 10 pixels per
      // frame. The side tiles slide until they are clamped just off screen.
      if (animTimer > 10) {
         leftSlide -= 10;
         rightSlide += 10;
         if (tileOffset > -width / 2 - cgGrid[offset][0].getWidth() / 2 + 10) {
            tileOffset -= 10;
         } else {
            tileOffset = -width / 2 - cgGrid[offset][0].getWidth() / 2;
         }

         if (bottomSlide < width / 2 + cgGrid[offset][0].getWidth() / 2 - 10) {
            bottomSlide += 10;
         } else {
            bottomSlide = width / 2 + cgGrid[offset][0].getWidth() / 2;
            ++slideTimer;
            if (slideTimer > 10) {
               // Once the middle row has left the screen, the backdrop is drawn against the bottom
               // and scrolls up 5 pixels per frame until its top edge reaches y 0.
               if (rightSlide > width) {
                  g.setColor(-1);
                  g.fillRect(0, 0, width, 320);
                  g.drawImage(cgFrames[0], 0, 320 + cgScroll, 36);
                  if (cgScroll < cgFrames[0].getHeight() - 320 - 5) {
                     cgScroll += 5;
                  } else {
                     cgScroll = cgFrames[0].getHeight() - 320;
                  }

                  ++cgCounter;
                  // Ten frames later the three rows are released, every offset is reset and the
                  // scene moves to phase `next`.
                  if (cgCounter > 10) {
                     i = offset;

                     while(true) {
                        if (i >= offset + 3) {
                           cgPhase = next;
                           bottomSlide = 0;
                           tileOffset = 0;
                           rightSlide = 0;
                           leftSlide = 0;
                           cgCounter = 0;
                           animTimer = 0;
                           break;
                        }

                        for(j = 0; j < 2; ++j) {
                           cgGrid[i][j] = null;
                        }

                        ++i;
                     }
                  }
               }
            }
         }
      }

   }
}
