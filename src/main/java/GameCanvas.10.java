import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    private static byte modeCode = 2;
    private static byte stateCode;
    private Image[] handImages;
    private boolean paused;
    private Image coverImage = null;
    private Image[] buttonImages = null;
    private Image swordImage = null;
    private Image cursorImage = null;
    private Image menuBackImage;
    private Image cursorImage2 = null;
    private static int frameCounter3 = 0;
    /**
     * Key flags indexed by key slot: a value above 0 means pressed. The screens below read slots 2
     * and 3 for volume steps and 15 and 16 for the two soft keys, and call clearKeyStates() before
     * acting so one press causes one step.
     */
    static byte[] keyStates = new byte[19];
    private int currentLevel = 0;
    private int count = 0;
    public static GameCanvas instance;
    private int x;
    private MidiPlayer soundPlayer;
    private Image battleBackground;
    private int[] enemyXs;
    private String[] menuLabels;
    /**
     * Proportional face, plain style, small size. All text and line-height maths below use this
     * font.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private String[] infoLines;
    private String helpText;
    private String[] channelLines;
    private static Image[] cgImages;
    private static Image[][] cgFrames;
    private static int cgStep;
    private static int cgScrollY;
    private static int cgTick;
    private Image okKeyImage;
    private Image[] frames;
    private Image bannerImage;
    private Image arrowImage;
    private Image coverPointImage;
    private Image stripImage;
    private int refreshCount;
    private int sessionId;
    private Image[] logoImages;
    /**
     * Holds the loopCount of the popup (65 to 68) that started a send, so the failure screen can
     * jump straight back to it on retry.
     */
    private static int choiceState = 0;
    private static String[] menuItems;
    private FighterButton menuSounds;
    private FighterButton bgmPlayer;
    private FighterButton buyMoneyButton;
    private FighterButton fighterBuyButton;
    /**
     * Volume level, changed here only in steps of 10 between 0 and 50. Five steps give a bar of up
     * to 55 px at 11 px per step.
     */
    public static int audioState = 0;
    private int animFrame;
    private String[] helpLines2;
    private int scrollOffset3;
    private int dragStartY;
    private int offsetY;
    private int wipeState;
    private boolean betDone;
    private boolean optionFlag3;
    private boolean endDone;
    private int animStep;
    private int defensePower;
    private boolean bonusReady;
    private int countA;
    private int frameSpan;
    private int bulletLife;
    private boolean bulletActive;
    private Image bulletImage;
    private Image enemyBulletImage;
    private Image playerImage;
    private int blinkTick;
    private int blinkCount;
    private int loopCount;
    public int bidValue;
    private int errorCode;
    private int previousState;
    private int textOffsetY;
    // ARGB colour packed from its four components
    private static int backgroundColor = (GameCanvas.colorAlpha << 24) + (GameCanvas.colorRed << 16)
            + (GameCanvas.colorGreen << 8) + GameCanvas.colorBlue;
    private int colorA;

    // Draws one of the three frames of the strip image; returns true once the position is off screen.
    private boolean drawStripFrame(Graphics g, int baseY, int x, int tick) {
        // y also moves with x, so as x grows the frame travels down and right along a diagonal.
        int y = baseY + x;
        // The strip holds three frames side by side, and the clip shows one frame's width. With a
        // 90 px strip, frames are 30 px wide and frame two is drawn at x - 30. The clip is left
        // narrowed for the caller to reset.
        g.setClip(x, y, stripImage.getWidth() / 3, stripImage.getHeight());
        if (tick < frameSpan) {
            g.drawImage(stripImage, x, y, 20);
        } else if (tick < frameSpan << 1) {
            g.drawImage(stripImage, x - stripImage.getWidth() / 3, y, 20);
        } else if (tick < frameSpan * 3) {
            g.drawImage(stripImage, x - (stripImage.getWidth() / 3 << 1), y, 20);
        }
        // Ticks of 3 * frameSpan or more draw nothing but still report the position. The result is
        // true only once the frame has left the 240x320 screen to the right or bottom.
        if (x <= 240 && baseY + x <= 320) {
            return false;
        }
        return true;
    }

    // Draws one of the eight horizontal slices of the image at the fixed row 290.
    private static void drawImageSlice(Graphics g, Image image, int frame, int x, int y) {
        // The y argument is not used. Keep the image height a multiple of 8: the offset frame*h/8
        // and the slice height h/8 round differently otherwise. For example, h = 100 and frame 3
        // give an offset of 37 against 12 px slices.
        g.setClip(x, 290, image.getWidth(), image.getHeight() / 8);
        g.drawImage(image, x, 290 - frame * image.getHeight() / 8, 20);
    }

    private void reset() {
        // Returns to screen 3, with bidValue taken from refreshCount.
        loopCount = 3;
        bidValue = refreshCount;
    }

    private void drawOkButtons(Graphics g, boolean left, boolean right) {
        // Loaded once and kept for every later call.
        if (okKeyImage == null) {
            okKeyImage = loadImage("/okKey.png");
        }
        g.setClip(0, 0, 240, 320);
        if (left) {
            // One image carries both key labels. Anchored bottom-left (36) and clipped to the left
            // 42x22 corner, it shows its left part; anchored bottom-right (40) in the right
            // corner, it shows its right part. The clip stays at the last corner drawn.
            g.setClip(0, 298, 42, 22);
            g.drawImage(okKeyImage, 0, 320, 36);
        }
        if (right) {
            g.setClip(198, 298, 42, 22);
            g.drawImage(okKeyImage, 240, 320, 40);
        }
    }

    private void drawTextLines(Graphics g, int width, int height, String[] lines) {
        // The width and height arguments are not used. The clip stops a font height plus 5 px
        // above the bottom, so scrolled lines never cover the soft-key labels.
        g.setClip(0, 0, 240, 320 - smallFont.getHeight() - 5);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 120, 140 + textOffsetY + i * smallFont.getHeight(), 17);
        }
        g.setClip(0, 0, 240, 320);
    }

    protected final void paint(Graphics g) {
        g.setFont(smallFont);
        if (bonusReady) {
            if (countA >= 320) {
                // The whole frame is offset by (3,3) only on a frame where bulletLife is not
                // positive. Each frame then increments it, and a value of 2 or more is first reset
                // to 0.
                if (bulletLife <= 0) {
                    g.translate(3, 3);
                } else if (bulletLife >= 2) {
                    bulletLife = 0;
                }
                bulletLife++;
            }
        }

        // loopCount selects the screen. Most screens also read their keys here, so input is
        // handled at the repaint rate.
        switch (loopCount) {
            case -77:
                g.setClip(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(battleBackground, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.setColor(0, 255, 0);
                g.drawString("购买失败", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                return;
            case 0: {
                g.drawImage(frames[0], 0, 0, 20);
                // errorCode is a progress count, with 20 steps of 5 percent each. Above 20 only
                // the background shows.
                if (errorCode <= 20) {
                    int barY = 320 - frames[1].getHeight() - 40;
                    g.drawImage(frames[1], 4, barY, 20);
                    // The fill is revealed 11 px per step starting at x = 18. errorCode 1 gives a
                    // width of 0, and errorCode 10 gives 99 px and a reading of 50.
                    g.setClip(18, 0, 11 * (errorCode - 1), 320);
                    g.drawImage(frames[2], 4, barY, 20);
                    g.setClip(0, 0, 240, 320);

                    // The number's x depends on its digit count: 100 sits at 102, one digit at
                    // 115, two digits at 110.
                    if (errorCode * 5 == 100) {
                        drawNumber(g, errorCode * 5, frames[3], 102, barY - 15);
                    } else if (errorCode * 5 < 10) {
                        drawNumber(g, errorCode * 5, frames[3], 115, barY - 15);
                    } else {
                        drawNumber(g, errorCode * 5, frames[3], 110, barY - 15);
                    }

                    drawNumberRight(g, 10, frames[3], 130, barY - 15);
                }
                return;
            }
            case 2: {
                g.drawImage(coverImage, 0, 0, 20);

                int startX = (240 - bannerImage.getWidth()) / 2;
                g.drawImage(arrowImage, 120, 287, 17);

                // Levels run from 0 to 7. Banner slices 0 and 1 are swapped for the first two
                // levels; from level 2 on, the slice index equals the level.
                if (currentLevel > 1) {
                    drawImageSlice(g, bannerImage, currentLevel, startX, 290);
                } else if (currentLevel == 1) {
                    drawImageSlice(g, bannerImage, 0, startX, 290);
                } else {
                    drawImageSlice(g, bannerImage, 1, startX, 290);
                }

                g.setClip(0, 0, 240, 320);

                if (currentLevel - 1 >= 0) {
                    // blinkTick % 2 << 1 is 0 or 2, so the left arrow shifts 2 px left and the
                    // right arrow 2 px right on alternate ticks.
                    drawFlipped(g, coverPointImage, 58 - ((blinkTick % 2) << 1), 290, 20);
                }

                if (currentLevel + 1 < 8) {
                    g.drawImage(coverPointImage, 160 + ((blinkTick % 2) << 1), 290, 20);
                }
                blinkCount++;

                // blinkTick advances once every three paints, so the arrows change position every
                // third frame.
                if (blinkCount == 3) {
                    blinkCount = 0;
                    blinkTick++;
                }

                // betDone and optionFlag3 share animStep. The first clears after 21 frames and the
                // second after 51; if both are set, the counter runs twice as fast. Key states are
                // flushed when each one clears.
                if (betDone) {
                    drawLabel(g, "存档为空", 0, 140, -1);
                    animStep++;
                    if (animStep > 20) {
                        animStep = 0;
                        betDone = false;
                        clearKeyStates();
                    }
                }

                if (optionFlag3) {
                    drawLabel(g, "请先在自由模式中选择", 0, 140, 55);
                    animStep++;
                    if (animStep > 50) {
                        animStep = 0;
                        optionFlag3 = false;
                        clearKeyStates();
                    }
                }

                // This dialog has no timeout here; it stays until endDone is cleared.
                if (endDone) {
                    drawLabel(g, "已有存档，是否覆盖?", 0, 110, -1);
                    drawLabel(g, "确定", 26, 160, -2);
                    drawLabel(g, "取消", 145, 160, -2);
                }

                if (bulletActive && drawFlashFade(g, 3, 0, 0, 240, 320, 12, 1000, 49)) {
                    bulletActive = false;
                    return;
                }
                break;
            }
            case 3:
                drawFrame(g);
                return;
            case 4:
                return;
            case 5:
                g.setColor(0);
                g.drawString("帮助", 104, 5, 0);
                break;
            case 10:
                g.drawImage(battleBackground, 0, 0, 20);
                g.drawImage(cursorImage2, 120, 160, 3);
                // Three cursor frames sit side by side, and animFrame % 9 / 3 holds each for 3
                // ticks. Rows are spaced by half of cursorImage2's height, times offsetY.
                g.setClip(155, 142 + cursorImage2.getHeight() / 2 * offsetY, cursorImage.getWidth() / 3, cursorImage.getHeight());
                g.drawImage(cursorImage, 155 - animFrame % 9 / 3 * (cursorImage.getWidth() / 3), 142 + cursorImage2.getHeight() / 2 * offsetY, 20);
                g.setClip(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.drawString("确定", 0, 320, 36);
                g.drawString("返回", 240, 320, 40);
                return;
            case 12:
                g.setColor(-1);
                g.fillRect(0, 0, 240, 320);
                switch (sessionId) {
                    case 0:
                        break;
                    case 1:
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(logoImages[0], 120, 160, 3);
                        break;
                    case 2:
                        // The first logo shows until frameCounter3 reaches 25, then the second
                        // one.
                        if (frameCounter3 < 25) {
                            g.setColor(-1);
                            g.fillRect(0, 0, 240, 320);
                            g.drawImage(logoImages[0], 120, 160, 3);
                        } else {
                            g.setColor(-1);
                            g.fillRect(0, 0, 240, 320);
                            g.drawImage(logoImages[1], 120, 160, 3);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 50: {
                int[] columnX = {18, 95, 171};
                g.drawImage(battleBackground, 0, 0, 0);
                g.drawImage(handImages[5], columnX[0], 63, 0);
                g.drawImage(handImages[0], columnX[1], 63, 0);
                g.drawImage(handImages[1], columnX[2], 63, 0);

                // The left sword sits 2 px left of the centred menu back image. The right one
                // mirrors it at 240 - startX - width.
                int startX = (240 - menuBackImage.getWidth()) / 2 - swordImage.getWidth() - 2;
                g.setClip(startX, 296, swordImage.getWidth(), swordImage.getHeight() / 3);
                // The sword sheet stacks three frames vertically. animFrame % 9 / 3 picks the row,
                // and each row lasts 3 ticks.
                g.drawImage(swordImage, startX, 296 - (animFrame % 9) / 3 * (swordImage.getHeight() / 3), 20);

                g.setClip(240 - startX - swordImage.getWidth(), 296, swordImage.getWidth(), swordImage.getHeight() / 3);
                drawFlipped(g, swordImage, 240 - startX - swordImage.getWidth(), 296 - (animFrame % 9) / 3 * (swordImage.getHeight() / 3), 20);
                g.setClip(0, 0, 240, 320);

                g.drawImage(menuBackImage, 120, 290, 17);
                // currentLevel must be a valid index into buttonImages here.
                g.drawImage(buttonImages[currentLevel], 120, 297, 17);
                return;
            }
            case 51:
                return;
            case 52:
                return;
            case 55: {
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }

                if (enemyBulletImage == null) {
                    enemyBulletImage = loadImage("/soundOff2.png");
                }

                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                int ex = (240 - enemyBulletImage.getWidth()) / 2;
                int ey = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, ex, ey - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                // The fill image shares the frame's origin and is clipped to 11 px per 10 volume
                // points, starting 99 px in. Volume 30 shows 33 px.
                g.setClip(ex + 99, ey - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, ex, ey - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, true, false);

                // This copy of the volume screen exits on key 15 to state 0. Screen 98 exits on
                // key 16 to screen 2, and screen 99 exits on key 16 to screen 3.
                if (keyStates[15] > 0) {
                    clearKeyStates();
                    switchState(0, true);
                } else if (keyStates[2] > 0) {
                    clearKeyStates();
                    if (audioState != 0) {
                        audioState -= 10;
                        setVolume(audioState);
                        // Sound is muted on reaching 0 and resumed only on the step from 0 to 10,
                        // so play() is not repeated at higher levels.
                        if (audioState == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (audioState != 50) {
                        audioState += 10;
                        setVolume(audioState);
                        if (audioState == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 56: {
                g.drawImage(battleBackground, 0, 0, 0);
                g.setColor(0, 255, 0);
                g.drawString("突围成功!", 120, 160, 17);
                String[] heroNames = {"齐北北", "楚南南", "秦羽", "燕飞菲", "魏梦云", "韩亭"};
                g.drawString("角色" + heroNames[0] + "已开启！", 120, 185, 17);
                return;
            }
            case 65:
                drawFrame(g);
                drawTextPopup(g, 0, 30, 240, 260, menuItems, menuSounds.scrollOffset, menuSounds.selectedIndex);
                return;
            case 66:
                drawTextPopup(g, 0, 30, 240, 260, menuItems, bgmPlayer.scrollOffset, bgmPlayer.selectedIndex);
                return;
            case 67:
                drawFrame(g);
                drawTextPopup(g, 0, 30, 240, 260, menuItems, buyMoneyButton.scrollOffset, buyMoneyButton.selectedIndex);
                return;
            case 68:
                drawFrame(g);
                drawTextPopup(g, 0, 30, 240, 260, menuItems, fighterBuyButton.scrollOffset, fighterBuyButton.selectedIndex);
                return;
            case 69:
                switch (choiceState) {
                    case 65:
                        drawFrame(g);
                        break;
                    case 66:
                        drawTable(g);
                        break;
                    case 67:
                        drawFrame(g);
                        break;
                    case 68:
                        drawFrame(g);
                        break;
                    default:
                        break;
                }
                // Scroll state always comes from menuSounds, whatever choiceState is.
                drawTextPopup(g, 0, 30, 240, 260, menuItems, menuSounds.scrollOffset, menuSounds.selectedIndex + 1);
                return;
            case 70:
                switch (choiceState) {
                    case 65:
                        drawFrame(g);
                        break;
                    case 67:
                        drawFrame(g);
                        break;
                    case 68:
                        drawFrame(g);
                        break;
                    default:
                        break;
                }

                PanelRenderer.fillPanel(g, backgroundColor, 0, 30, 240, 260);
                g.setClip(0, 0, 240, 320);

                g.setColor(-1);
                g.drawString("发送成功", 120, 151, 17);
                g.drawString("确定", 240, 290, 40);
                if (keyStates[16] > 0) {
                    clearKeyStates();
                    // The next screen depends on which popup began the send: 65 and 68 go back to
                    // screen 3 with bidValue 16, 66 to the table screen 88, and 67 through
                    // reset().
                    switch (choiceState) {
                        case 65:
                            count = 0;
                            loopCount = 3;
                            bidValue = 16;
                            break;
                        case 66:
                            loopCount = 88;
                            break;
                        case 67:
                            reset();
                            break;
                        case 68:
                            count = 0;
                            loopCount = 3;
                            bidValue = 16;
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 71:
                switch (choiceState) {
                    case 65:
                        drawFrame(g);
                        break;
                    case 67:
                        drawFrame(g);
                        break;
                    case 68:
                        drawFrame(g);
                        break;
                    default:
                        break;
                }

                PanelRenderer.fillPanel(g, backgroundColor, 0, 30, 240, 260);
                g.setClip(0, 0, 240, 320);

                g.setColor(-1);
                // colorA pushes the two lines apart by the same amount in opposite directions.
                g.drawString("发送失败", 120, 160 - colorA, 17);
                g.drawString("是否重试", 120, 145 + colorA + 3, 17);
                g.drawString("是", 0, 290, 36);
                g.drawString("否", 240, 290, 40);
                switch (choiceState) {
                    case 65:
                        // Retry jumps to loopCount 65, the same value as choiceState, which
                        // reopens the popup that failed.
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            loopCount = 65;
                        } else if (keyStates[16] > 0) {
                            count = 0;
                            clearKeyStates();
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            loopCount = 3;
                            switchState(0, true);
                        }
                        break;
                    case 66:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            loopCount = 66;
                        } else if (keyStates[16] > 0) {
                            clearKeyStates();
                            loopCount = 88;
                        }
                        break;
                    case 67:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            loopCount = 67;
                        } else if (keyStates[16] > 0) {
                            clearKeyStates();
                            reset();
                        }
                        break;
                    case 68:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            loopCount = 68;
                        } else if (keyStates[16] > 0) {
                            count = 0;
                            clearKeyStates();
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            loopCount = 3;
                            switchState(0, true);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 88:
                drawTable(g);
                return;
            case 89:
                drawGame(g);
                return;
            case 90:
                switch (cgStep) {
                    case 0:
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        // The scroll image is anchored by its bottom edge at 320 + cgScrollY.
                        // Raising cgScrollY by 5 each frame pulls the image down 5 px.
                        g.drawImage(cgImages[0], 0, 320 + cgScrollY, 36);
                        cgScrollY += 5;
                        if (drawFlashFade(g, 3, 0, 0, 240, 320, 36, 1000, 141)) {
                            cgStep = 1;
                        }
                        break;
                    case 1:
                        // This waits more than 5 frames before loading the six panel images, laid
                        // out as 3 rows by 2 columns. The tick is reset so later steps time from
                        // 0.
                        if (++cgTick > 5) {
                            for (int row = 0; row < 3; row++) {
                                for (int col = 0; col < 2; col++) {
                                    cgFrames[row][col] = readImage("/CG/" + row + "-" + col + ".png");
                                }
                            }
                            cgStep = 2;
                            cgTick = 0;
                        }
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgImages[0], 0, 320 + cgScrollY, 36);
                        break;
                    case 2:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawCgPanels(g, 0, 240, 3);
                        break;
                    case 3:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawCgPanels(g, 3, 240, 4);
                        break;
                    case 4:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawCgPanels(g, 6, 240, 5);
                        break;
                    case 5:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawCgPanels(g, 9, 240, 6);
                        break;
                    case 6:
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgImages[0], 0, 320 + cgScrollY, 36);
                        // The scroll stops with the image's top edge at the screen top. For an 800
                        // px image, cgScrollY settles at 480, which puts the bottom edge at 800.
                        if (cgScrollY < cgImages[0].getHeight() - 320 - 5) {
                            cgScrollY += 5;
                            break;
                        }
                        cgScrollY = cgImages[0].getHeight() - 320;
                        if (++cgTick > 5) {
                            cgStep = 7;
                            cgTick = 0;
                            // This drops the scroll image's reference before loading cg1 onward,
                            // so the two sets need not be held together.
                            cgImages[0] = null;
                            for (int i = 1; i < cgImages.length; i++) {
                                cgImages[i] = readImage("/CG/cg" + i + ".png");
                            }
                        }
                        break;
                    case 7:
                        cgTick++;
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgImages[1], 0, (320 - cgImages[1].getHeight()) / 2, 0);
                        // After 10 ticks, images 2 to 4 show for 2 ticks each and image 5 until
                        // tick 38, when step 8 takes over. All are placed relative to image 1,
                        // which is centred vertically.
                        if (cgTick >= 10) {
                            if (cgTick < 12) {
                                g.drawImage(cgImages[2], 100, (320 - cgImages[1].getHeight()) / 2 + 97, 0);
                            } else if (cgTick < 14) {
                                g.drawImage(cgImages[3], 101, (320 - cgImages[1].getHeight()) / 2 + 97, 0);
                            } else if (cgTick < 16) {
                                g.drawImage(cgImages[4], 102, (320 - cgImages[1].getHeight()) / 2 + 95, 0);
                            } else if (cgTick < 38) {
                                g.drawImage(cgImages[5], 97, (320 - cgImages[1].getHeight()) / 2 + 70, 0);
                            } else {
                                cgStep = 8;
                            }
                        }
                        break;
                    case 8:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgImages[1], 0, (320 - cgImages[1].getHeight()) / 2, 0);
                        g.drawImage(cgImages[5], 97, (320 - cgImages[1].getHeight()) / 2 + 70, 0);
                        // The last frame stays on screen while the fade runs, and the state switch
                        // happens only once the fade reports completion.
                        if (drawFlashFade(g, 4, 0, 0, 240, 320, 36, 1000, 141)) {
                            switchState(0, true);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 93:
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("暂停", 120, 130, 17);
                g.drawString("按右软键返回", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                // Only key 16 leaves the pause. It returns to the screen saved in previousState
                // and resumes music unless the volume is 0.
                if (keyStates[16] <= 0) break;
                clearKeyStates();
                loopCount = previousState;
                if (audioState != 0) {
                    soundPlayer.play();
                }
                break;
            case 98: {
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (enemyBulletImage == null) {
                    enemyBulletImage = loadImage("/soundOff2.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                int ex = (240 - enemyBulletImage.getWidth()) / 2;
                int ey = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, ex, ey - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                g.setClip(ex + 99, ey - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, ex, ey - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, false, true);

                if (keyStates[16] > 0) {
                    clearKeyStates();
                    loopCount = 2;
                } else if (keyStates[2] > 0) {
                    clearKeyStates();
                    if (audioState != 0) {
                        audioState -= 10;
                        setVolume(audioState);
                        if (audioState == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (audioState != 50) {
                        audioState += 10;
                        setVolume(audioState);
                        if (audioState == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 99: {
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (enemyBulletImage == null) {
                    enemyBulletImage = loadImage("/soundOff2.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                int ex = (240 - enemyBulletImage.getWidth()) / 2;
                int ey = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, ex, ey - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                g.setClip(ex + 99, ey - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, ex, ey - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, false, true);

                if (keyStates[16] > 0) {
                    clearKeyStates();
                    loopCount = 3;
                } else if (keyStates[2] > 0) {
                    clearKeyStates();
                    if (audioState != 0) {
                        audioState -= 10;
                        setVolume(audioState);
                        if (audioState == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (audioState != 50) {
                        audioState += 10;
                        setVolume(audioState);
                        if (audioState == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 100:
                g.drawImage(battleBackground, 0, 0, 20);
                g.drawString("英雄榜", 120, 16, 17);

                g.setColor(0, 255, 0);
                // enemyXs sets the row count, so menuLabels must be at least as long. Rows are 15
                // px apart, starting at y = 30.
                for (int i = 0; i < enemyXs.length; i++) {
                    g.drawString(Integer.toString(i + 1), 15, 30 + i * 15, 0);
                    g.drawString(menuLabels[i], 40, 30 + i * 15, 0);
                    g.drawString(Integer.toString(enemyXs[i]) + " 分", 125, 30 + i * 15, 0);
                }
                g.drawString("返回", 208, 298, 0);
                return;
            case 101:
                g.drawImage(battleBackground, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.drawString("英雄榜", 120, 16, 17);

                drawRanking(g);
                return;
            case 103:
                g.setColor(0, 0, 255);
                g.fillRect(0, 0, 240, 320);

                drawTitlePanel(g);
                return;
            case 104: {
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }

                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }

                drawOkButtons(g, false, true);

                g.setColor(-1);
                int fontHeight = smallFont.getHeight();

                g.drawString("游戏帮助", 120, 1, 17);

                // The clip keeps the scrolling lines between the title and the soft-key strip.
                // scrollOffset3 is the y of the first line.
                g.setClip(0, 26, 240, 268);
                for (int i = 0; i < helpLines2.length; i++) {
                    g.drawString(helpLines2[i], 2, scrollOffset3 + i * fontHeight, 0);
                }
                g.setClip(0, 0, 240, 320);
                return;
            }
            case 105:
                battleBackground = null;
                g.drawImage(battleBackground, 0, 0, 20);
                g.drawImage(null, 240 - ((Image) null).getWidth() - 4, 320 - ((Image) null).getHeight() - 3, 20);
                return;
            case 107:
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                g.setColor(-1);
                drawCenteredLines(g, 240, 320, infoLines);
                drawOkButtons(g, false, true);
                g.setColor(1);
                return;
            case 108: {
                int fontHeight = smallFont.getHeight();
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);

                g.setColor(0, 255, 0);
                g.setClip(0, 0, 240, 270);
                for (int i = 0; i < ((Object[]) null).length; i++) {
                    g.drawString(null, 120, scrollOffset3 + i * fontHeight + defensePower, 17);
                }

                g.setClip(0, 0, 240, 320);
                g.drawString("已发送" + 0 + "/" + 0 + "条", 120, 280, 17);
                g.drawString("确定", 0, 293, 0);
                g.drawString("返回", 240, 293, 24);
                return;
            }
            case 109:
                g.setClip(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(battleBackground, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.drawString("恭喜购买成功", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                return;
            case 111: {
                g.drawImage(battleBackground, 0, 0, 20);
                int fontHeight = smallFont.getHeight();

                g.setColor(255, 0, 0);
                g.setClip(0, 0, 240, 295);
                for (int i = 0; i < helpLines2.length; i++) {
                    g.drawString(helpLines2[i], 120, scrollOffset3 + i * fontHeight, 17);
                }
                g.setClip(0, 0, 240, 320);

                g.drawString("跳过", 240, 320, 40);

                // The text rises 2 px per frame. It counts as gone once the top line is more than
                // the whole block's height above the screen: with 10 lines of 16 px, that is below
                // -160.
                scrollOffset3 -= 2;
                if (scrollOffset3 < -helpLines2.length * fontHeight) {
                    wipeState = 2;
                }

                // wipeState 0 runs the opening wipe until drawWipe returns false, then becomes 1.
                // Once the text has scrolled off, the state is 2, and the closing wipe runs until
                // it also returns false, which leads into level select.
                if (wipeState == 0 && drawWipe(g, true)) {
                    break;
                }
                if (wipeState == 0) {
                    wipeState = 1;
                }

                if (wipeState == 2 && !drawWipe(g, false)) {
                    wipeState = 0;
                    loadStage(2);
                    currentLevel = 0;
                    loopCount = 50;
                    return;
                }
                break;
            }
            case 119:
                g.setColor(1);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                drawCenteredLines(g, 240, 320, channelLines);
                g.drawString("访问", 0, 320, 36);
                g.drawString("退出", 240, 320, 40);
                return;
            case 150:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                drawTextLines(g, 240, 320, wrapText(
                        "您确定要访问游戏频道\n并退出游戏吗?", 220, smallFont, '\n'));

                g.setColor(255, 0, 0);
                g.drawString("是", 2, 315, 36);
                g.setColor(-1);
                g.drawString("否", 238, 315, 40);
                return;
            case 152:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                drawTextLines(g, 240, 320, wrapText(helpText, 220, smallFont, '\n'));

                g.setColor(255, 0, 0);
                g.drawString("确定", 2, 315, 36);
                g.setColor(-1);
                g.drawString("退出", 238, 315, 40);
                return;
            case 189:
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("是否退出？", 120, 151, 17);

                drawOkButtons(g, true, true);
                return;
            case 190:
                if (bulletImage == null) {
                    bulletImage = loadImage("/soundOff.png");
                }
                if (bulletImage != null) {
                    g.drawImage(bulletImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("是否返回主菜单？", 120, 151, 17);
                drawOkButtons(g, true, true);

                // Key 16 stays on screen 3. Key 15 stops the music and goes to state 0. Key states
                // are cleared every frame, so any other press is dropped.
                if (keyStates[16] > 0) {
                    loopCount = 3;
                } else if (keyStates[15] > 0) {
                    loopCount = 3;

                    if (soundPlayer != null) {
                        soundPlayer.stop();
                    }

                    switchState(0, true);
                }
                clearKeyStates();
                return;
            case 377:
                return;
            case 378:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.drawString("[购买成功]", 120, 160, 17);
                g.drawString("确定", 0, 293, 0);
                return;
            case 379:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.drawString("[购买失败]", 120, 160, 17);
                g.drawString("重试", 0, 293, 0);
                g.drawString("返回", 240, 293, 24);
                return;
            case 380:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.setClip(0, 0, 240, 270);
                for (int i = 0; i < ((Object[]) null).length; i++) {
                    g.drawString(null, 120, scrollOffset3 + i * dragStartY + defensePower, 17);
                }
                g.setClip(0, 0, 240, 320);
                g.drawString("确定", 0, 293, 0);
                g.drawString("返回", 240, 293, 24);
                return;
            default:
                break;
        }
    }

}
