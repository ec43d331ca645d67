import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws every screen for a fixed 240x320 display. Many coordinates below are literal
 * and assume that size.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private static byte mode = 2;
    private static byte state;
    private boolean paused;
    static byte[] keyStates = new byte[19];
    private int rowHeight = 32;
    int hoverIndex = -1;
    /**
     * In MIDP constants: proportional face (64), plain style (0), small size (8).
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private Image barImage;
    private Image arrowIcon;
    private Image backgroundImage;
    private Image[] frameTiles;
    private Image bounceIcon;
    private Image chipImage2;
    private Image barBackground;
    private Image chipImage4;
    private Image titleImage;
    private Image bowImage;
    private Image okButton;
    private Image[] comboImages;
    private byte bossPhase;
    private byte bossHp;
    private byte bossShield;
    private byte bossTimer;
    private CardData[] items;
    private int phase;
    private CardData[] cardDeck;
    private int cameraX;
    private int cameraY;
    private int cameraZoom;
    private boolean cashShown;
    private int animTick2;
    private byte arrowOffset;
    private int bounceTick;
    private boolean introDone3;
    private boolean titleDone;
    private boolean isStunned;
    private boolean choicesReady;
    private int boxX;
    private int boxY;
    private int actionPoints;
    private byte currentSuit;
    private byte battleResult;
    private boolean battleOver;
    private int countA;
    private int bonusPoints;
    private int countC;
    private boolean animLoop;
    private int messageTimer;
    private int baseX;
    private int barOffset;

    /**
     * Draws only the middle of barImage. The clip is 16 px narrower than the image, and the image
     * is shifted 8 px left, so both 8 px end caps are cut off. barImage must be wider than 16 px.
     */
    private void drawEdgeTile(Graphics graphics, int x, int y) {
        int k1 = barImage.getWidth();
        graphics.setClip(x, y, k1 - 16, k1 - 8);
        graphics.drawImage(barImage, x - 8, y, 20);
    }

    /**
     * Draws a bar across the full width in the 9 px strip just above y. The middle is tiled first,
     * then the 8 px caps go on last at each end.
     */
    private void drawEdgeRow(Graphics graphic, int x, int y, int width, int height) {
        graphic.setClip(0, 0, 240, 320);
        drawBanner(graphic, 0, y, 240);
        graphic.setClip(0, y - 9, 240, 9);
        int i = 240;
        int j = y - 9;
        int k = 0;
        Graphics g = graphic;
        GameCanvas g2 = this;
        int l2 = g2.barImage.getWidth();
        int i3 = i - 16;
        int j3 = l2 - 16;
        // With a 40 px bar image, each middle piece is 24 px. 224 / 24 = 9 pieces cover 216 px,
        // leaving 8 px uncovered.
        for (int k3 = 0; k3 < i3 / j3; k3++) {
            g2.drawEdgeTile(g, k + 8 + j3 * k3, j);
        }

        // One more piece is aligned to end at x = 232. It overlaps the last full piece and closes
        // the gap that integer division leaves.
        g2.drawEdgeTile(g, (k + 8 + i3) - j3, j);
        g.setClip(k, j, 8, l2 - 8);
        g.drawImage(g2.barImage, k, j, 20);
        g.setClip((k + i) - 8, j, 8, l2 - 8);
        // The image is placed so its right edge is at 240. The clip keeps only its last 8 px as
        // the right cap.
        g.drawImage(g2.barImage, k + i - l2, j, 20);
        g.setClip(0, 0, 240, 320);
        graphic.setClip(0, 0, 240, 320);
    }

    /**
     * Same as drawEdgeTile, but without trimming the bottom 8 rows.
     */
    private void drawBottomEdgeTile(Graphics graphic, int k, int l) {
        int i1 = barImage.getWidth();
        graphic.setClip(k, l, i1 - 16, i1);
        graphic.drawImage(barImage, k - 8, l, 20);
    }

    /**
     * Frame of i1 columns and j1 rows of 10 px edge pieces, with a white fill behind. The outer
     * width is i1 * 10 + 40; for example, 15 columns give 190 px. The top edge steps by a literal
     * 10, while the right side uses the edge tile width, so edge pieces are assumed to be 10 px
     * wide.
     */
    private void drawPanelFrame(Graphics graphic, int k, int l, int i1, int j1) {
        graphic.setColor(0xffffff);
        graphic.fillRect(k + 5, l + frameTiles[0].getHeight(), i1 * 10 + 40 - 10, 40 + (j1 - 1) * 10 - (frameTiles[0].getHeight() << 1));
        for(int i = 0; i < i1; i++) {
            graphic.drawImage(frameTiles[0], k + 20 + i * 10, l, 0);
        }

        for(int i = 0; i < i1; i++) {
            drawRotated(graphic, frameTiles[0], k + 20 + i * 10, l + 25 + j1 * 10, 0);
        }

        for(int i = 0; i < j1; i++) {
            drawFlipped(graphic, frameTiles[2], k, l + 10 + i * 10, 0);
        }

        for(int i = 0; i < j1; i++) {
            graphic.drawImage(frameTiles[2], k + 20 + i1 * frameTiles[0].getWidth() + 15, l + 10 + i * 10, 0);
        }

        // Corners are drawn after the edges so they cover the ends of the edge runs.
        drawFlippedVertical(graphic, frameTiles[1], k, l, 0);
        drawRotated(graphic, frameTiles[1], k, (l + 20) - 10 + j1 * 10, 0);
        graphic.drawImage(frameTiles[1], k + 20 + i1 * frameTiles[0].getWidth(), l, 0);
        // Transform 5 is the MIDP 90-degree rotation, used for the bottom-right corner.
        graphic.drawRegion(frameTiles[1], 0, 0, frameTiles[1].getWidth(), frameTiles[1].getHeight(), 5, k + 20 + i1 * frameTiles[0].getWidth(), l + 20 + (j1 - 1) * 10, 0);
    }

    // style: -2 plain at x, 55 fixed three-line notice, -1 centred, 0/2 arrow on the left, 1 arrow on the right ending at x
    private void drawLabel(Graphics graphic, String s1, int k, int l, int i1) {
        if(i1 == -2) {
            int flag2;
            if(s1.length() <= 4) {
                // Panel width grows with text length. For example, 6 characters give (6 + 4) * 10
                // = 100, which is 10 columns.
                flag2 = (s1.length() + 1) * 10;
            } else
            if(s1.length() == 8) {
                flag2 = (s1.length() + 5) * 10;
            } else {
                flag2 = (s1.length() + 4) * 10;
            }
            drawPanelFrame(graphic, k, l, flag2 / 10, 0);
            graphic.setColor(0xec5912);
            // (2k + 40 + w) / 2 is the centre of a panel of outer width w + 40. With anchor 17
            // (top, horizontal centre), the text is centred in it.
            graphic.drawString(s1, (k * 2 + 40 + flag2) / 2, l + 6, 17);
            return;
        }
        if(i1 == 55) {
            int flag3 = (s1.length() + 6) * 10;
            // Only s1's length is used, to size the panel. The row count comes from the font. A 16
            // px font gives 32 / 10 + 1 = 4 rows.
            drawPanelFrame(graphic, (240 - (flag3 + 40)) / 2, l, flag3 / 10, 0 + (smallFont.getHeight() << 1) / 10 + 1);
            graphic.setColor(0xec5912);
            graphic.drawString("\u8BF7\u5148\u5728\u81EA\u7531\u6A21\u5F0F\u4E2D\u9009\u62E9", 120, l + 6, 17);
            graphic.drawString("\u89D2\u8272\uFF0C\u5E76\u62E5\u67091000\u91D1\u5E01\u624D", 120, l + 6 + smallFont.getHeight() + 3, 17);
            graphic.drawString("\u80FD\u8FDB\u5165\u5927\u8D5B\u6A21\u5F0F", 120, l + 6 + (smallFont.getHeight() << 1) + 3, 17);
            return;
        }
        if(i1 == -1) {
            int flag4;
            if(s1.length() <= 4) {
                flag4 = (s1.length() + 1) * 10;
            } else {
                flag4 = (s1.length() + 6) * 10;
            }
            // Example: a 3-character string gives w = 40 and x = (240 - 80) / 2 = 80, so the 80 px
            // panel is centred on screen.
            drawPanelFrame(graphic, (240 - (flag4 + 40)) / 2, l, flag4 / 10, 0);
            graphic.setColor(0xec5912);
            graphic.drawString(s1, 120, l + 6, 17);
            return;
        }
        if(i1 == 0 || i1 == 2) {
            if(s1.length() <= 8) {
                int flag1;
                if(s1.length() <= 4) {
                    flag1 = (s1.length() + 1) * 10;
                } else
                if(s1.length() == 8) {
                    flag1 = (s1.length() + 5) * 10;
                } else {
                    flag1 = (s1.length() + 4) * 10;
                }
                drawPanelFrame(graphic, k, l, flag1 / 10, 0);
                graphic.setColor(0xec5912);
                graphic.drawString(s1, (k * 2 + 40 + flag1) / 2, l + 6, 17);
                graphic.drawImage(arrowIcon, k + 12, l + 30 - 5, 20);
                return;
            }
            // longer text is split over two lines after the eighth character
            int flag;
            if(s1.length() >= 7) {
                flag = 128;
            } else {
                flag = 115;
            }
            // Text longer than eight characters gets a panel 12 columns wide (128 / 10) and two
            // rows tall. substring(0, 8) is safe here because the length is over 8.
            drawPanelFrame(graphic, k, l, flag / 10, 2);
            graphic.setColor(0xec5912);
            l += 6;
            String s2 = s1.substring(0, 8);
            graphic.drawString(s2, k + 12, l, 20);
            s2 = s1.substring(8, s1.length());
            graphic.drawString(s2, k + 12, l + 18, 20);
            graphic.drawImage(arrowIcon, k + 12, l + (30 - 5) + 20 - 6, 20);
            return;
        }
        if(i1 == 1) {
            if(s1.length() <= 8) {
                int l1;
                if(s1.length() <= 4) {
                    l1 = (s1.length() + 1) * 10;
                } else
                if(s1.length() == 8) {
                    l1 = (s1.length() + 5) * 10;
                } else {
                    l1 = (s1.length() + 4) * 10;
                }
                // The panel starts at x - (w + 10) and is w + 40 wide, so its right edge lands at
                // x + 30. The arrow is drawn 32 px in from that edge.
                drawPanelFrame(graphic, k - (l1 + 10), l, l1 / 10, 0);
                graphic.setColor(0xec5912);
                graphic.drawString(s1, ((k - (l1 + 10)) * 2 + 40 + l1) / 2, l + 6, 17);
                drawFlipped(graphic, arrowIcon, ((k - (l1 + 10)) + l1 + 40) - 12 - 20, l + 30 - 5, 20);
                return;
            }
            int width;
            if(s1.length() >= 7) {
                width = 128;
            } else {
                width = 115;
            }
            // The two-line panel is 160 px wide starting at x - 96, so it ends at x + 64.
            drawPanelFrame(graphic, k - 96, l, width / 10, 2);
            graphic.setColor(0xec5912);
            l += 6;
            String s4 = s1.substring(0, 8);
            graphic.drawString(s4, (k - 96) + 12, l, 20);
            s4 = s1.substring(8, s1.length());
            graphic.drawString(s4, (k - 96) + 12, l + 18, 20);
            drawFlipped(graphic, arrowIcon, (k - 96) + 12 + 80, l + (30 - 5) + 20 - 6, 20);
        }
    }

    /**
     * bounceTick rises by two on every call, so each 1 px step holds for about five calls. After
     * the first pass, one full bob takes 15 calls.
     */
    private void drawBlinkIcon(Graphics g, int x, int y) {
        bounceTick++;
        if(bounceTick < 10) {
            g.drawImage(bounceIcon, x, y, 20);
        } else
        if(bounceTick < 20) {
            g.drawImage(bounceIcon, x, y + 1, 20);
        } else
        if(bounceTick < 30) {
            g.drawImage(bounceIcon, x, y + 2, 20);
        } else {
            g.drawImage(bounceIcon, x, y + 2, 20);
            bounceTick = 0;
        }
        bounceTick++;
    }

    /**
     * Returns 1 for zero. Returns 0 for magnitudes of 10,000,000 and above. Integer.MIN_VALUE
     * stays negative after negation, so it returns 1.
     */
    private static int countDigits(int k) {
        if(k < 0) {
            k = -k;
        }
        if(k < 10) {
            return 1;
        }
        if(k < 100) {
            return 2;
        }
        if(k < 1000) {
            return 3;
        }
        if(k < 10000) {
            return 4;
        }
        if(k < 100000) {
            return 5;
        }
        if(k < 1000000) {
            return 6;
        }
        return k < 10000000 ? 7 : 0;
    }

    /**
     * Steps through stages gated by flags, in order: background slides in, panel grows, status
     * panel, panel grows again, offer screen. animTick2 is shared between stages and is zeroed at
     * each handover.
     */
    private void drawMenuScreen(Graphics graphics) {
        if(!introDone3) {
            if(boxY <= backgroundImage.getHeight()) {
                // Moves 3 px per frame and is clamped to the image height, so the background stops
                // exactly at y = 0.
                boxY += 3;
                if(boxY > backgroundImage.getHeight()) {
                    boxY = backgroundImage.getHeight();
                    introDone3 = true;
                    animTick2 = 0;
                }
            }
            boxX = 120;
            graphics.drawImage(backgroundImage, boxX, boxY + (-backgroundImage.getHeight()), 17);
        } else
        if(!titleDone) {
            graphics.drawImage(backgroundImage, 120, 0, 17);
            // the panel grows over a few frames
            int i;
            int k;
            if(animTick2 <= 0) {
                i = 15;
                k = 12;
            } else
            if(animTick2 < 2) {
                i = 30;
                k = 24;
            } else
            if(animTick2 < 3) {
                i = 45;
                k = 36;
            } else
            if(animTick2 < 4) {
                i = 60;
                k = 48;
            } else
            if(animTick2 < 5) {
                i = 150;
                k = 122;
            } else {
                animTick2 = 0;
                titleDone = true;
                i = 150;
                k = 122;
            }
            // The final size of 150 by 122 centres to x = (240 - 190) / 2 = 25 and y = (320 - 162)
            // / 2 + 7 = 86. These match the fixed boxX and boxY used by the next stage.
            boxX = (240 - (i + 40)) / 2;
            boxY = (320 - (k + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, i / 10, k / 10);
        } else
        if(!isStunned) {
            graphics.drawImage(backgroundImage, 120, 0, 17);
            boxX = 25;
            boxY = 86;
            // Shows only the middle third of titleImage: the image top sits 2/3 of its height
            // above the clip band.
            graphics.setClip(0, boxY - titleImage.getHeight() / 3, 240, titleImage.getHeight() / 3);
            graphics.drawImage(titleImage, 120, boxY - (titleImage.getHeight() / 3 << 1), 17);
            graphics.setClip(0, 0, 240, 320);
            drawPanelFrame(graphics, boxX, boxY, 15, 12);
            graphics.setColor(6788851);
            // chipImage2 is handled as three equal frames. Frames 0, 1 and 2 go at the left, the
            // centre, and a right position mirrored about the centre.
            graphics.setClip(boxX + 15, (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, boxX + 15, (boxY + 28) - chipImage2.getHeight(), 20);
            int i1 = (240 - chipImage2.getWidth() / 3) / 2;
            graphics.setClip(i1, (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, i1 - chipImage2.getWidth() / 3, (boxY + 28) - chipImage2.getHeight(), 20);
            graphics.setClip(i1 + (i1 - (boxX + 15)), (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, (i1 + (i1 - (boxX + 15))) - (chipImage2.getWidth() / 3 << 1), (boxY + 28) - chipImage2.getHeight(), 20);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawLine(boxX + 15, boxY + 28, (boxX + 40 + 150) - 15, boxY + 28);
            graphics.drawLine(boxX + 15, boxY + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28);
            graphics.setColor(1);
            // The name shows for 12 frames and is hidden for about 8, because animTick2 wraps
            // after 18.
            if(animTick2 < 12) {
                graphics.drawString(items[bossPhase].name, boxX + 15, (boxY + 28 + 28) - 18, 20);
            } else
            if(animTick2 > 18) {
                animTick2 = 0;
            }
            drawNumberRight(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28) - 15);
            // chipImage4 is treated as ten equal digit columns. Subtracting digits times column
            // width right-aligns the value on the line end.
            drawNumber(graphics, items[bossPhase].health, chipImage4, (boxX + 40 + 150 - 15) - countDigits(items[bossPhase].health) * (chipImage4.getWidth() / 10), (boxY + 28 + 28) - 15);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28 + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28 + 28);
            graphics.setColor(1);
            graphics.drawString(items[bossHp].name, boxX + 15, (boxY + 28 + 28 + 28) - 18, 20);
            drawNumberRight(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28 + 28) - 15);
            drawNumber(graphics, items[bossHp].health, chipImage4, (boxX + 40 + 150 - 15) - countDigits(items[bossHp].health) * (chipImage4.getWidth() / 10), (boxY + 28 + 28 + 28) - 15);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28 + 28 + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28 + 28 + 28);
            graphics.setColor(1);
            graphics.drawString(items[bossShield].name, boxX + 15, (boxY + 28 + 28 + 28 + 28) - 18, 20);
            drawNumberRight(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28 + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28 + 28 + 28) - 15);
            drawNumber(graphics, items[bossShield].health, chipImage4, (boxX + 40 + 150 - 15) - countDigits(items[bossShield].health) * (chipImage4.getWidth() / 10), (boxY + 28 + 28 + 28 + 28) - 15);
            graphics.setColor(6788851);
            int k = 16 - bossTimer;
            graphics.setColor(1);
            if(!cashShown) {
                graphics.drawString("\u5269  " + k + "  \u5C40", 120, boxY + 11 + 28 + 28 + 28 + 28, 17);
            }
            actionPoints++;
            // The status panel stays up for 40 frames before the next stage starts.
            if(actionPoints == 40) {
                actionPoints = 0;
                isStunned = true;
                animTick2 = 0;
            }
        } else
        if(!choicesReady) {
            graphics.drawImage(backgroundImage, 120, 0, 17);
            int i;
            int k;
            if(animTick2 <= 0) {
                i = 15;
                k = 12;
            } else
            if(animTick2 < 2) {
                i = 30;
                k = 24;
            } else
            if(animTick2 < 3) {
                i = 45;
                k = 36;
            } else
            if(animTick2 < 4) {
                i = 60;
                k = 48;
            } else
            if(animTick2 < 5) {
                i = 150;
                k = 122;
            } else {
                animTick2 = 0;
                choicesReady = true;
                battleOver = true;
                i = 150;
                k = 122;
                // The three offers come from separate index bands of cardDeck, so no two rows
                // repeat a card.
                cameraX = RandomUtil.randomRange(0, 2);
                cameraY = RandomUtil.randomRange(3, 5);
                cameraZoom = RandomUtil.randomRange(6, 8);
            }
            boxX = (240 - (i + 40)) / 2;
            boxY = (320 - (k + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, i / 10, k / 10);
        } else {
            switch(phase) {
            case 0:
                baseX = 22;
                arrowOffset = 0;
                backgroundImage.getWidth();
                break;

            case 1:
                baseX = 22;
                arrowOffset = 7;
                backgroundImage.getWidth();
                break;

            case 2:
                baseX = 30;
                arrowOffset = 7;
                backgroundImage.getWidth();
                break;

            case 3:
                baseX = 17;
                arrowOffset = 6;
                backgroundImage.getWidth();
                break;

            case 4:
                baseX = 31;
                arrowOffset = 9;
                backgroundImage.getWidth();
                break;

            case 5:
                baseX = 35;
                arrowOffset = 8;
                backgroundImage.getWidth();
                break;

            case 6:
                baseX = 10;
                arrowOffset = 7;
                backgroundImage.getWidth();
                break;

            default:
                break;
            }
            graphics.drawImage(backgroundImage, 120, 0, 17);
            boxX = 25;
            boxY = 86;
            graphics.setClip(0, boxY - titleImage.getHeight() / 3, 240, titleImage.getHeight() / 3);
            // Unlike the status stage, this shows the top third of titleImage.
            graphics.drawImage(titleImage, 120, boxY - titleImage.getHeight() / 3, 17);
            graphics.setClip(0, 0, 240, 320);
            drawPanelFrame(graphics, boxX, boxY, 15, 12);
            int k = boxY + 9;
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(1);
            graphics.drawString("\u5F53\u524D\u91D1\u94B1\u6570\uFF1A", boxX + 15, k, 20);
            drawNumber(graphics, items[bossPhase].health, chipImage4, boxX + 15 + 103, k + 3);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28, (boxX + 40 + 150) - 15, boxY + 28);
            graphics.setColor(1);
            String tch = cardDeck[cameraX].name + "\uFF0C" + "\u9700" + cardDeck[cameraX].rank + "\u91D1";
            int rowStep = bowImage.getHeight() + 6;
            // the selection marker sits behind the chosen offer
            graphics.drawImage(bowImage, 120, boxY + 28 + 4 + (rowStep - 7) * currentSuit, 17);
            graphics.drawString(tch, 120, boxY + 28 + 6, 17);
            tch = cardDeck[cameraY].name + "\uFF0C" + "\u9700" + cardDeck[cameraY].rank + "\u91D1";
            graphics.drawString(tch, 120, boxY + 28 + rowStep, 17);
            tch = cardDeck[cameraZoom].name + "\uFF0C" + "\u9700" + cardDeck[cameraZoom].rank + "\u91D1";
            graphics.drawString(tch, 120, boxY + 28 + (rowStep << 1) - 7, 17);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 120, (boxX + 40 + 150) - 15, boxY + 120);
            graphics.setColor(1);
            // currentSuit picks the offer row. A value outside 0..2 leaves battleResult at its
            // previous value.
            switch(currentSuit) {
            case 0:
                battleResult = (byte)cameraX;
                break;

            case 1:
                battleResult = (byte)cameraY;
                break;

            case 2:
                battleResult = (byte)cameraZoom;
                break;

            default:
                break;
            }
            graphics.drawString(cardDeck[battleResult].description, 120, boxY + 120 + 3, 17);
            int buttonY = boxY + 122 + 40;
            // okButton holds two halves side by side. The clips show the left half at the left and
            // the right half at the right.
            graphics.setClip(boxX + 5, buttonY, okButton.getWidth() / 2, 100);
            graphics.drawImage(okButton, boxX + 5, buttonY, 20);
            int rightX = (boxX + 150 + 40) - 5 - okButton.getWidth() / 2;
            graphics.setClip(rightX, buttonY, okButton.getWidth() / 2, 100);
            graphics.drawImage(okButton, rightX - okButton.getWidth() / 2, buttonY, 20);
            graphics.setClip(0, 0, 240, 320);
            if(animLoop) {
                drawLabel(graphics, "\u91D1\u94B1\u4E0D\u8DB3", 0, 180 - 40, -1);
                messageTimer++;
                // The message stays up for 19 frames, then clears itself.
                if(messageTimer >= 19) {
                    messageTimer = 0;
                    animLoop = false;
                }
            }
        }
        animTick2++;
    }

    // returns true once the drop-in animation has finished
    private boolean drawScrollingScene(Graphics p) {
        p.setClip(0, 0, 240, 320);
        // The fall speeds up by 10 px each frame: countA goes 0, 20, 50, 90, 140, 200, 270, 340,
        // so it passes 320 on the 8th call. countA and bonusPoints are never reset here, so the
        // caller must reset them before the next run.
        if(countA < 320) {
            p.drawImage(comboImages[0], 120, countA + (-comboImages[0].getHeight()), 17);
            countA += 20 + 10 * bonusPoints;
            bonusPoints++;
        } else {
            // The pieces settle 80 px above the last drop position and are bottom-aligned with
            // comboImages[0].
            int i = (countA + (-comboImages[0].getHeight())) - 80;
            if(countC < 2) {
                // Each of comboImages 1 to 5 shows for two frames as a pair mirrored about x =
                // 120. After ten frames countC resets and the method returns true.
                p.drawImage(comboImages[1], 120 - comboImages[1].getWidth(), i + (comboImages[0].getHeight() - comboImages[1].getHeight()), 20);
                drawFlipped(p, comboImages[1], 120, i + (comboImages[0].getHeight() - comboImages[1].getHeight()), 20);
            } else
            if(countC < 4) {
                p.drawImage(comboImages[2], 120 - comboImages[2].getWidth(), i + (comboImages[0].getHeight() - comboImages[2].getHeight()), 20);
                drawFlipped(p, comboImages[2], 120, i + (comboImages[0].getHeight() - comboImages[2].getHeight()), 20);
            } else
            if(countC < 6) {
                p.drawImage(comboImages[3], 120 - comboImages[3].getWidth(), i + (comboImages[0].getHeight() - comboImages[3].getHeight()), 20);
                drawFlipped(p, comboImages[3], 120, i + (comboImages[0].getHeight() - comboImages[3].getHeight()), 20);
            } else
            if(countC < 8) {
                p.drawImage(comboImages[4], 120 - comboImages[4].getWidth(), i + (comboImages[0].getHeight() - comboImages[4].getHeight()), 20);
                drawFlipped(p, comboImages[4], 120, i + (comboImages[0].getHeight() - comboImages[4].getHeight()), 20);
            } else
            if(countC < 10) {
                p.drawImage(comboImages[5], 120 - comboImages[5].getWidth(), i + (comboImages[0].getHeight() - comboImages[5].getHeight()), 20);
                drawFlipped(p, comboImages[5], 120, i + (comboImages[0].getHeight() - comboImages[5].getHeight()), 20);
            } else {
                countC = 0;
                return true;
            }
            countC++;
            p.setClip(0, 0, 240, 320);
        }
        p.setClip(0, 0, 240, 320);
        return false;
    }

}
