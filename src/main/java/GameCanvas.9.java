import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    private static byte state = 2;
    private static byte auxState;
    private Image[] iconImages;
    private int screenWidth;
    private int screenHeight;
    private int frameCount2;
    private char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private int[] slotCounts = {0, 0, 0, 0, 0};
    private int primaryIndex;
    private int secondaryIndex;
    private boolean active;
    private Image[] cardImages = null;
    private Image coverImage = null;
    private Image[] buttonImages = null;
    private Image swordImage = null;
    private Image[] playerImages = null;
    private static Image bannerImage2 = null;
    public static Image cardImage = null;
    private static Image cardBack2Image = null;
    private static Image cardBack1Image = null;
    private int frameDivisor = 2;
    private int count = 0;
    private int rowHeight = 32;
    private int elapsed = 0;
    int selectedIndex = -1;
    public static CardPile[] players;
    public static byte activeIndex = -1;
    public static int[] scores = new int[3];
    private int cardValue;
    private Image barImage;
    private Image badgeLeft;
    private Image badgeRight;
    private int textY;
    private Image background2;
    private Image bottomPanelImage;
    private Image backgroundImage;
    private static byte activePlayer = 0;
    private Image axeImage;
    private Image daggerImage;
    private Image hitImage;
    private Image flashImage;
    private Image[] comboImages;
    private byte bossPhase;
    private byte bossHp;
    private byte bossShield;
    private CardData[] items;
    private int phase;
    private String[] hintLines;
    private CardData[] cardDeck;
    private byte cameraMode;
    private int moveCount;
    private String[][] dialogLines;
    public static boolean debugMode = false;
    private byte arrowOffset;
    private int expGained;
    private byte animStep2;
    private byte battleResult;
    private boolean battleOver;
    private boolean battleWon;
    private int leftAnim;
    private int minChips;
    private int leftAnimState;
    private int rewardCount;
    private boolean bonusReady;
    private int leftOffsetX;
    private int leftOffsetY;
    private int animX;
    private int animY;
    private int animDelay;
    private int animLoops;
    private int animIndex;
    private int animSpeed;
    private int overlayShift;
    private int itemRightX;
    private int itemDropY;
    public int bidValue;

    /** Draws the table scene for the current game state. */
    private void drawFrame(Graphics g) {
        // All layout constants assume a fixed 240 by 320 screen.
        final int W = 240;
        final int H = 320;

        g.drawImage(background2, 0, 0, Graphics.TOP | Graphics.LEFT);

        int bannerX = 250;
        int bannerY = 72;
        int leftWidth = 72;
        int rightWidth = 72;
        int leftFlashX = 0;
        int leftFlashY = 0;
        int rightFlashX = 0;
        int rightFlashY = 0;

        // Sprite offsets of the left character.
        switch (bossHp) {
            case 0: leftOffsetX = -22; leftOffsetY = -21; break;
            case 1: leftOffsetX = -37; leftOffsetY = -12; break;
            case 2: leftOffsetX = -61; leftOffsetY = -25; break;
            case 3: leftOffsetX = -32; leftOffsetY = -4; break;
            case 4: leftOffsetX = -3;  leftOffsetY = -14; break;
            case 5: leftOffsetX = -33; leftOffsetY = -13; break;
            case 6: leftOffsetX = -19; leftOffsetY = -12; break;
            case 7: leftOffsetX = -8;  leftOffsetY = -12; break;
            case 8: leftOffsetX = -30; leftOffsetY = -7;  break;
            case 9: leftOffsetX = -8;  leftOffsetY = -14; break;
            case 10: leftOffsetX = -31; leftOffsetY = -9; break;
            case 11: leftOffsetX = -45; leftOffsetY = -10; break;
        }

        switch (bossHp) {
            case 0: leftFlashX = 41; leftFlashY = 34; break;
            case 1: leftFlashX = 42; leftFlashY = 39; break;
            case 2: leftFlashX = 53; leftFlashY = 44; break;
            case 3: leftFlashX = 44; leftFlashY = 41; break;
            case 4: leftFlashX = 28; leftFlashY = 39; break;
            case 5: leftFlashX = 51; leftFlashY = 35; break;
            case 6: leftFlashX = 30; leftFlashY = 36; break;
            case 7: leftFlashX = 26; leftFlashY = 40; break;
            case 8: leftFlashX = 20; leftFlashY = 35; break;
            case 9: leftFlashX = 16; leftFlashY = 46; break;
            case 10: leftFlashX = 32; leftFlashY = 31; break;
            case 11: leftFlashX = 34; leftFlashY = 45; break;
        }

        // The left character is selected by bossHp and the right one by bossShield. Both index the
        // same twelve-entry offset tables.
        int playerTarget = bossShield;
        switch (playerTarget) {
            // Flash positions for the right character mirror the left table because its sprite and
            // effect are drawn flipped. With a 80-pixel sprite and a 20-pixel effect, case 0 gives
            // 80 - (41 + 20) = 19.
            case 0: rightFlashX = playerImages[1].getWidth() - (41 + hitImage.getWidth()); rightFlashY = 34; break;
            case 1: rightFlashX = playerImages[1].getWidth() - (42 + hitImage.getWidth()); rightFlashY = 39; break;
            case 2: rightFlashX = playerImages[1].getWidth() - (53 + hitImage.getWidth()); rightFlashY = 44; break;
            case 3: rightFlashX = playerImages[1].getWidth() - (44 + hitImage.getWidth()); rightFlashY = 41; break;
            case 4: rightFlashX = playerImages[1].getWidth() - (28 + hitImage.getWidth()); rightFlashY = 39; break;
            case 5: rightFlashX = playerImages[1].getWidth() - (51 + hitImage.getWidth()); rightFlashY = 35; break;
            case 6: rightFlashX = playerImages[1].getWidth() - (30 + hitImage.getWidth()); rightFlashY = 36; break;
            case 7: rightFlashX = playerImages[1].getWidth() - (26 + hitImage.getWidth()); rightFlashY = 40; break;
            case 8: rightFlashX = playerImages[1].getWidth() - (20 + hitImage.getWidth()); rightFlashY = 35; break;
            case 9: rightFlashX = playerImages[1].getWidth() - (16 + hitImage.getWidth()); rightFlashY = 46; break;
            case 10: rightFlashX = playerImages[1].getWidth() - (32 + hitImage.getWidth()); rightFlashY = 31; break;
            case 11: rightFlashX = playerImages[1].getWidth() - (34 + hitImage.getWidth()); rightFlashY = 45; break;
        }

        // Extra horizontal room for some characters.
        switch (bossHp) {
            case 0: leftWidth += 20; break;
            case 1: case 3: case 5: leftWidth += 6; break;
            case 4: case 6: case 7: case 9: leftWidth += 15; break;
        }
        switch (bossShield) {
            case 0: rightWidth += 20; break;
            case 1: case 3: case 5: rightWidth += 6; break;
            case 4: case 6: case 7: case 9: rightWidth += 15; break;
        }

        // Characters stand on a baseline at y = 250, so each sprite's bottom sits at 250 plus its
        // offset.
        g.drawImage(playerImages[0], W - leftWidth + leftOffsetX, 250 - playerImages[0].getHeight() + leftOffsetY,
                Graphics.TOP | Graphics.LEFT);

        // The flash sheet holds three frames stacked vertically; each frame is shown for three ticks.
        if (leftAnimState != 0 && leftAnimState != 45) {
            leftAnimState++;
        } else {
            int grX = W - leftWidth + leftOffsetX + leftFlashX;
            int grY = 250 - playerImages[0].getHeight() + leftFlashY + leftOffsetY;
            if (leftAnim < 3) {
                int h = flashImage.getHeight() / 3;
                // The clip is one frame tall, and the image is shifted up by whole frames to
                // select one. With a 60-pixel sheet, h is 20, and the second frame is drawn at grY
                // - 20 so that rows 20 to 39 fall inside the clip.
                g.setClip(grX, grY, flashImage.getWidth(), h);
                g.drawImage(flashImage, grX, grY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                leftAnim++;
            } else if (leftAnim < 6) {
                int h = flashImage.getHeight() / 3;
                g.setClip(grX, grY, flashImage.getWidth(), h);
                g.drawImage(flashImage, grX, grY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                leftAnim++;
            } else {
                // The tick that reaches 9 draws nothing and restarts the pause.
                if (leftAnim >= 9) {
                    leftAnim = 0;
                    leftAnimState = 1;
                } else {
                    int h = flashImage.getHeight() / 3;
                    g.setClip(grX, grY, flashImage.getWidth(), h);
                    g.drawImage(flashImage, grX, grY - (h << 1), Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, W, H);
                    leftAnim++;
                }
            }
        }
        g.setClip(0, 0, W, H);

        // Sprite offsets of the right character.
        switch (bossShield) {
            case 0: leftOffsetX = -22; leftOffsetY = -21; break;
            case 1: leftOffsetX = -37; leftOffsetY = -12; break;
            case 2: leftOffsetX = -61; leftOffsetY = -25; break;
            case 3: leftOffsetX = -32; leftOffsetY = -4; break;
            case 4: leftOffsetX = -3;  leftOffsetY = -14; break;
            case 5: leftOffsetX = -33; leftOffsetY = -13; break;
            case 6: leftOffsetX = -19; leftOffsetY = -12; break;
            case 7: leftOffsetX = -8;  leftOffsetY = -12; break;
            case 8: leftOffsetX = -30; leftOffsetY = -7; break;
            case 9: leftOffsetX = -8;  leftOffsetY = -14; break;
            case 10: leftOffsetX = -31; leftOffsetY = -9; break;
            case 11: leftOffsetX = -45; leftOffsetY = -10; break;
        }
        drawFlipped(g, playerImages[1], rightWidth - leftOffsetX - playerImages[1].getWidth(),
                250 - playerImages[1].getHeight() + leftOffsetY, Graphics.TOP | Graphics.LEFT);

        // The right effect waits 89 ticks (rewardCount 1 to 90) between bursts instead of 44.
        if (rewardCount != 0 && rewardCount != 90) {
            rewardCount++;
        } else {
            int grX = rightWidth - playerImages[1].getWidth() + rightFlashX - leftOffsetX;
            int grY = 250 - playerImages[1].getHeight() + rightFlashY + leftOffsetY;
            if (minChips < 3) {
                int h = hitImage.getHeight() / 3;
                g.setClip(grX, grY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, grX, grY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            } else if (minChips < 6) {
                int h = hitImage.getHeight() / 3;
                g.setClip(grX, grY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, grX, grY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            } else if (minChips >= 9) {
                // This resets to -1, not 0, so after the first burst the first frame shows for
                // four ticks (-1 to 2).
                minChips = -1;
                rewardCount = 1;
            } else {
                int h = hitImage.getHeight() / 3;
                g.setClip(grX, grY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, grX, grY - (h << 1), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            }
        }
        g.setClip(0, 0, W, H);

        g.drawImage(bottomPanelImage, 0, H - bottomPanelImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        switch (activeIndex) {
            case 0: bannerX = 240 - bannerImage2.getWidth() / 3 - 1; bannerY = 300 - bannerImage2.getHeight(); break;
            case 1: bannerX = 207; bannerY = 70; break;
            case 2: bannerX = 36 - bannerImage2.getWidth() / 2; bannerY = 70; break;
        }
        // The banner sheet holds three frames side by side; each frame is shown for four ticks.
        animStep2++;
        int frameOffset = 0;
        if (animStep2 >= 4) {
            if (animStep2 < 8) {
                frameOffset = 0 + bannerImage2.getWidth() / 3;
            } else if (animStep2 < 12) {
                frameOffset = 0 + (bannerImage2.getWidth() / 3 << 1);
            } else {
                animStep2 = 0;
            }
        }
        // The clip is one frame wide, so with a 90-pixel banner only 30 pixels show, and frame 2
        // is drawn 60 pixels to the left.
        g.setClip(bannerX, bannerY, bannerImage2.getWidth() / 3, bannerImage2.getHeight());
        g.drawImage(bannerImage2, bannerX - frameOffset, bannerY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, W, H);

        if (battleOver) {
            int overlayY = 9;
            int overlayX = 0;
            int overlayLift = 0;
            // phase selects the overlay layout. Each case sets the shift, the number offset and
            // the lift together.
            switch (phase) {
                case 0:
                    overlayShift = 22;
                    arrowOffset = 0;
                    overlayLift = -10;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift;
                    break;
                case 1:
                    overlayShift = 22;
                    arrowOffset = 7;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift - 12 - 4;
                    break;
                case 2:
                    overlayShift = 30;
                    arrowOffset = 7;
                    overlayLift = 3;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift - 10;
                    break;
                case 3:
                    overlayShift = 17;
                    arrowOffset = 6;
                    overlayLift = -25;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift - 17;
                    overlayY += 2;
                    break;
                case 4:
                    overlayShift = 31;
                    arrowOffset = 9;
                    overlayY++;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift;
                    break;
                case 5:
                    overlayShift = 35;
                    arrowOffset = 8;
                    overlayLift = -13;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift - 12;
                    break;
                case 6:
                    overlayShift = 10;
                    arrowOffset = 7;
                    overlayLift = 1;
                    overlayX = (W - backgroundImage.getWidth()) / 2 + overlayShift + 14;
                    break;
                default:
                    break;
            }
            g.drawImage(backgroundImage, W / 2, 0, Graphics.TOP | Graphics.HCENTER);
            // With no active player, placeholder values of 1 are drawn instead of reading players.
            if (activeIndex != -1) {
                // overlayLift is subtracted from y, so a negative lift moves the numbers and cards
                // down, while arrowOffset moves the numbers left.
                drawSignedNumber(g, players[activeIndex].score, daggerImage, 158 - arrowOffset, 12 - overlayLift);
                drawSignedNumber(g, cardValue, daggerImage, 158 - arrowOffset, 32 - overlayLift);
            } else {
                drawSignedNumber(g, 1, daggerImage, 158 - arrowOffset, 12 - overlayLift);
                drawSignedNumber(g, 1, daggerImage, 158 - arrowOffset, 32 - overlayLift);
            }
            g.setClip(0, 0, W, H);
            for (int slot = 0; slot < 3; slot++) {
                if (battleWon) {
                    // Cards sit side by side with a 3-pixel gap, using the card-back width even
                    // when faces are shown.
                    int cardX = overlayX + slot * (3 + cardBack1Image.getWidth());
                    // Each score packs a card as row * 100 + rank. The row picks a 36-pixel strip
                    // of cardImage and rank - 3 picks a 26-pixel column. For example, 105 gives
                    // row 1 and column 2, so the source cell starts at (52, 36).
                    int rank = scores[slot] % 100;
                    int row = scores[slot] / 100;
                    int cardY = overlayY - overlayLift;
                    g.setClip(cardX, cardY, 26, 36);
                    // Ranks 16 and 17 fold back onto columns 0 and 1 of their row, the same
                    // columns as ranks 3 and 4.
                    if (rank == 16 || rank == 17) {
                        rank -= 13;
                    }
                    g.drawImage(cardImage, cardX - (rank - 3) * 26, cardY - row * 36, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(cardBack1Image, overlayX + slot * (3 + cardBack1Image.getWidth()), overlayY - overlayLift, Graphics.TOP | Graphics.LEFT);
                }
            }
            g.setClip(0, 0, W, H);
        }
        g.setClip(0, 0, W, H);
        // The card piles
        if (bidValue != 2 && bidValue != 8 && bidValue != 9 && bidValue != 7 && bidValue != 30 && bidValue != 31 && bidValue != 22 && bidValue != 23) {
            players[0].drawHandBottom(g);
            players[1].drawHandRight(g);
            players[2].drawHandLeft(g);
        }

        if (bidValue == 13) {
            drawLabel(g, "按确定键查看结果", 0, 140, -1);
        }

        // Cards played by the current player, placed by seat.
        {
            CardPile pile = players[activePlayer];
            int pileX = 0, pileY = 0;
            switch (pile.seat) {
                // For seat 1 the fan grows to the left as more cards are played, so its right end
                // stays near rightX.
                case 1: pileX = pile.rightX - 16 - (pile.playedRanks.size() - 1) * 10; pileY = pile.rightY - 20; break;
                case 2: pileX = pile.leftX + 16; pileY = pile.leftY - 20; break;
                // For the bottom seat the fan is centred. It is (n - 1) * 10 + 26 pixels wide, so
                // five cards give 66 and x = (240 - 66) / 2 = 87. The single-card value 107 equals
                // (240 - 26) / 2.
                case 0: pileX = pile.playedRanks.size() != 1 ? (240 - ((pile.playedRanks.size() - 1) * 10 + 26)) / 2 : 107; pileY = 231; break;
            }
            for (int k = 0; k < pile.playedRanks.size(); k++) {
                CardPile.drawCard(g, pileX + k * 10, pileY, RandomUtil.intAt(pile.playedRanks, k), RandomUtil.intAt(pile.playedSuits, k), cardImage);
            }
        }
        g.setClip(0, 0, W, H);
        // card counts badges for players 1 & 2
        if (bidValue != 31 && bidValue != 22 && bidValue != 30 && bidValue != 23 && bidValue != 8 && bidValue != 9 && bidValue != 30) {
            if (players[2] != null) {
                if (bidValue == 2) {
                    // During dealing (bidValue 2) the badge shows count / frameDivisor rather than
                    // the hand size. With frameDivisor 2, a count of 24 shows 12. The units digit
                    // moves 3 pixels right when a tens digit is also drawn.
                    if (count / frameDivisor > 9) {
                        // The badge image is a strip of ten digit glyphs, so width / 10 is one
                        // glyph.
                        drawNumberRight(g, count / frameDivisor % 10, badgeLeft, 41 + badgeLeft.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, count / frameDivisor % 10, badgeLeft, 38 + badgeLeft.getWidth() / 10 - 3, 246);
                    }
                    if (count / frameDivisor > 9) {
                        drawNumberRight(g, count / frameDivisor / 10, badgeLeft, 41, 246);
                    }
                } else {
                    if (players[2].hand.size() > 9) {
                        drawNumberRight(g, players[2].hand.size() % 10, badgeLeft, 41 + badgeLeft.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, players[2].hand.size() % 10, badgeLeft, 38 + badgeLeft.getWidth() / 10 - 3, 246);
                    }
                    if (players[2].hand.size() > 9) {
                        drawNumberRight(g, players[2].hand.size() / 10, badgeLeft, 41, 246);
                    }
                }
            }
            if (players[1] != null) {
                if (bidValue == 2) {
                    if (count / frameDivisor > 9) {
                        drawNumberRight(g, count / frameDivisor % 10, badgeRight, 179 + badgeRight.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, count / frameDivisor % 10, badgeRight, 176 + badgeRight.getWidth() / 10 - 3, 246);
                    }
                    if (count / frameDivisor > 9) {
                        drawNumberRight(g, count / frameDivisor / 10, badgeRight, 179, 246);
                    }
                } else {
                    if (players[1].hand.size() > 9) {
                        drawNumberRight(g, players[1].hand.size() % 10, badgeRight, 179 + badgeRight.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, players[1].hand.size() % 10, badgeRight, 176 + badgeRight.getWidth() / 10 - 3, 246);
                    }
                    if (players[1].hand.size() > 9) {
                        drawNumberRight(g, players[1].hand.size() / 10, badgeRight, 179, 246);
                    }
                }
            }
        }
        if (bidValue == 9 || bidValue == 30 || bidValue == 8 || bidValue == 31 || bidValue == 22) {
            int startX = (W - cardBack2Image.getWidth()) / 2;
            g.setClip(0, 0, W, H);
            for (int i = 0; i < 6; i++) {
                // Six copies, each one pixel higher, make a stacked deck 6 pixels tall.
                g.drawImage(cardBack2Image, startX, 230 - i, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The selection highlight is hidden in dealing, menu and overlay states.
        if (bidValue != 16 && bidValue != 49 && bidValue != 50 && bidValue != 51 && bidValue != 2 && bidValue != 8
                && bidValue != 9 && bidValue != 7 && bidValue != 30 && bidValue != 31 && bidValue != 22 && bidValue != 23) {
            players[0].drawSelection(g);
        }

        g.setClip(0, 0, W, H);
        // debugMode is recomputed every frame from bidValue. It is false only for 16, 22, 30 and
        // 31.
        if (bidValue != 16 && bidValue != 30 && bidValue != 31 && bidValue != 22) {
            debugMode = true;
        } else {
            debugMode = false;
        }
        switch (bidValue) {
            case 0:
                break;
            case 1:
                g.setClip(0, 0, W, H);
                g.setClip(0, 0, axeImage.getWidth() / 3, H);
                // The axe sheet holds three columns, and each clip shows one column's width. The
                // right draw is anchored at W + w/3, so its second column lands in the right-hand
                // clip. The centre draw puts the first column in the middle clip.
                g.drawImage(axeImage, (-axeImage.getWidth() / 3 << 1) - 4, H, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(W - axeImage.getWidth() / 3, 0, axeImage.getWidth() / 3, H);
                g.drawImage(axeImage, W + axeImage.getWidth() / 3, H, Graphics.BOTTOM | Graphics.RIGHT);
                g.setClip((W - axeImage.getWidth() / 3) / 2, 0, axeImage.getWidth() / 3, H);
                g.drawImage(axeImage, (W - axeImage.getWidth() / 3) / 2, H - axeImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                break;
            case 2:
                // Dealing draws only while the dealt count is below the hand size. The side panel
                // advances once per three cards, so (n + 1) / 3 gives 0 for n = 0 or 1 and 1 for n
                // = 2 to 4.
                if (count / frameDivisor < players[0].hand.size()) {
                    players[0].drawDealt(g, count / frameDivisor);
                    drawSidePanel(g, (count / frameDivisor + 1) / 3);
                }
                break;
            case 3:
                // Until player 1 has played a card, dialog row 0 is used whatever cameraMode
                // holds.
                if (players[1].playedSuits.size() == 0) {
                    drawLabel(g, dialogLines[0][moveCount], animDelay, animLoops, 1);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[cameraMode][moveCount], animDelay, animLoops, 1);
                    if (bonusReady) {
                        // The combo frames are loaded on first use and kept for cases 3, 4 and 10.
                        // bonusReady stays true until drawScrollingScene returns true.
                        if (comboImages == null) {
                            comboImages = new Image[6];
                            for (int stepX = 0; stepX < 6; stepX++) {
                                comboImages[stepX] = loadImage2("/huojian" + stepX + ".png");
                            }
                        }
                        bonusReady = !drawScrollingScene(g);
                    }
                }
                break;
            case 4:
                if (players[2].playedSuits.size() == 0) {
                    drawLabel(g, dialogLines[0][moveCount], animIndex, animSpeed, 2);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[cameraMode][moveCount], animIndex, animSpeed, 2);
                    if (bonusReady) {
                        if (comboImages == null) {
                            comboImages = new Image[6];
                            for (int stepX = 0; stepX < 6; stepX++) {
                                comboImages[stepX] = loadImage2("/huojian" + stepX + ".png");
                            }
                        }
                        bonusReady = !drawScrollingScene(g);
                    }
                }
                break;
            case 6:
                break;
            case 7:
                paintResultOverlay(g);
                break;
            case 8:
                break;
            case 9:
                if (elapsed < rowHeight) {
                    drawLabel(g, "开始发牌", 0, 140, -1);
                }
                break;
            case 10:
                drawLabel(g, dialogLines[cameraMode][moveCount], animX, animY, 0);
                if (bonusReady) {
                    if (comboImages == null) {
                        comboImages = new Image[6];
                        for (int stepX = 0; stepX < 6; stepX++) {
                            comboImages[stepX] = loadImage2("/huojian" + stepX + ".png");
                        }
                    }
                    bonusReady = !drawScrollingScene(g);
                }
                break;
            case 11:
                paintGame(g);
                break;
            case 12: {
                expGained = 0;
                if (activeIndex == 0) {
                    expGained = screenWidth;
                } else if (activeIndex == 1) {
                    expGained = screenHeight;
                } else {
                    expGained = frameCount2;
                }
                if (elapsed < rowHeight) {
                    // This changes the stored score itself, not only the label, so a negative
                    // score stays positive after the frame.
                    if (players[activeIndex].score < 0) {
                        players[activeIndex].score = -players[activeIndex].score;
                    }
                    String label = players[activeIndex].score + "分";
                    if (activeIndex == 0) {
                        drawLabel(g, label, animX, animY, activeIndex);
                    } else if (activeIndex == 1) {
                        drawLabel(g, label, animDelay, animLoops, activeIndex);
                    } else if (activeIndex == 2) {
                        drawLabel(g, label, animIndex, animSpeed, activeIndex);
                    }
                }
                break;
            }
            case 16:
                drawButtons(g);
                break;
            case 17:
                drawItemMenu(g);
                break;
            case 18:
                drawLabel(g, dialogLines[cameraMode][0], 0, 140, -1);
                break;
            case 22: {
                // The item name is indexed by bossPhase and the card name by battleResult, so both
                // must be valid indices of their arrays.
                String s = items[bossPhase].name + "使用" + cardDeck[battleResult].name;
                drawLabel(g, s, 0, 140, -1);
                break;
            }
            case 23:
                // Cases 23 and 30 use the same per-phase table for the right sprite's x and drop.
                switch (bossPhase) {
                    case 0: itemRightX = 94; itemDropY = 0; break;
                    case 1: itemRightX = 83; itemDropY = 0; break;
                    case 2: itemRightX = 100; itemDropY = 0; break;
                    case 3: itemRightX = 96; itemDropY = 14; break;
                    case 4: itemRightX = 92; itemDropY = 0; break;
                    case 5: itemRightX = 87; itemDropY = 0; break;
                    case 6: itemRightX = 87; itemDropY = 0; break;
                    case 7: itemRightX = 87; itemDropY = 0; break;
                    case 8: itemRightX = 83; itemDropY = 8; break;
                    case 9: itemRightX = 82; itemDropY = 0; break;
                    case 10: itemRightX = 86; itemDropY = 0; break;
                    case 11: itemRightX = 82; itemDropY = 0; break;
                }
                drawEdgeRow(g, 0, H - barImage.getHeight(), W, 9);
                drawFlipped(g, playerImages[2], itemRightX - playerImages[2].getWidth(),
                        H - playerImages[2].getHeight() + itemDropY, Graphics.TOP | Graphics.LEFT);
                g.setColor(1);
                // W * 9 / 8 is 270 for the 240-pixel screen.
                drawScrollingLines(g, W, textY, W * 9 / 8, hintLines);
                drawBlinkIcon(g, 222, 305);
                break;
            case 30:
                switch (bossPhase) {
                    case 0: itemRightX = 94; itemDropY = 0; break;
                    case 1: itemRightX = 83; itemDropY = 0; break;
                    case 2: itemRightX = 100; itemDropY = 0; break;
                    case 3: itemRightX = 96; itemDropY = 14; break;
                    case 4: itemRightX = 92; itemDropY = 0; break;
                    case 5: itemRightX = 87; itemDropY = 0; break;
                    case 6: itemRightX = 87; itemDropY = 0; break;
                    case 7: itemRightX = 87; itemDropY = 0; break;
                    case 8: itemRightX = 83; itemDropY = 8; break;
                    case 9: itemRightX = 82; itemDropY = 0; break;
                    case 10: itemRightX = 86; itemDropY = 0; break;
                    case 11: itemRightX = 82; itemDropY = 0; break;
                }
                drawEdgeRow(g, 0, H - barImage.getHeight(), W, 9);
                drawFlipped(g, playerImages[2], itemRightX - playerImages[2].getWidth(),
                        H - playerImages[2].getHeight() + itemDropY, Graphics.TOP | Graphics.LEFT);
                g.setColor(1);
                drawScrollingLines(g, W, textY, W * 9 / 8, hintLines);
                drawBlinkIcon(g, 222, 305);
                break;
            case 31:
                drawMenuScreen(g);
                break;
        }
    }

}
