import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends Canvas implements Runnable {

    private static byte mode = 2;
    private static byte state;
    private Image[] bzImages;
    private int screenWidth;
    private int screenHeight;
    private Image[] handImages;
    private Image backImage; // 边框图片

    private char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private int cursor;
    private boolean helpShown;

    private boolean isTurnEnded;

    private boolean paused;

    private int[][] cardList = new int[3][5];
    private Image[] cardImages = null;
    // 按键状态，keyPressed 置位，keyReleased 清零
    static byte[] keyStates = new byte[19];
    private static byte[] loadBuffer = new byte[19];

    private int cardExchange = 0;
    private int thisImgNum = 13;
    private int elapsed = 0;
    private static int lastKey = -1;
    int hoverIndex = -1;
    private int counter = 0;

    public static CardPile[] players;
    private int currentIndex;
    public static byte activeIndex = -1;
    private Board board;
    private int offsetX2;
    private int cardValue;

    private MidiPlayer soundPlayer;

    private Image backgroundImage;
    private Image buttonImage;  // 按钮图片
    private Image buttonDimImage;  // 暗色按钮
    private Image heartImage;
    private Image chipImage2;
    private Image barBackground;
    private Image chipImage4;
    private Image amuletImage;
    private Image titleImage;
    private Image panelImage;
    private Image iconImage1;
    private Image iconImage2;
    private byte bossPhase;
    private byte bossHp;
    private byte bossShield;
    private byte bossTimer;
    private CardData[] items;
    private int[] bidCosts;
    private int phase;
    private byte cameraMode;
    private int moveCount;
    private boolean cashShown;
    private boolean inputLocked;
    public static int audioState = 0;
    private int cardIndex;
    private int betIndex;
    private int actionIndex;
    private byte decision;
    private int animTick2;
    private boolean introDone3;
    private boolean titleDone;
    private int boxX;
    private int boxY;
    private int actionPoints;
    private boolean battleOver;
    private boolean battleWon;
    private boolean bonusReady;
    private int barOffset;
    private int frameLimit;
    private int frameCounter2;
    private boolean humanFlash;
    private boolean firstFlash;
    private boolean secondFlash;
    private boolean isResultShown;
    private int queueHead;
    private int lastKeyCode;
    private boolean isPendingResume;
    private static int initialMoney;
    private static Thread gameThread = null;
    private int loopCount;

    public int bidValue;

    private int previousState;
    private int bits;

    //画面显示
    private void paintGame(Graphics g) {
        // Once frameLimit frames have passed, each frame moves one unit of every pending change
        // (cardIndex, betIndex, actionIndex) into the matching health, so totals count up or down
        // one per frame until the change reaches zero. Before that, only the frame counter
        // advances.
        if (this.frameCounter2 > this.frameLimit) {
            if (this.cardIndex > 0) {
                if (this.cardIndex != 0) {
                    this.items[this.bossPhase].health++;
                    this.cardIndex--;
                }
            } else if (this.cardIndex != 0) {
                if (this.items[this.bossPhase].health > 0) {
                    this.items[this.bossPhase].health--;
                }
                this.cardIndex++;
            }
            if (this.betIndex > 0) {
                if (this.betIndex != 0) {
                    this.items[this.bossHp].health++;
                    this.betIndex--;
                }
            } else if (this.betIndex != 0) {
                if (this.items[this.bossHp].health > 0) {
                    this.items[this.bossHp].health--;
                }
                this.betIndex++;
            }
            if (this.actionIndex > 0) {
                if (this.actionIndex != 0) {
                    this.items[this.bossShield].health++;
                    this.actionIndex--;
                }
            } else if (this.actionIndex != 0) {
                if (this.items[this.bossShield].health > 0) {
                    this.items[this.bossShield].health--;
                }
                this.actionIndex++;
            }
        } else {
            this.frameCounter2++;
        }
        g.setClip(0, 0, 240, 320);
        if (!this.introDone3) {
            g.drawImage(this.backgroundImage, 120, 0, 17);
            int nowwidth;
            int nowheight;
            // The intro panel grows over five frames. At tick 0 it is 15x12, giving
            // boxX=(240-55)/2=92 and boxY=(320-52)/2+7=141. It ends at 150x122, giving boxX=25 and
            // boxY=86, the fixed position the title stage uses.
            if (this.animTick2 <= 0) {
                nowwidth = 15;
                nowheight = 12;
            } else if (this.animTick2 < 2) {
                nowwidth = 30;
                nowheight = 24;
            } else if (this.animTick2 < 3) {
                nowwidth = 45;
                nowheight = 36;
            } else if (this.animTick2 < 4) {
                nowwidth = 60;
                nowheight = 48;
            } else if (this.animTick2 < 5) {
                nowwidth = 150;
                nowheight = 122;
            } else {
                this.animTick2 = 0;
                this.introDone3 = true;
                nowwidth = 150;
                nowheight = 122;
            }
            this.boxX = (240 - (nowwidth + 40)) / 2;
            this.boxY = (320 - (nowheight + 40)) / 2 + 7;
            // The frame is drawn in cells of 10 px, so 150x122 becomes 15x12.
            this.drawPanelFrame(g, this.boxX, this.boxY, nowwidth / 10, nowheight / 10);
        } else if (!this.titleDone) {
            g.drawImage(this.backgroundImage, 120, 0, 17);
            this.boxX = 25;
            this.boxY = 86;
            // The clip is one third of the title image tall, and the image is lifted by its full
            // height, so only its bottom third shows, right above the panel.
            g.setClip(0, this.boxY - this.titleImage.getHeight() / 3, 240, this.titleImage.getHeight() / 3);
            g.drawImage(this.titleImage, 120, this.boxY - this.titleImage.getHeight() / 3 * 3, 17);
            g.setClip(0, 0, 240, 320);
            this.drawPanelFrame(g, this.boxX, this.boxY, 15, 12);
            g.setColor(6788851);
            int tempX = this.boxX + 15;
            int tempY = this.boxY + 28 - this.chipImage2.getHeight();
            // chipImage2 holds three cells side by side. The left cell sits at the panel's inner
            // left edge, the middle cell is centred on the screen, and the right cell is placed as
            // far right of centre as the left one is left of it.
            g.setClip(tempX, tempY, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, tempX, tempY, 20);
            tempX = (240 - this.chipImage2.getWidth() / 3) / 2;
            g.setClip(tempX, tempY, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, tempX - this.chipImage2.getWidth() / 3, tempY, 20);
            tempX += tempX - (this.boxX + 15);
            g.setClip(tempX, tempY, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, tempX - (this.chipImage2.getWidth() / 3 << 1), tempY, 20);
            g.setClip(0, 0, 240, 320);

            tempX = this.boxX + 15;
            tempY = this.boxY + 28;
            g.drawLine(tempX, tempY, this.boxX + 40 + 150 - 15, tempY);
            tempY += 28;
            g.drawLine(tempX, tempY, this.boxX + 40 + 150 - 15, tempY);
            g.setColor(1);
            // The first name blinks. It shows while animTick2 is below 12, is hidden from 12 to
            // 18, and after 18 the tick restarts at 0.
            if (this.animTick2 < 12) {
                g.drawString(this.items[this.bossPhase].name, tempX, tempY - 18, 20);
            } else if (this.animTick2 > 18) {
                this.animTick2 = 0;
            }
            if (this.humanFlash) {
                // Numcol 10 selects the eleventh cell of an 11-cell strip, the one after the
                // digits 0-9.
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.cardIndex, this.barBackground, 133, tempY - 15);
            } else if (this.cardIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                // A non-zero change is drawn at 126 instead of 133, leaving room for its extra
                // leading cell.
                drawNumber(g, this.cardIndex, this.amuletImage, 126, tempY - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.cardIndex, this.amuletImage, 133, tempY - 15);
            }
            // Right-aligns the health against the inner edge boxX+175. With boxX=25 and a 110 px
            // strip, three digits start at 200-3*11=167.
            drawNumber(g, this.items[this.bossPhase].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossPhase].health) * (this.chipImage4.getWidth() / 10), tempY - 15);
            g.setColor(6788851);
            tempY += 28;
            g.drawLine(tempX, tempY, this.boxX + 40 + 150 - 15, tempY);
            g.setColor(1);
            g.drawString(this.items[this.bossHp].name, tempX, tempY - 18, 20);
            if (this.firstFlash) {
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.betIndex, this.barBackground, 133, tempY - 15);
            } else if (this.betIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.betIndex, this.amuletImage, 126, tempY - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.betIndex, this.amuletImage, 133, tempY - 15);
            }
            drawNumber(g, this.items[this.bossHp].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossHp].health) * (this.chipImage4.getWidth() / 10), tempY - 15);
            g.setColor(6788851);
            tempY += 28;
            g.drawLine(tempX, tempY, this.boxX + 40 + 150 - 15, tempY);
            g.setColor(1);
            g.drawString(this.items[this.bossShield].name, tempX, tempY - 18, 20);
            if (this.secondFlash) {
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.actionIndex, this.barBackground, 133, tempY - 15);
            } else if (this.actionIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.actionIndex, this.amuletImage, 126, tempY - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), tempY - 15);
                drawNumber(g, this.actionIndex, this.amuletImage, 133, tempY - 15);
            }
            drawNumber(g, this.items[this.bossShield].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossShield].health) * (this.chipImage4.getWidth() / 10), tempY - 15);
            g.setColor(6788851);
            // Rounds left. When bossTimer is 0 this shows 15.
            int thisRemanents = 16 - this.bossTimer - 1;
            g.setColor(1);
            if (!this.cashShown) {
                g.drawString("剩  " + thisRemanents + "  局", 120, tempY + 11, 17);
            }
            // The autosave notice waits until all three pending changes have drained. It then
            // stays up for 30 frames before the round is saved or finished and the next decision
            // is computed.
            if (this.isResultShown) {
                if (this.actionIndex == 0 && this.betIndex == 0 && this.cardIndex == 0) {
                    ++this.queueHead;
                    drawLabel(g, "自动存档成功", 0, 140, -1);
                    if (this.queueHead == 30) {
                        if (!this.cashShown) {
                            saveRecord();
                        } else {
                            this.finishRound();
                        }
                        // queueHead is reset so the next result starts its 30-frame count from
                        // zero.
                        this.queueHead = 0;
                        this.isResultShown = false;
                        this.computeDecision();
                    }
                }
            } else {
                g.setClip(0, 0, 240, 320);
                if (!this.cashShown) {
                    // decision picks the result message. Cases 3 and 4 show an image instead of
                    // text.
                    switch (this.decision) {
                        case 0: {
                            drawLabel(g, "您失败了！", 0, 140, -1);
                            break;
                        }
                        case 1: {
                            drawLabel(g, String.valueOf(String.valueOf(this.items[this.bossHp].name)) + "被淘汰了！", 0, 140, -1);
                            break;
                        }
                        case 2: {
                            drawLabel(g, String.valueOf(String.valueOf(this.items[this.bossShield].name)) + "被淘汰了！", 0, 140, -1);
                            break;
                        }
                        case 3: {
                            g.drawImage(this.iconImage1, 120, (320 - this.iconImage1.getHeight()) / 2, 17);
                            break;
                        }
                        case 4: {
                            g.drawImage(this.iconImage2, 120, (320 - this.iconImage1.getHeight()) / 2, 17);
                            break;
                        }
                        case 5: {
                            drawLabel(g, "金钱一样，在开一局！", 0, 140, -1);
                            break;
                        }
                    }
                } else if (this.items[this.bossPhase].health < this.bidCosts[this.phase]) {
                    drawLabel(g, "金钱不足！", 0, 140, -1);
                } else if (this.items[this.bossHp].health <= 0 || this.items[this.bossShield].health <= 0) {
                    drawLabel(g, "对手没钱啦！", 0, 140, -1);
                }
                // panelImage holds two halves side by side. The left half is drawn 5 px inside the
                // panel's left edge, and the right half is shifted by half the width so it ends 5
                // px inside the right edge.
                int maxX = 5;
                int minY = this.boxY + 81 + 81;
                g.setClip(this.boxX + maxX, minY, this.panelImage.getWidth() / 2, 100);
                g.drawImage(this.panelImage, this.boxX + maxX, minY, 20);
                maxX = this.boxX + 150 + 40 - 5 - this.panelImage.getWidth() / 2;
                g.setClip(maxX, minY, this.panelImage.getWidth() / 2, 100);
                g.drawImage(this.panelImage, maxX - this.panelImage.getWidth() / 2, minY, 20);
            }
        }
        ++this.animTick2;
    }

    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void drawButtons(Graphics g) {
        // Centres four buttons with 5 px gaps: total width is 4*w+15.
        int startX = (240 - (buttonImage.getWidth() << 2) - 15) / 2;
        for (int i = 0; i < 4; i++) {
            if (this.counter == i) {
                g.drawImage(buttonImage, startX + i * (buttonImage.getWidth() + 5), 240, 20);
                int left;
                // heartImage has 8 rows. Selected button i uses row 2*(i+1) and a dim one uses row
                // 2*(i+1)+1. Button 3 is mapped to -1, so it uses rows 0 and 1. For example,
                // button 0 uses row 2 when selected and row 3 when dim.
                if ((left = this.counter) == 3) {
                    left = -1;
                }
                int x = startX + i * (buttonImage.getWidth() + 5) + (buttonImage.getWidth() - heartImage.getWidth()) / 2;
                int y = 240 + (buttonImage.getHeight() - heartImage.getHeight() / 8) / 2;
                g.setClip(x, y, heartImage.getWidth(), heartImage.getHeight() / 8);
                g.drawImage(heartImage, x, y - ((left + 1) * heartImage.getHeight() / 8 << 1), 20);
                g.setClip(0, 0, 240, 320);
            } else {
                g.drawImage(buttonDimImage, startX + i * (buttonImage.getWidth() + 5), 240, 20);
                int left;
                if ((left = i) == 3) {
                    left = -1;
                }
                int x = startX + i * (buttonImage.getWidth() + 5) + (buttonImage.getWidth() - heartImage.getWidth()) / 2;
                int y = 240 + (buttonImage.getHeight() - heartImage.getHeight() / 8) / 2;
                g.setClip(x, y, heartImage.getWidth(), heartImage.getHeight() / 8);
                g.drawImage(heartImage, x, y - ((left + 1 << 1) + 1) * heartImage.getHeight() / 8, 20);
                g.setClip(0, 0, 240, 320);
            }
        }
    }

    private void drawFrame(Graphics g, int sx, int sy, int width, int height) {
        g.setColor(16771512);
        g.setColor(0, 255, 0);
        // Five nested rectangles, each inset by 1 px, form a banded border across the full 240 px
        // width.
        g.fillRect(0, 0, 240, height);
        g.setColor(9211788);
        g.fillRect(1, 1, 240 - 2, height - 2);
        g.setColor(0, 255, 0);
        g.fillRect(2, 2, 240 - 4, height - 4);
        g.setColor(5923423);
        g.fillRect(3, 3, 240 - 6, height - 6);
        g.setColor(2114109);
        g.fillRect(4, 4, 240 - 8, height - 8);

        // The same corner image is mirrored or rotated into each corner. Anchors 24, 36 and 40 are
        // TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT.
        g.drawImage(backImage,  0, 0, 0);
        drawFlipped(g, backImage,  240, 0, 24);
        drawRotated270(g, backImage, 0,  height + 0, 36);
        drawRotated(g, backImage,  240, height + 0, 40);
    }

    public static void drawFlipped(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
    }
    private static void drawRotated(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180, x, y, anchor);
    }
    private static void drawRotated270(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT270, x, y, anchor);
    }

    // 用数字图片条绘制整数
    private static void drawNumber(Graphics g, int input, Image image, int sx, int sy) {
        // Treats the strip as 11 equal cells, with digit d in cell d. Each character is clipped to
        // one cell, and the image is shifted left by d cells so that digit lands in the clip.
        // Every character is read as a digit, so input is expected to be non-negative.
        String str = input + "";
        int temph = image.getHeight();
        int tempw = image.getWidth() / 11;
        for (int i = 0, fontIndex; i < str.length(); i++) {
            fontIndex = str.charAt(i) - '0';
            g.setClip(sx + tempw * i, sy, tempw, temph);
            g.drawImage(image, sx + tempw * (i - fontIndex), sy, 0);
        }

        g.setClip(0, 0, 240, 320);
    }

    // 绘制图片条中的单个字符
    private static void drawNumberRight(Graphics g, int numcol, Image image, int sx, int sy) {
        int temph = image.getHeight();
        int tempw = 0;
        // Numcol 10 implies an 11-cell strip. Any other value assumes 10 cells.
        if (numcol == 10) {
            tempw = image.getWidth() / 11;
        } else {
            tempw = image.getWidth() / 10;
        }
        g.setClip(sx, sy, tempw, temph);
        g.drawImage(image, sx - numcol * tempw, sy, 0);
        g.setClip(0, 0, 240, 320);
    }

    //带正负号打印
    private static void drawSignedNumber(Graphics g, int n, Image image, int x, int y) {
        String s = n + "";
        int h = image.getHeight();
        // This strip has only the 10 digit cells. The minus sign is drawn as green text 5 px above
        // the digits.
        int w = image.getWidth() / 10;

        if (n < 0) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0x00ff00);
            g.drawString("-", x, y - 5, 0);
        }
        for (int i = 0; i < s.length(); i++) {
            int t = s.charAt(i) - '0';
            g.setClip(x + i * w, y, w, h);
            g.drawImage(image, x + (i - t) * w, y, 0);
        }

        g.setClip(0, 0, 240, 320);
    }

    public final void pointerPressed(int x, int y) {

    }

    private int translateKey(int keyCode) {
        // The absolute value is taken so that platforms reporting positive and negative codes for
        // the same key fold together.
        lastKeyCode = Math.abs(keyCode);
        int orgKeyCode = lastKeyCode;
        try {
            // Game actions UP, LEFT, RIGHT and DOWN become -1, -3, -4 and -2. getGameAction can
            // throw on codes the platform does not know, so the raw code is kept then.
            switch (this.getGameAction(keyCode)) {
                case 1:
                    lastKeyCode = -1;
                    break;
                case 2:
                    lastKeyCode = -3;
                    break;
                case 5:
                    lastKeyCode = -4;
                    break;
                case 6:
                    lastKeyCode = -2;
            }
        } catch (Exception e2) {
        }
        // Codes 20 to 22 are folded onto the same values as 5 to 7.
        switch (lastKeyCode) {
            case 5:
            case 20:
                lastKeyCode = -5;
                break;
            case 6:
            case 21:
                lastKeyCode = -6;
                break;
            case 7:
            case 22:
                lastKeyCode = -7;
                break;
        }
        // This runs last on the original code, so a digit, '#' or '*' overrides any game-action
        // result above. The lowercase letter codes are folded onto the same digit or symbol code
        // as well.
        switch (orgKeyCode) {
            case 35:
            case 106:
                lastKeyCode = 35;
                break;
            case 42:
            case 117:
                lastKeyCode = 42;
                break;
            case 48:
            case 109:
                lastKeyCode = 48;
                break;
            case 49:
            case 114:
                lastKeyCode = 49;
                break;
            case 50:
            case 116:
                lastKeyCode = 50;
                break;
            case 51:
            case 121:
                lastKeyCode = 51;
                break;
            case 52:
            case 102:
                lastKeyCode = 52;
                break;
            case 53:
            case 103:
                lastKeyCode = 53;
                break;
            case 54:
            case 104:
                lastKeyCode = 54;
                break;
            case 55:
            case 118:
                lastKeyCode = 55;
                break;
            case 56:
            case 98:
                lastKeyCode = 56;
                break;
            case 57:
            case 110:
                lastKeyCode = 57;
        }
        return lastKeyCode;
    }

    public final void keyPressed(int keyCode) {
        int key = -1;
        // Maps the normalised code to a slot in keyStates. Digit keys and arrows share slots, for
        // example '2' and UP both map to 0. Slots 10 to 14 are never set here.
        switch (this.translateKey(keyCode)) {
            case 50:
            case -1: {
                key = 0;
                break;
            }
            case 56:
            case -2: {
                key = 1;
                break;
            }
            case 52:
            case -3: {
                key = 2;
                break;
            }
            case 54:
            case -4: {
                key = 3;
                break;
            }
            case 53:
            case -5: {
                key = 4;
                break;
            }
            case 48: {
                key = 5;
                break;
            }
            case 57: {
                key = 7;
                break;
            }
            case 51: {
                key = 6;
                break;
            }
            case 49: {
                key = 8;
                break;
            }
            case 55: {
                key = 9;
                break;
            }
            case -6: {
                key = 15;
                break;
            }
            case -7: {
                key = 16;
                break;
            }
            case 35: {
                key = 17;
                break;
            }
            case 42: {
                key = 18;
                break;
            }
        }
        if (key != -1) {
            keyStates[key] = 1;
        }
    }

    /**
     * Returns every player and shared counter to the start of a game. If anything throws, the rest
     * of the reset is skipped and the trace is printed.
     */
    private void resetGame2() {
        this.bonusReady = false;
        this.cameraMode = 0;
        this.moveCount = 0;
        this.frameCounter2 = 0;
        this.queueHead = 0;
        this.isResultShown = true;
        this.animTick2 = 0;
        this.introDone3 = false;
        this.titleDone = false;
        this.boxX = 0;
        this.boxY = 0;
        this.actionPoints = 0;
        this.battleOver = false;
        this.battleWon = false;
        this.elapsed = 0;
        try {
            for (int i = 0; i < 3; ++i) {
                players[i].mainList.removeAllElements();
                players[i].sideList.removeAllElements();

                // Groups are replaced with new Vectors rather than cleared, so any outside
                // reference to an old group keeps its old contents.
                for (int j = 0; j < players[i].firstGroups.length; ++j) {
                    players[i].firstGroups[j] = new Vector();
                }
                for (int j = 0; j < players[i].secondGroups.length; ++j) {
                    players[i].secondGroups[j] = new Vector();
                }
                for (int j = 0; j < players[i].thirdGroups.length; ++j) {
                    players[i].thirdGroups[j] = new Vector();
                }
                for (int j = 0; j < players[i].fourthGroups.length; ++j) {
                    players[i].fourthGroups[j] = new Vector();
                }

                players[i].extraList.removeAllElements();
                players[i].eventList.removeAllElements();
                players[i].effectList.removeAllElements();
                players[i].historyList.removeAllElements();
                players[i].selectedIndex = -1;
                players[i].stateCode = 17;
            }
            GameData.reset();
            GameData.resetPart(1);
            GameData.resetPart(2);
            GameData.resetPlayer(players[0]);
            activeIndex = -1;
            lastKey = -1;
            hoverIndex = -1;
            counter = 0;
            board = new Board(0, 0, 0);
            currentIndex = -1;
            offsetX2 = 0;
            // On the first run state goes from 0 to 1, and "fastGame" is recreated holding one
            // record with that byte. Deleting first keeps the store at a single record. A missing
            // store on delete is ignored.
            if (state == 0) {
                initialMoney = 10;
                state++;
                try {// 初始化游戏存储槽
                    javax.microedition.rms.RecordStore.deleteRecordStore("fastGame");
                } catch (javax.microedition.rms.RecordStoreException ex1) {
                }
                try {
                    RecordStore rs1 = RecordStore.openRecordStore("fastGame", true);
                    byte[] b = new byte[1];
                    b[0] = state;
                    rs1.addRecord(b, 0, b.length);
                    rs1.closeRecordStore();
                } catch (javax.microedition.rms.RecordStoreException ex) {
                }
            } else {
                resetSave();
            }
            cardValue = 1;
            loopCount = 3;
            // The next bidValue depends on whether the round is cash or normal and on the one-shot
            // flags, which are cleared once used.
            if (!this.cashShown) {
                if (this.inputLocked) {
                    this.inputLocked = false;
                    this.bidValue = 30;
                } else {
                    this.bidValue = 31;
                }
            } else {
                if (this.isPendingResume) {
                    this.bidValue = 23;
                } else {
                    this.bidValue = 31;
                }
                this.isPendingResume = false;
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
        return;
    }

    public final void keyReleased(int keyCode) {
        // Any release clears every key slot, not only the released one.
        clearKeyStates();
    }

    static void clearKeyStates() {
        int i = 0;
        while (i < 19) {
            keyStates[i] = (byte) 0;
            loadBuffer[i] = (byte) 0;
            i++;
        }
    }

    private static Image loadImage2(String fileName) {
        try {
            return Image.createImage(fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returns a 2x2 image if loading fails, so drawing code still gets an image.
        return Image.createImage(2, 2);
    }

    protected final void hideNotify() {
        // 93 marks the hidden state. The guard stops a second hide from overwriting previousState
        // with 93, which would lose the state to resume.
        if (this.loopCount != 93) {
            this.previousState = this.loopCount;
            this.loopCount = 93;
            if (audioState != 0) {
                this.soundPlayer.pause();
            }
        }
    }
}
