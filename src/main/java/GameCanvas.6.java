import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

    private static byte mode = 2;
    private static byte state;
    private Image[] bzImages;

    private int screenWidth;

    private int screenHeight;

    private int frameCount2;

    private Image[] handImages;

    private int cursor;

    private int cursorIndex;

    private boolean helpShown;

    private boolean paused;

    private int[][] cardGrid = new int[3][5];

    private Image[] cardImages = null;

    private Image coverImage = null;

    private Image[] buttonImages = null;

    private Image cursorImage = null;

    private Image[] playerImages = null;

    private static int frameCounter3 = 0;

    /**
     * Per-key state indexed by slot number. update() treats values above 0 as pressed, and some
     * handlers accept only 1 or 3.
     */
    static byte[] keyStates = new byte[19];

    private int currentLevel = 0;

    private int frameDivisor = 2;

    private int count = 0;

    private int bonusCount = 0;

    private int difficulty = 3;

    private int combo = 0;

    private int cursorX = 13;

    private int rowHeight = 32;

    private int elapsed = 0;

    /**
     * Next player to act during play, and the bid winner after bidding; -1 until then.
     */
    private static int lastKey = -1;

    /**
     * 0 means the human holds the lead.
     */
    int hoverIndex = -1;

    private int counter = 0;

    public static CardPile[] players;

    private int mainScreenId;

    private int currentIndex;

    public static byte activeIndex = -1;

    /**
     * Three cards added to the bid winner's hand.
     */
    public static int[] scores = new int[3];

    private Board board;

    private int offsetX2;

    private int cardValue;

    private MidiPlayer soundPlayer;

    private Image battleBackground;

    private byte dealer;

    private int credit;

    static Font smallFont = Font.getFont(64, 0, 8);

    private int scrollOffset;

    private String credits;

    private static byte activePlayer = 0;

    private Image hitImage;

    private Image flashImage;

    private Image[] comboImages;

    private byte bossPhase;

    private byte bossHp;

    private byte bossShield;

    private byte bossTimer;

    private int mapWidth;

    private int chipTotal;

    private CardData[] items;

    private int[] bidCosts;

    private int[] levelCounts;

    private int[] levelRewards;

    private int phase;

    private String[] hintLines;

    private int sessionId;

    private boolean enabled;

    private CardData[] cardDeck;

    public static final boolean[] keysUsed = new boolean[9];

    private int cameraX;

    private int cameraY;

    private int cameraZoom;

    private byte cameraMode;

    private int moveCount;

    private boolean cashShown;

    private boolean titleShown;

    private boolean rightHeld;

    private int frameCounter;

    private static int choiceState = 0;

    private static String[] menuItems;

    private FighterButton menuSounds;

    private FighterButton bgmPlayer;

    private FighterButton fighterBuyButton;

    public static int audioState = 0;

    private int cardIndex;

    private int betIndex;

    private int actionIndex;

    private boolean hudBlink;

    boolean isBusy;

    private int helpPage;

    private String[] helpLines2;

    private int scrollOffset3;

    private int dragStartY;

    private boolean confirmOn;

    private boolean recordsDirty;

    private boolean introDone;

    private boolean introDone2;

    private int offsetY;

    private int pageTotal;

    private int listMax;

    private boolean dealDone;

    private boolean betDone;

    private boolean optionFlag3;

    private boolean foldDone;

    private boolean endDone;

    private byte attackType;

    private int animTick2;

    private byte arrowOffset;

    private int expGained;

    private int expNeeded;

    private boolean introDone3;

    private boolean titleDone;

    private boolean isStunned;

    private boolean choicesReady;

    private boolean isFolded;

    private int boxX;

    private int boxY;

    private int actionPoints;

    private byte currentSuit;

    private byte battleResult;

    private boolean battleOver;

    private boolean battleWon;

    private boolean bonusReady;

    private int countA;

    private int bonusPoints;

    private int countC;

    private int rollPos1;

    private int rollPos2;

    private boolean musicOn;

    private boolean effectsOn;

    private int bulletSpeed;

    private int bulletDamage;

    private boolean animLoop;

    private int frameLimit;

    private int frameCounter2;

    private boolean humanFlash;

    private boolean firstFlash;

    private boolean secondFlash;

    private boolean isResultShown;

    private int queueHead;

    private boolean isPendingResume;

    private int delta;

    /**
     * Current screen id read by update().
     */
    private int loopCount;

    /**
     * Game-screen sub-state, used while loopCount is 3.
     */
    public int bidValue;

    private int listStart;

    private int cursorRow;

    /**
     * This runs one frame of the screen state machine. loopCount selects the screen, and on the
     * game screen (3) bidValue selects the sub-state. Key slots are read from keyStates and
     * usually cleared once handled.
     */
    private synchronized void update() {
        switch (loopCount) {
            case -77:
                if (keyStates[16] <= 0) {
                    return;
                }
                loopCount = 103;
                hudBlink = false;
                clearKeyStates();
                return;
            case 0:
                updateScreen();
                return;
            case 2: {// 主界面
                scrollOffset = 0;
                if (!optionFlag3 && !betDone && !endDone && keyStates[2] > 0) {
                    currentLevel--;
                    // Index 3 is skipped in both directions: left from 4 gives 3, which becomes 2,
                    // and right from 2 gives 3, which becomes 4.
                    if (currentLevel == 3) {
                        currentLevel = 2;
                    }
                    clearKeyStates();
                } else if (!optionFlag3 && !endDone && !betDone && keyStates[3] > 0) {
                    currentLevel++;
                    if (currentLevel == 3) {
                        currentLevel = 4;
                    }
                    clearKeyStates();
                }
                // The menu index is clamped to 0..7 and does not wrap.
                currentLevel = currentLevel < 0 ? 0 : currentLevel;
                currentLevel = currentLevel > 7 ? 7 : currentLevel;
                if (!optionFlag3 && !betDone && keyStates[4] > 0 || keyStates[15] > 0) {
                    hudBlink = false;
                    switch (currentLevel) {
                        case 0:
                            if (bossPhase != -1 && items[bossPhase].health > chipTotal) {
                                cashShown = false;
                                phase = 6;
                                switchScreen(0, true);
                                break;
                            }
                            optionFlag3 = true;
                            break;
                        case 1:
                            isPendingResume = true;
                            // On a second confirm, after endDone was set by the first, all 12
                            // items go back to 80 health and the game resets. items must have at
                            // least 12 entries.
                            if (endDone) {
                                for (int i = 0; i < 12; i++) {
                                    items[i].health = 80;
                                }
                                resetGame();
                                endDone = false;
                                cashShown = true;
                                phase = 0;
                                attackType = 0;
                                switchScreen(0, true);
                                break;
                            }
                            // With a game in progress, the first confirm only sets endDone; the
                            // reset happens on the next confirm.
                            if (phase != -1 && bossPhase != -1) {
                                endDone = true;
                                break;
                            }
                            attackType = 0;
                            cashShown = true;
                            phase = 0;
                            switchScreen(0, true);
                            break;
                        case 2:
                            if (phase != -1 && bossPhase != -1) {
                                if (!cashShown && items[bossPhase].health >= chipTotal) {
                                    cashShown = false;
                                    phase = 6;
                                    switchScreen(0, true);
                                    break;
                                }
                                // phase 6 is turned back into 0 before it indexes levelCounts and
                                // levelRewards.
                                if (phase == 6) {
                                    phase = 0;
                                }
                                dealDone = true;
                                cashShown = true;
                                recordsDirty = false;
                                introDone = false;
                                listStart = 0;
                                arrowOffset = 3;
                                mapWidth = levelCounts[phase];
                                attackType = 0;
                                animTick2 = 0;
                                resetBattle();
                                prepareRound();
                                items[bossHp].health = levelRewards[phase];
                                items[bossShield].health = levelRewards[phase];
                                switchScreen(0, true);
                                break;
                            }
                            betDone = true;
                            break;
                        case 3:
                            clearKeyStates();
                            try {
                                ((MIDlet) SK_MIDlet.instance).platformRequest(credits);
                            } catch (Exception ex) {
                            }
                            SK_MIDlet.exit();
                            delta = 0;
                            listStart = 0;
                            break;
                        case 4:
                            loopCount = 98;
                            break;
                        case 5:
                            loopCount = 107;
                            break;
                        case 6:
                            // The help text is wrapped to 235 pixels in smallFont, with '\n' also
                            // forcing a break. It is scrolled in state 104.
                            helpLines2 = wrapText("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002",
                                    235, smallFont, '\n');
                            scrollOffset3 = 26;
                            setPage(2);
                            loopCount = 104;
                            break;
                        case 7:
                            loopCount = 189;
                            break;
                        default:
                            break;
                    }
                    clearKeyStates();
                    return;
                }
                if (keyStates[16] > 0) {
                    clearKeyStates();
                    switch (currentLevel) {
                        case 1:
                            // Back while endDone is set leaves it and returns to screen 0 with
                            // phase 0, without resetting item health.
                            if (endDone) {
                                endDone = false;
                                cashShown = true;
                                phase = 0;
                                switchScreen(0, true);
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
            }
            case 3:// 游戏界面
                // The left soft key opens the pause menu, except in states that must not be interrupted
                if (bidValue != 17 && bidValue != 2 && bidValue != 9 && bidValue != 30 && bidValue != 31
                        && bidValue != 16 && bidValue != 13 && bidValue != 11 && bidValue != 7 && bidValue != 22
                        && keyStates[15] == 1) {
                    // mainScreenId keeps the interrupted sub-state so the pause menu has a state
                    // to go back to. The combo images are dropped before the collection to free
                    // memory for the pause screen.
                    mainScreenId = bidValue;
                    if (comboImages != null) {
                        for (int i = 0; i < 6; i++) {
                            comboImages[i] = null;
                        }
                        comboImages = null;
                    }
                    System.gc();
                    switchScreen(7, false);
                    credit = 0;
                    dealer = 0;
                    hudBlink = false;
                    bidValue = 7;
                    clearKeyStates();
                }
                switch (bidValue) {
                    case 0:
                        // After more than difficulty frames (the 4th with the default 3),
                        // clearSelection runs.
                        bonusCount++;
                        if (bonusCount > difficulty) {
                            clearSelection();
                            return;
                        }
                        return;
                    case 1:
                        // Slot 0 adds the card under the cursor to the selection, and slot 1
                        // removes it.
                        if (keyStates[0] == 1 || keyStates[0] == 3) {
                            int found = 0;
                            for (int i = 0; i < players[0].selected.size(); i++) {
                                if (CardRules.intAt(players[0].selected, i) == players[0].cursor - 1) {
                                    found = 1;
                                    break;
                                }
                            }
                            if (found == 0) {
                                int pos;
                                // Finds the first slot whose stored index is greater than the card
                                // under the cursor, so selected stays sorted ascending. Example:
                                // selected [1, 4] with cursor 4 (index 3) gives pos 1 and [1, 3,
                                // 4]. The found check above keeps an index from being added twice.
                                for (pos = 0; pos < players[0].selected.size()
                                        && players[0].cursor - 1 >= CardRules.intAt(players[0].selected, pos); pos++) {
                                }
                                players[0].selected.insertElementAt(new Integer(players[0].cursor - 1), pos);
                            }
                            clearKeyStates();
                        } else if (keyStates[1] == 1 || keyStates[1] == 3) {
                            for (int i = 0; i < players[0].selected.size(); i++) {
                                if (players[0].cursor - 1 == CardRules.intAt(players[0].selected, i)) {
                                    players[0].selected.removeElementAt(i);
                                    break;
                                }
                            }
                            clearKeyStates();
                        } else if (keyStates[2] != 1 && keyStates[2] != 3) {
                            if ((keyStates[3] == 1 || keyStates[3] == 3) && players[0].cards.size() > 0) {
                                players[0].cursor++;
                                clearKeyStates();
                            }
                        } else if (players[0].cards.size() > 0) {
                            players[0].cursor--;
                            clearKeyStates();
                        }
                        // The cursor is 1-based and wraps: 0 becomes the hand size, and size + 1
                        // becomes 1. With an empty hand it stays 0.
                        players[0].cursor = players[0].cursor <= 0 ? players[0].cards.size() : players[0].cursor;
                        players[0].cursor = players[0].cursor > players[0].cards.size() ? 1 : players[0].cursor;
                        // Slots 4 and 6, or isBusy, submit the selection; slot 16 passes.
                        if (keyStates[4] != 1 && !isBusy && keyStates[6] != 1) {
                            if (keyStates[16] == 1) {
                                // Passing is refused while the human holds the lead (hoverIndex 0)
                                // or has no cards.
                                if (players[0].cards.size() > 0 && hoverIndex != 0) {
                                    moveCount = CardRules.random(0, 4);
                                    cameraMode = 0;
                                    players[0].playedFaces.removeAllElements();
                                    players[0].played.removeAllElements();
                                    players[0].selected.removeAllElements();
                                    players[0].cursor = players[0].cards.size();
                                    bidValue = 10;
                                }
                                clearKeyStates();
                            }
                        } else {
                            clearKeyStates();
                            moveCount = CardRules.random(0, 4);
                            isBusy = false;
                            if (players[0].cursor <= players[0].cards.size() || players[0].cards.size() <= 0) {
                                // Cards are gathered from the highest selected index down.
                                Vector vector = new Vector();
                                for (int i = players[0].selected.size() - 1; i >= 0; i--) {
                                    int index = CardRules.intAt(players[0].selected, i);
                                    vector.addElement(players[0].cards.elementAt(index));
                                }
                                if (vector.size() > 0) {
                                    Board hand;
                                    // A null result means the selection is not a valid
                                    // combination. State 18 shows that for cursorX frames and then
                                    // returns to state 1.
                                    if ((hand = CardRules.analyze(vector)) == null) {
                                        cameraMode = 16;
                                        bidValue = 18;
                                    } else {
                                        // Combinations not listed here keep the previous
                                        // cameraMode.
                                        if (hand.type == 1 && hand.size == 1) {
                                            cameraMode = 13;
                                        } else if (hand.type == 1) {
                                            cameraMode = 7;
                                        } else if (hand.type == 2 && hand.size == 2) {
                                            cameraMode = 10;
                                        } else if (hand.type == 2 && hand.size > 2) {
                                            cameraMode = 11;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 0) {
                                            cameraMode = 3;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 1) {
                                            cameraMode = 4;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 2) {
                                            cameraMode = 5;
                                        } else if (hand.type == 3 && hand.size == 6 && (hand.kicker == 0 || hand.kicker == 1)) {
                                            cameraMode = 8;
                                        } else if (hand.type == 3 && hand.size == 6 && hand.kicker == 2) {
                                            cameraMode = 9;
                                        } else if (hand.type == 5 && hand.size == 4) {
                                            countA = 0;
                                            bonusPoints = 0;
                                            countC = 0;
                                            bonusReady = true;
                                            cameraMode = 2;
                                        } else if (hand.type == 4 && hand.size == 4 && (hand.kicker == 1 || hand.kicker == 2)) {
                                            cameraMode = 6;
                                        } else if (hand.type == 6 && hand.size == 2) {
                                            countA = 0;
                                            bonusPoints = 0;
                                            countC = 0;
                                            bonusReady = true;
                                            cameraMode = 12;
                                        }
                                        if (board == null) {
                                            board = new Board(0, 0, 0);
                                        }
                                        // hoverIndex 0 means the human holds the lead, so the
                                        // previous board is replaced by an empty one and any valid
                                        // hand can be played.
                                        if (hoverIndex == 0) {
                                            board = new Board(0, 0, 0);
                                        }
                                        if (!CardRules.canBeat(board, hand) && board != null) {
                                            cameraMode = 16;
                                            bidValue = 18;
                                        } else {
                                            // Hands of type 5 and above double cardValue, for
                                            // example 10 to 20.
                                            if (hand.type >= 5) {
                                                cardValue <<= 1;
                                            }
                                            players[0].played.removeAllElements();
                                            players[0].playedFaces.removeAllElements();
                                            for (int i = 0; i < players[0].selected.size(); i++) {
                                                // Each earlier removal shifts the later cards down
                                                // by one, so i is subtracted from the stored index.
                                                // This relies on selected being sorted ascending.
                                                // Example: selected [2, 5] removes index 2 first,
                                                // then index 5 - 1 = 4, which is the card that was
                                                // at 5.
                                                int index = CardRules.intAt(players[0].selected, i) - i;
                                                players[0].played.addElement(players[0].cards.elementAt(index));
                                                players[0].playedFaces.addElement(players[0].cardFaces.elementAt(index));
                                                players[0].cards.removeElementAt(index);
                                                players[0].cardFaces.removeElementAt(index);
                                                // currentIndex records the first player to empty
                                                // their hand; -1 means no winner yet.
                                                if (players[0].cards.size() == 0 && currentIndex == -1) {
                                                    currentIndex = 0;
                                                    announceWinner();
                                                }
                                                if (players[0].played.size() != 0) {
                                                    activePlayer = 0;
                                                }
                                                bidValue = 10;
                                                bonusCount = 0;
                                                hoverIndex = 0;
                                            }
                                            // The board only changes after a play that beats it.
                                            board = hand;
                                        }
                                    }
                                    players[0].selected.removeAllElements();
                                    players[0].cursor = players[0].cards.size();
                                }
                            } else {
                                players[0].playedFaces.removeAllElements();
                                players[0].played.removeAllElements();
                                players[0].selected.removeAllElements();
                                players[0].cursor = players[0].cards.size();
                                bidValue = 10;
                                cameraMode = 0;
                                clearKeyStates();
                            }
                        }
                        // Once there is a winner, the round is closed and the result waits for a
                        // confirm in state 13.
                        if (currentIndex != -1) {
                            finishRound();
                            bidValue = 13;
                            return;
                        }
                        return;
                    case 2:
                        count++;
                        // The deal advances one card per frameDivisor frames. Example: with
                        // frameDivisor 2 and a 10-card hand it lasts until count reaches 20.
                        if (count / frameDivisor < players[0].cards.size()) {
                            bidValue = 2;
                            return;
                        }
                        cursorRow = 0;
                        // A FighterButton prompt is shown once unless enabled is set. choiceState
                        // records which prompt screen was opened; after the prompt, play continues
                        // with bidding in state 16.
                        if (!cashShown) {
                            cursorRow = 0;
                            choiceState = 68;
                            if (!enabled && !fighterBuyButton.isDone()) {
                                menuItems = fighterBuyButton.lines;
                                switchScreen(68, true);
                                return;
                            }
                            bidValue = 16;
                            count = 0;
                            return;
                        }
                        if (!enabled && !menuSounds.isDone()) {
                            cursorRow = 0;
                            choiceState = 65;
                            // When rightHeld is set, the first arrival skips the prompt and only
                            // bumps frameCounter. Later arrivals show it.
                            if (!rightHeld) {
                                menuItems = menuSounds.lines;
                                switchScreen(65, true);
                                return;
                            }
                            if (frameCounter > 0) {
                                menuItems = menuSounds.lines;
                                switchScreen(65, true);
                                return;
                            }
                            frameCounter++;
                            bidValue = 16;
                            count = 0;
                            return;
                        }
                        bidValue = 16;
                        count = 0;
                        return;
                    // Players 1 and 2 wait more than cursorX frames (the 14th with the default
                    // 13). While bonusReady is set the turn does not pass.
                    case 3:
                        elapsed++;
                        if (elapsed > this.rowHeight) {
                            elapsed = 0;
                        }
                        combo++;
                        if (players[1].played.size() != 0) {
                            activePlayer = 1;
                        }
                        if (combo > cursorX && !bonusReady) {
                            // lastKey must be 0..2 here, since it indexes players.
                            if (players[lastKey].cards.size() == 0) {
                                if (currentIndex == -1) {
                                    currentIndex = lastKey;
                                    finishRound();
                                    bidValue = 13;
                                    return;
                                }
                                return;
                            }
                            combo = 0;
                            bonusCount = 0;
                            // Turn order is 0, then 1, then 2, then back to 0. State 10 hands over
                            // to 1, state 3 to 2, and state 4 to 0.
                            lastKey = 2;
                            bidValue = 0;
                            return;
                        }
                        return;
                    case 4:
                        elapsed++;
                        if (elapsed > this.rowHeight) {
                            elapsed = 0;
                        }
                        combo++;
                        if (players[2].played.size() != 0) {
                            activePlayer = 2;
                        }
                        if (combo > cursorX && !bonusReady) {
                            if (players[lastKey].cards.size() == 0) {
                                if (currentIndex == -1) {
                                    currentIndex = lastKey;
                                    finishRound();
                                    bidValue = 13;
                                    return;
                                }
                                return;
                            }
                            combo = 0;
                            bonusCount = 0;
                            lastKey = 0;
                            bidValue = 0;
                            return;
                        }
                        return;
                    case 6:
                        combo++;
                        if (combo > cursorX) {
                            combo = 0;
                            bidValue = 0;
                            return;
                        }
                        return;
                    case 7:
                        updatePauseMenu();
                        return;
                    case 8:
                        // This always moves on to state 9 the same frame.
                        bidValue = 9;
                        elapsed++;
                        if (elapsed > this.rowHeight) {
                            bidValue = 9;
                            elapsed = 0;
                            return;
                        }
                        return;
                    // After 23 frames the hand is dealt again (state 2). State 22 leads here
                    // through state 8.
                    case 9:
                        elapsed++;
                        if (elapsed > 22) {
                            bidValue = 2;
                            elapsed = 0;
                            return;
                        }
                        return;
                    case 10:
                        elapsed++;
                        if (elapsed > this.rowHeight) {
                            elapsed = 0;
                        }
                        combo++;
                        if (combo > cursorX && !bonusReady) {
                            combo = 0;
                            bonusCount = 0;
                            lastKey = 1;
                            bidValue = 0;
                            return;
                        }
                        return;
                    case 11:
                        if (!isResultShown) {
                            if (!cashShown) {
                                // This confirm path runs only when cardIndex, betIndex and
                                // actionIndex are all 0.
                                if (cardIndex == 0 && betIndex == 0 && actionIndex == 0) {
                                    if (keyStates[4] != 1 && keyStates[15] != 1) {
                                        if (keyStates[16] == 1) {
                                            clearKeyStates();
                                            if (soundPlayer != null) {
                                                soundPlayer.stop();
                                            }
                                            switchScreen(0, true);
                                            return;
                                        }
                                        return;
                                    }
                                    clearKeyStates();
                                    frameLimit = 40;
                                    byte oldShield = this.bossShield;
                                    byte oldHp = this.bossHp;
                                    updateState();
                                    // When bossTimer is 0, both opponents take the health of the
                                    // bossPhase item before the record is saved.
                                    if (bossTimer == 0) {
                                        items[this.bossShield].health = items[bossPhase].health;
                                        items[this.bossHp].health = items[bossPhase].health;
                                    }
                                    saveRecord();
                                    // Portraits are reloaded only when the index changed. The old
                                    // images are dropped first so both versions are never held at
                                    // once.
                                    if (oldShield != this.bossShield) {
                                        playerImages[1] = null;
                                        hitImage = null;
                                        playerImages[1] = loadImage2("/player_" + this.bossShield + ".png");
                                        hitImage = loadImage2("/wink" + this.bossShield + ".png");
                                    }
                                    if (oldHp != this.bossHp) {
                                        playerImages[0] = null;
                                        flashImage = null;
                                        flashImage = loadImage2("/wink" + this.bossHp + ".png");
                                        playerImages[0] = loadImage2("/player_" + this.bossHp + ".png");
                                    }
                                    isResultShown = true;
                                    animTick2 = 0;
                                    introDone3 = false;
                                    titleDone = false;
                                    boxX = 0;
                                    boxY = 0;
                                    actionPoints = 0;
                                    battleOver = false;
                                    battleWon = false;
                                    frameCounter2 = 0;
                                    humanFlash = true;
                                    firstFlash = true;
                                    secondFlash = true;
                                    isResultShown = true;
                                    queueHead = 0;
                                    return;
                                }
                                return;
                            }
                            if (keyStates[4] != 1 && keyStates[15] != 1) {
                                if (keyStates[16] == 1) {
                                    clearKeyStates();
                                    if (soundPlayer != null) {
                                        soundPlayer.stop();
                                    }
                                    switchScreen(0, true);
                                    return;
                                }
                                return;
                            }
                            clearKeyStates();
                            isResultShown = true;
                            animTick2 = 0;
                            introDone3 = false;
                            titleDone = false;
                            boxX = 0;
                            boxY = 0;
                            actionPoints = 0;
                            battleOver = false;
                            battleWon = false;
                            frameCounter2 = 0;
                            humanFlash = true;
                            firstFlash = true;
                            secondFlash = true;
                            isResultShown = true;
                            queueHead = 0;
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            // Music is restarted with a random track, and it plays only while
                            // audioState is nonzero.
                            int track = CardRules.random(0, 2);
                            String path = "/ziyou" + track + ".mid";
                            soundPlayer = new MidiPlayer(path);
                            if (audioState != 0) {
                                soundPlayer.play();
                            }
                            // A new round starts only if both opponents still have health and the
                            // bossPhase item can cover bidCosts[phase]. Otherwise the title screen
                            // is shown.
                            if (items[this.bossHp].health > 0 && items[this.bossShield].health > 0) {
                                if (items[bossPhase].health < bidCosts[phase]) {
                                    titleShown = true;
                                    switchScreen(0, true);
                                    return;
                                }
                                resetGame2();
                                return;
                            }
                            titleShown = true;
                            switchScreen(0, true);
                            return;
                        }
                        // Once the result is shown, keys are swallowed.
                        clearKeyStates();
                        return;
                    case 12:
                        elapsed++;
                        if (elapsed > this.rowHeight) {
                            // Once the reveal has run more than rowHeight frames, the human winner
                            // goes to play (state 1) and any other winner to state 0.
                            if (lastKey == 0) {
                                bidValue = 1;
                            } else {
                                bidValue = 0;
                            }
                            elapsed = 0;
                            return;
                        }
                        return;
                    case 13:
                        if (keyStates[4] != 1 && keyStates[15] != 1) {
                            return;
                        }
                        clearKeyStates();
                        // Each flash flag is set only for a nonzero index.
                        if (cardIndex > 0) {
                            humanFlash = true;
                        } else {
                            humanFlash = false;
                        }
                        if (betIndex > 0) {
                            firstFlash = true;
                        } else {
                            firstFlash = false;
                        }
                        if (actionIndex > 0) {
                            secondFlash = true;
                        } else {
                            secondFlash = false;
                        }
                        bidValue = 11;
                        return;
                    case 16:
                        if (counter < 4) {
                            if (keyStates[2] == 1 || keyStates[2] == 3) {
                                counter--;
                            }
                            if (keyStates[3] == 1 || keyStates[3] == 3) {
                                counter++;
                            }
                            // The bid choice wraps over 0..3.
                            counter = counter > 3 ? 0 : counter;
                            counter = counter < 0 ? 3 : counter;
                            if (keyStates[4] == 1) {
                                hudBlink = false;
                                // The highlighted entry maps to a bid of 3 - counter: counter 0
                                // bids 3, 1 bids 2, 2 bids 1, and 3 bids 0, which is stored as -1
                                // (no bid).
                                players[0].bid = 3 - counter;
                                if (players[0].bid == 0) {
                                    players[0].bid = -1;
                                }
                                if (players[0].bid == 3) {
                                    offsetX2 = 3;
                                    lastKey = 0;
                                } else if (players[0].bid != -1 || players[1].bid != -1 || players[2].bid != -1) {
                                    if (players[1].bid > players[0].bid) {
                                        if (players[2].bid > players[1].bid) {
                                            offsetX2 = players[2].bid;
                                            lastKey = 2;
                                        } else {
                                            offsetX2 = players[1].bid;
                                            lastKey = 1;
                                        }
                                    } else if (players[2].bid > players[0].bid) {
                                        offsetX2 = players[2].bid;
                                        lastKey = 2;
                                    } else {
                                        offsetX2 = players[0].bid;
                                        lastKey = 0;
                                    }
                                }
                                // This only applies when lastKey was still -1 on entry and nobody
                                // bid; player 1 then takes the hand with a bid of 1.
                                if (lastKey == -1) {
                                    lastKey = 1;
                                    offsetX2 = 1;
                                }
                                // The winner becomes both the next player to act (hoverIndex) and
                                // activeIndex, and receives the three cards held in scores before
                                // play starts in state 12.
                                CardRules.prepareLandlord(players[lastKey]);
                                hoverIndex = lastKey;
                                activeIndex = (byte) lastKey;
                                for (int i = 0; i < 3; i++) {
                                    CardRules.addCard(players[activeIndex], scores[i]);
                                }
                                bidValue = 12;
                                battleWon = true;
                            }
                        }
                        clearKeyStates();
                        return;
                    case 17:
                        updateShape();
                        return;
                    case 18:
                        combo++;
                        if (combo > cursorX) {
                            combo = 0;
                            bidValue = 1;
                            return;
                        }
                        return;
                    case 22:
                        elapsed++;
                        if (elapsed > 22) {
                            elapsed = 0;
                            bidValue = 8;
                            return;
                        }
                        return;
                    case 23:
                    case 30:
                        if (keyStates[4] != 1 && keyStates[15] != 1) {
                            return;
                        }
                        clearKeyStates();
                        // Hints advance two lines per confirm. Example: with 5 lines, listStart
                        // goes 0, 2, 4, and the next confirm moves to state 31.
                        if (listStart + 2 >= hintLines.length) {
                            animTick2 = 0;
                            listStart = 0;
                            bidValue = 31;
                            return;
                        }
                        listStart += 2;
                        return;
                    case 31:
                        // Choices move in a cycle 0..2 in both directions. Back leaves through
                        // state 8 without buying anything.
                        if (choicesReady && !animLoop) {
                            if (keyStates[0] == 1) {
                                clearKeyStates();
                                if (currentSuit != 0) {
                                    currentSuit--;
                                    return;
                                }
                                currentSuit = 2;
                                return;
                            }
                            if (keyStates[1] == 1) {
                                clearKeyStates();
                                if (currentSuit != 2) {
                                    currentSuit++;
                                    return;
                                }
                                currentSuit = 0;
                                return;
                            }
                            if (keyStates[15] != 1 && keyStates[4] != 1) {
                                if (keyStates[16] == 1) {
                                    clearKeyStates();
                                    elapsed = 0;
                                    currentSuit = 0;
                                    bidValue = 8;
                                    introDone3 = false;
                                    titleDone = false;
                                    isStunned = false;
                                    choicesReady = false;
                                    isFolded = false;
                                    animTick2 = 0;
                                    return;
                                }
                                return;
                            }
                            clearKeyStates();
                            // The three choices map to the cardDeck indexes held in cameraX,
                            // cameraY and cameraZoom. The value is narrowed to a byte.
                            switch (currentSuit) {
                                case 0:
                                    this.battleResult = (byte) cameraX;
                                    break;
                                case 1:
                                    this.battleResult = (byte) cameraY;
                                    break;
                                case 2:
                                    this.battleResult = (byte) cameraZoom;
                                    break;
                                default:
                                    break;
                            }
                            // The purchase only goes through if at least 20 health is left
                            // afterwards. Otherwise animLoop is set and the choice stays open.
                            if (items[bossPhase].health - cardDeck[this.battleResult].rank >= 20) {
                                items[bossPhase].health -= cardDeck[this.battleResult].rank;
                                storeProgress();
                                byte battleResult = this.battleResult;
                                // The flag for the chosen item is set only for the duration of
                                // CardRules.applyItem and is then cleared with the others.
                                // battleResult must be below 9 to index keysUsed.
                                keysUsed[battleResult] = true;
                                CardRules.applyItem();
                                for (int i = 0; i < 9; i++) {
                                    keysUsed[i] = false;
                                }
                                currentSuit = 0;
                                elapsed = 0;
                                bidValue = 22;
                                introDone3 = false;
                                titleDone = false;
                                isStunned = false;
                                choicesReady = false;
                                isFolded = false;
                                animTick2 = 0;
                                return;
                            }
                            animLoop = true;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 5:
                if (keyStates[4] <= 0 && keyStates[16] <= 0) {
                    return;
                }
                // The cover image is loaded only if it was released.
                if (coverImage == null) {
                    coverImage = loadImage2("/cover.png");
                }
                loopCount = 2;
                return;
            case 10:
                if (keyStates[0] <= 0 && keyStates[2] <= 0) {
                    if (keyStates[1] > 0 || keyStates[3] > 0) {
                        offsetY++;
                        clearKeyStates();
                    }
                } else {
                    offsetY--;
                    clearKeyStates();
                }
                // With only two options both keys toggle: -1 becomes 1 and 2 becomes 0.
                offsetY = offsetY < 0 ? 1 : offsetY;
                offsetY = offsetY > 1 ? 0 : offsetY;
                // A confirm stores the choice in pageTotal. Back restores offsetY from it, so
                // moves that were never confirmed are discarded.
                if (keyStates[4] > 0 || keyStates[15] > 0) {
                    hudBlink = false;
                    if (offsetY == 0) {
                        pageTotal = 0;
                    } else {
                        pageTotal = 1;
                    }
                }
                if (keyStates[16] > 0) {
                    loopCount = helpPage;
                    // The cursor image is released when going back to the main menu.
                    if (helpPage == 2) {
                        if (coverImage == null) {
                            coverImage = loadImage2("/cover.png");
                        }
                        cursorImage = null;
                    }
                    hudBlink = false;
                    offsetY = pageTotal;
                }
                clearKeyStates();
                return;
            case 12:
                frameCounter3++;
                // sessionId 0 leaves at once, 1 after 25 frames, and 2 after 50. Any other value
                // stays here.
                switch (sessionId) {
                    case 0:
                        releaseScene(12);
                        loopCount = 55;
                        frameCounter3 = 0;
                        return;
                    case 1:
                        if (frameCounter3 == 25) {
                            clearKeyStates();
                            releaseScene(12);
                            loopCount = 55;
                            frameCounter3 = 0;
                            return;
                        }
                        break;
                    case 2:
                        if (frameCounter3 == 50) {
                            clearKeyStates();
                            releaseScene(12);
                            loopCount = 55;
                            frameCounter3 = 0;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 50:
                if (keyStates[2] > 0) {
                    currentLevel--;
                    clearKeyStates();
                } else if (keyStates[3] > 0) {
                    currentLevel++;
                    clearKeyStates();
                }
                // The index wraps over the button count. Index 0 leads to 51 and index 1 to 52.
                currentLevel = currentLevel < 0 ? buttonImages.length - 1 : currentLevel;
                currentLevel = currentLevel > buttonImages.length - 1 ? 0 : currentLevel;
                if (keyStates[4] <= 0 && keyStates[15] <= 0) {
                    return;
                }
                hudBlink = false;
                clearKeyStates();
                if (currentLevel == 0) {
                    currentLevel = 0;
                    loopCount = 51;
                    return;
                }
                if (currentLevel == 1) {
                    currentLevel = 0;
                    loopCount = 52;
                    return;
                }
                return;
            case 51: {
                if (keyStates[2] > 0) {
                    currentLevel--;
                    clearKeyStates();
                } else if (keyStates[3] > 0) {
                    currentLevel++;
                    clearKeyStates();
                }
                // The index wraps over 0..5, and the chosen value is stored in screenWidth.
                currentLevel = currentLevel < 0 ? 5 : currentLevel;
                currentLevel = currentLevel > 5 ? 0 : currentLevel;
                if (keyStates[4] <= 0 && keyStates[15] <= 0) {
                    return;
                }
                hudBlink = false;
                clearKeyStates();
                screenWidth = currentLevel;
                // Pick two other distinct values, both different from the chosen one
                int first = CardRules.random(0, 5);
                int second = CardRules.random(0, 5);
                while (first == screenWidth) {
                    first = CardRules.random(0, 5);
                }
                while (second == screenWidth) {
                    second = CardRules.random(0, 5);
                }
                while (first == second || first == screenWidth) {
                    first = CardRules.random(0, 5);
                }
                screenHeight = first;
                frameCount2 = second;
                switchScreen(0, true);
                currentLevel = 0;
                return;
            }
            case 52:
                if (keyStates[2] > 0) {
                    currentLevel--;
                    clearKeyStates();
                } else if (keyStates[3] > 0) {
                    currentLevel++;
                    clearKeyStates();
                }
                currentLevel = currentLevel < 0 ? 5 : currentLevel;
                currentLevel = currentLevel > 5 ? 0 : currentLevel;
                // Only index 0 can be confirmed here; confirming any other highlighted index does
                // nothing.
                if (currentLevel <= 0) {
                    if (keyStates[4] <= 0 && keyStates[15] <= 0) {
                        return;
                    }
                    hudBlink = false;
                    clearKeyStates();
                    screenWidth = currentLevel;
                    int first = CardRules.random(0, 5);
                    int second = CardRules.random(0, 5);
                    while (first == screenWidth) {
                        first = CardRules.random(0, 5);
                    }
                    while (second == screenWidth) {
                        second = CardRules.random(0, 5);
                    }
                    while (first == second || first == screenWidth) {
                        first = CardRules.random(0, 5);
                    }
                    screenHeight = first;
                    frameCount2 = second;
                    switchScreen(0, true);
                    currentLevel = 0;
                    return;
                }
                return;
            case 53:
                loadStage(3);
                return;
            case 56:
                if (keyStates[4] <= 0 && keyStates[15] <= 0) {
                    return;
                }
                resetGame2();
                return;
            case 88:
                if (keyStates[1] == 1) {
                    // Scrolling stops when textWidth is no longer above 9 + scrollOffset. Example:
                    // a width of 12 allows offsets 0..3.
                    if (items[attackType].textWidth > 9 + scrollOffset) {
                        scrollOffset++;
                    }
                    clearKeyStates();
                    return;
                }
                if (keyStates[0] == 1) {
                    if (scrollOffset > 0) {
                        scrollOffset--;
                    }
                    clearKeyStates();
                    return;
                }
                if (keyStates[3] == 1) {
                    clearKeyStates();
                    // The stage index runs 0..11 without wrapping, and the scroll resets on each
                    // change.
                    if (attackType < 11) {
                        scrollOffset = 0;
                        attackType++;
                        return;
                    }
                } else if (keyStates[2] == 1) {
                    clearKeyStates();
                    if (attackType > 0) {
                        scrollOffset = 0;
                        attackType--;
                        return;
                    }
                } else {
                    if (keyStates[15] == 1 || keyStates[4] == 1) {
                        clearKeyStates();
                        // Stages above 1 show the bgmPlayer prompt first unless it is done or
                        // enabled is set.
                        if (!bgmPlayer.isDone() && attackType > 1 && !enabled) {
                            cursorRow = 0;
                            choiceState = 66;
                            menuItems = bgmPlayer.lines;
                            switchScreen(66, true);
                            return;
                        }
                        animTick2 = 0;
                        bossPhase = attackType;
                        attackType = 0;
                        storeProgress();
                        resetBattle();
                        switchScreen(0, true);
                        return;
                    }
                    if (keyStates[16] == 1) {
                        clearKeyStates();
                        confirmOn = true;
                        switchScreen(0, true);
                    }
                }
                return;
            case 89:
                // The level index wraps over 0..5, and arrowOffset restarts at 3 on every move.
                // Moving only works after the hints were read (recordsDirty).
                if (introDone && !foldDone && recordsDirty && (keyStates[1] == 1 || keyStates[3] == 1)) {
                    clearKeyStates();
                    if (attackType >= 5) {
                        arrowOffset = 3;
                        attackType = 0;
                        return;
                    }
                    arrowOffset = 3;
                    attackType++;
                    return;
                }
                if (introDone && !foldDone && recordsDirty && (keyStates[0] == 1 || keyStates[2] == 1)) {
                    clearKeyStates();
                    if (attackType <= 0) {
                        arrowOffset = 3;
                        attackType = 5;
                        return;
                    }
                    arrowOffset = 3;
                    attackType--;
                    return;
                }
                if (introDone && !foldDone && introDone && keyStates[4] == 1 || keyStates[15] == 1) {
                    clearKeyStates();
                    if (recordsDirty) {
                        // The level starts only if the bossPhase item can pay bidCosts for it;
                        // otherwise foldDone is set.
                        if (items[bossPhase].health >= bidCosts[attackType]) {
                            recordsDirty = false;
                            introDone = false;
                            listStart = 0;
                            arrowOffset = 3;
                            phase = attackType;
                            mapWidth = levelCounts[phase];
                            attackType = 0;
                            animTick2 = 0;
                            prepareRound();
                            storeProgress();
                            items[bossHp].health = levelRewards[phase];
                            items[bossShield].health = levelRewards[phase];
                            expGained = 0;
                            expNeeded = 0;
                            musicOn = true;
                            effectsOn = true;
                            bulletSpeed = 0;
                            bulletDamage = 0;
                            rollPos1 = 0;
                            rollPos2 = 0;
                            introDone2 = false;
                            switchScreen(0, true);
                        } else {
                            foldDone = true;
                        }
                    }
                    // Reaching the end of the hints sets recordsDirty, which unlocks level
                    // selection.
                    if (listStart + 2 >= hintLines.length) {
                        recordsDirty = true;
                        return;
                    }
                    listStart += 2;
                    return;
                }
                if (introDone && !foldDone && recordsDirty && keyStates[16] == 1) {
                    clearKeyStates();
                    listStart = 0;
                    introDone2 = true;
                    recordsDirty = false;
                    introDone = false;
                    switchScreen(0, true);
                }
                return;
            case 90:
                return;
            case 100:
            case 107:
                if (keyStates[16] <= 0) {
                    return;
                }
                if (coverImage == null) {
                    coverImage = loadImage2("/cover.png");
                }
                loopCount = 2;
                hudBlink = false;
                clearKeyStates();
                return;
            case 101:
                if (keyStates[4] > 0 || keyStates[15] > 0) {
                    hudBlink = false;
                }
                if (keyStates[16] > 0) {
                    hudBlink = false;
                    clearKeyStates();
                    goToMenu();
                    loopCount = 2;
                }
                clearKeyStates();
                return;
            case 103:
                return;
            case 104:
                if (keyStates[16] <= 0) {
                    if (keyStates[0] <= 0 && keyStates[2] <= 0) {
                        if (keyStates[1] <= 0 && keyStates[3] <= 0
                                || scrollOffset3 <= -(helpLines2.length - (320 / dragStartY - 1)) * dragStartY) {
                            return;
                        }
                        scrollOffset3 -= 16;
                        return;
                    }
                    // 26 is the starting offset set when the help text is built, so it also acts
                    // as the top limit. Each press moves 16 pixels.
                    if (scrollOffset3 < 26) {
                        scrollOffset3 += 16;
                        return;
                    }
                    return;
                }
                // Back returns to the screen stored in helpPage, restoring the cover for the main
                // menu.
                loopCount = helpPage;
                if (helpPage == 2 && coverImage == null) {
                    coverImage = loadImage2("/cover.png");
                }
                hudBlink = false;
                clearKeyStates();
                return;
            case 105:
                if (keyStates[16] <= 0) {
                    return;
                }
                // Back goes to the game screen in bidding state 16 and releases the battle
                // background.
                loopCount = 3;
                bidValue = 16;
                battleBackground = null;
                hudBlink = false;
                clearKeyStates();
                return;
            case 108:
                if (keyStates[16] > 0) {
                    loopCount = 103;
                    hudBlink = false;
                    clearKeyStates();
                }
                // Without slot 15 this leaves the switch, so the back check after it also applies.
                if (keyStates[15] <= 0) {
                    break;
                }
                return;
            case 109:
                break;
            case 111:
                if (keyStates[16] <= 0) {
                    return;
                }
                listMax = 2;
                return;
            case 119:
                if (keyStates[16] > 0) {
                    delta = 0;
                }
                if (keyStates[4] <= 0 && keyStates[15] <= 0) {
                    return;
                }
                // A missing handler is ignored.
                try {
                    ((MIDlet) SK_MIDlet.instance).platformRequest(credits);
                } catch (ConnectionNotFoundException ex) {
                }
                delta = 0;
                return;
            case 377:
                return;
            case 378:
                return;
            case 379:
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    if (keyStates[16] == 1) {
                        hudBlink = false;
                        clearKeyStates();
                        goToMenu();
                        loopCount = 2;
                    }
                    return;
                }
                // Confirm moves to 377, and back returns to the main menu.
                loopCount = 377;
                return;
            case 380:
                return;
            default:
                return;
        }
        // Only cases that break out of the switch (108 and 109) reach this check.
        if (keyStates[16] > 0) {
            loopCount = 103;
            return;
        }
    }

}
