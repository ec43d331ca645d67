import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
    private static byte mode = 2;
    private static byte state;
    private Image[] bzImages;
    private int screenWidth;
    private int screenHeight;
    private int frameCount2;
    private Image[] handImages;
    private Image backImage;
    /**
     * The 26 letters are indexed 0..25, so an index outside that range throws.
     */
    private char[] letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private int[] scores2 = {0, 0, 0, 0, 0};
    private int cursor;
    private int cursorIndex;
    private boolean helpShown;
    private boolean isTurnEnded;
    private boolean paused;
    /**
     * Three rows of five columns, all starting at 0.
     */
    private int[][] cardGrid = new int[3][5];
    private Image[] cardImages = null;
    private Image coverImage = null;
    private Image[] buttonImages = null;
    private Image swordImage = null;
    private Image cursorImage = null;
    private Image menuBackImage;
    private Image jfImage = null;
    private Image[] playerImages = null;
    private Image cursorImage2 = null;
    public static Image mkImage = null;
    private static Image bannerImage2 = null;
    public static Image cardImage = null;
    public static Image vcardImage = null;
    private static Image cardBack2Image = null;
    private static Image cardBack1Image = null;
    private static int frameCounter3 = 0;
    /**
     * keyStates and loadBuffer have the same length, 19, so one can be copied whole into the
     * other.
     */
    static byte[] keyStates = new byte[19];
    private static byte[] loadBuffer = new byte[19];
    private int currentLevel = 0;
    private int frameDivisor = 2;
    private int count = 0;
    private int bonusCount = 0;
    private int difficulty = 3;
    private int combo = 0;
    private int cursorX = 13;
    private int rowHeight = 32;
    private int elapsed = 0;
    private static int lastKey = -1;
    int hoverIndex = -1;
    private int counter = 0;
    public static GameCanvas instance;
    public static CardPile[] players;
    private int mainScreenId;
    private int currentIndex;
    public static byte activeIndex = -1;
    public static int[] scores = new int[3];
    private Board board;
    private int offsetX2;
    private int cardValue;
    private MidiPlayer soundPlayer;
    private Scheduler itemPool;
    private Image[] bgImages;
    private Image[] bulletImages;
    private Image background;
    private Image[] explosionImages;
    private Image battleBackground;
    private int[] enemyXs;
    private int[] enemyYs;
    private String[] menuLabels;
    private byte dealer;
    private byte fireCooldown;
    private byte listTopY;
    private byte delay;
    private byte bombCount;
    /**
     * skillNames and skillHints are parallel arrays of nine entries each, read with the same
     * index, so an entry added to one needs a matching entry in the other. The first six names are
     * the same strings as itemNames, and the last three names are identical to each other.
     */
    private static String[] skillNames = {"\u5929\u9b54\u795e\u621f", "\u4e5d\u5929\u72c2\u5203", "\u4e7e\u5764\u795e\u5251",
            "\u5bd2\u94c1\u9501\u94fe", "\u795e\u57df\u9b54\u67aa", "\u91d1\u8840\u8fd8\u9b42\u5200", "\u4e3b\u9898",
            "\u4e3b\u9898", "\u4e3b\u9898"};
    private static String[] skillHints = {"1\u5c40\u5f97\u5206\u4e3a10\u500d.", "50%1\u5c40\u5f97\u5206\u4e3a50\u500d.",
            "30%1\u5c40\u5f97\u5206\u4e3a100\u500d.",
            "10\u5c40\u5f97\u5206\u4e3a3\u500d,\u548c\u4e5d\u5929\u72c2\u5203\u65e0\u53e0\u52a0\u6548\u679c.",
            "20\u5c40\u5f97\u5206\u4e3a2\u500d,\u548c\u795e\u57df\u9b54\u67aa\u65e0\u53e0\u52a0\u6548\u679c.",
            "\u4e5d\u5929\u72c2\u5203\u6216\u795e\u57df\u9b54\u67aa\u7684\u6548\u679c\u7ffb\u500d\u3002",
            "\u6f58\u91d1\u83b2\u4e3b\u9898\u3002", "\u674e\u5e08\u5e08\u4e3b\u9898\u3002",
            "\u6248\u4e09\u5a18\u4e3b\u9898\u3002"};
    private int credit;
    private byte lastRank;
    private int bet;
    /**
     * itemNames and itemHints are parallel arrays of six entries each and must stay the same
     * length.
     */
    private static String[] itemNames = {"\u5929\u9b54\u795e\u621f", "\u4e5d\u5929\u72c2\u5203", "\u4e7e\u5764\u795e\u5251",
            "\u5bd2\u94c1\u9501\u94fe", "\u795e\u57df\u9b54\u67aa", "\u91d1\u8840\u8fd8\u9b42\u5200"};
    private static String[] itemHints = {"1\u5c40\u5f97\u5206\u4e3a10\u500d.\u63d0\u793a: \u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c.",
            "50%1\u5c40\u5f97\u5206\u4e3a50\u500d.  \u63d0\u793a:\u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c.",
            "30%1\u5c40\u5f97\u5206\u4e3a100\u500d. \u63d0\u793a:\u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c.",
            "10\u5c40\u5f97\u5206\u4e3a3\u500d,\u548c\u5927\u7834\u5929\u67aa\u65e0\u53e0\u52a0\u6548\u679c.\u63d0\u793a:\u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c.",
            "20\u5c40\u5f97\u5206\u4e3a2\u500d,\u548c\u9ec4\u9f99\u94dc\u94c3\u65e0\u53e0\u52a0\u6548\u679c.\u63d0\u793a:\u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c.",
            "\u4e5d\u5929\u72c2\u5203\u6216\u795e\u57df\u9b54\u67aa\u7684\u6548\u679c\u7ffb\u500d\u3002\u63d0\u793a:\u91cd\u590d\u4f7f\u7528,\u5f53\u524d\u5361\u7247\u6548\u679c\u4f1a\u8986\u76d6\u524d\u5f20\u5361\u7247\u6548\u679c."};
    /**
     * Font.getFont(64, 0, 8) is the proportional face, plain style, small size. The drawing
     * helpers below request this same font again when they compute line spacing.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private int scrollOffset;
    private Image numImage;
    private ConfigReader dataReader;
    private int scrollOffset2;
    private int endCount;
    private String introText;
    private String[] helpLines;
    private String helpText;
    private String[] aboutLines;
    private boolean hasBonus;
    private String credits;
    private int dealerLevel;
    private Image arrowImage2;
    private Image bgImage;
    private Image[] handCards;
    private Image clubImage;
    private Image diamondImage;
    private Image barImage;
    private Image arrowIcon;
    private Image badgeLeft;
    private Image badgeRight;
    private int animTick;
    private int textY;
    private Image background2;
    private Image cancelButtonImage;
    private Image backgroundImage;
    private static byte activePlayer = 0;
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
    private Image buttonImage;
    private Image buttonDimImage;
    private Image heartImage;
    private Image dealerImage;
    private Image bagImage;
    private Image cardPanel;
    private Image nameImage;
    private Image moneyBar;
    private Image boxImage;
    private Image chestImage;
    private Image cityNameImage;
    private Image[] frameTiles;
    private Image blinkIcon;
    private Image chipImage2;
    private Image barBackground;
    private Image chipImage4;
    private Image amuletImage;
    private Image refreshImage;
    private Image bowImage;
    private Image okButton;
    private Image axeImage;
    private Image exitKeyImage;
    private Image daggerImage;
    private Image hitImage;
    private Image flashImage;
    private Image[] comboImages;
    private Image iconImage1;
    private Image iconImage2;
    private Image[] frames;
    private Image bannerImage;
    private Image arrowImage;
    private Image coverPointImage;
    private Image clipArrowImage;
    private Image iconImage7;
    private Image curtainImage;
    private Image glowImage;
    private int refreshCount;
    private byte bossPhase;
    private byte bossHp;
    private byte bossShield;
    private byte bossTimer;
    private int mapWidth;
    private int baseSpeed;
    private int chipTotal;
    private CardData[] items;
    private int[] bidCosts;
    private int[] levelCounts;
    private int[] levelRewards;
    private int phase;
    public static int sessionCount = 0;
    private String[] hintLines;
    private int sessionId;
    private boolean enabled;
    private CardData[] cardDeck;
    public static final boolean[] keyPressed = new boolean[9];
    private int cameraX;
    private int cameraY;
    private int cameraZoom;
    private byte cameraMode;
    private int moveCount;
    private String[][] dialogLines;
    private boolean cashShown;
    private byte[] cardRanks;
    private String rulesText;
    public static boolean debugMode = false;
    private boolean inputLocked;
    private boolean titleShown;
    private boolean debugMode2;
    private static String[] buttonLabels;
    private Image[] buttonStates;
    private static int[] keyCodes;
    private static int[] keyMap;
    private boolean isDealing;
    private boolean rightHeld;
    private int frameCounter;
    private static int choiceState = 0;
    private static String[] menuItems;
    private static String hint0;
    private static String hint1;
    private static String hint2;
    private static String fontPathPrefix;
    private FighterButton menuSounds;
    private FighterButton bgmPlayer;
    private FighterButton buyMoneyButton;
    private FighterButton fighterBuyButton;
    public static VolumeControl volumeControl;
    public static int audioState = 0;
    private static int maxChannels = 4;
    private int[] channelIds;
    private Image[][] menuImages;
    private String recordName;
    private int cardIndex;
    private int betIndex;
    private int actionIndex;
    private byte decision;
    private boolean hudVisible;
    private int animFrame;
    private boolean hudBlink;
    boolean isBusy;
    private int helpPage;
    private String[] helpLines2;
    private int scrollOffset3;
    private int dragStartY;
    private static RecordStore recordStore;
    private static int recordCount;
    private boolean confirmOn;
    private boolean recordsDirty;
    private boolean introDone;
    private boolean introDone2;
    private int offsetX;
    private int offsetY;
    private int pageTotal;
    private int listOffset;
    private int listSize;
    private int listMax;
    private boolean dealDone;
    private boolean betDone;
    private boolean optionFlag3;
    private boolean foldDone;
    private boolean endDone;
    private int animStep;
    private int defensePower;
    private byte attackType;
    private int magicPower;
    private int magicCost;
    private int animTick2;
    private byte[] cardStates;
    private boolean[] cardFlip;
    private byte arrowOffset;
    private int expGained;
    private int expNeeded;
    private int curtainY;
    private int curtainX;
    private int curtainTick;
    private byte animStep2;
    private int blinkCounter;
    private boolean isStunned;
    private boolean isFolded;
    private boolean choicesReady;
    private boolean battleOver;
    private boolean battleWon;
    private int boxX;
    private int boxY;
    private int actionPoints;
    private byte currentSuit;
    private byte battleResult;
    private boolean musicOn;
    private boolean effectsOn;
    private int leftAnim;
    private int minChips;
    private int leftAnimState;
    private int rewardCount;
    private boolean bulletActive;
    private int countA;
    private int bonusPoints;
    private int countC;
    private int leftOffsetX;
    private int leftOffsetY;
    private int rollPos1;
    private int rollPos2;
    private int rollLength;
    private boolean humanFlash;
    private boolean firstFlash;
    private int bulletSpeed;
    private int bulletDamage;
    private int bulletLife;
    private boolean secondFlash;
    private Image effectImage1;
    private Image effectImage2;
    private Image effectImage3;
    private int animX;
    private int animY;
    private int animDelay;
    private int animLoops;
    private int animIndex;
    private int animSpeed;
    private boolean isResultShown;
    private int messageTimer;
    private int baseX;
    private int blinkTick;
    private int blinkCount;
    private int itemRightX;
    private int itemDropY;
    private int barOffset;
    private int frameLimit;
    private int frameCounter2;
    private boolean isPendingResume;
    private boolean bonusReady;
    private boolean stepFlag;
    private boolean stepDone;
    private int queueHead;
    private int lastKeyCode;
    private boolean frameReady;
    static int initialMoney;
    private long startTime;
    private long lastTime;
    private long frameTime;
    private int delta;
    private static Thread gameThread = null;
    private int loopCount;
    public int bidValue;
    private int errorCode;
    private int previousState;
    private int frameCount;
    private int bits;
    private int listStart;
    private int cursorRow;
    private int cursorCol;
    private int cursorStep;
    /**
     * These four values are packed below with + and shifts, which only works while each stays in
     * 0..255; a larger value would carry into the neighbouring byte. With 117, 24, 24 and 100 the
     * packed result is 0x75181864, with colorR in the top byte and colorA in the low byte.
     */
    private static int colorR = 117;
    private static int colorG = 24;
    private static int colorB = 24;
    private static int colorA = 100;
    // the four components above packed into one int
    private static int backgroundColor = (colorR << 24) + (colorG << 16) + (colorB << 8) + colorA;
    public static int colorMode = 0;
    private int colorIndex;
    private static int flashTimer = 0;
    private static int flashAlpha = 0;

    /**
     * Any exception from createImage, such as a missing resource or a null path, comes back as
     * null rather than being thrown, so every caller has to check the result before drawing it.
     * Errors such as OutOfMemoryError are not Exceptions and still propagate.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each line is horizontally centred on x = 120, the middle of a 240-pixel-wide screen, because
     * anchor 17 is Graphics.HCENTER | Graphics.TOP. The first line's top sits at y = 10, and each
     * following line is one small-font height lower, so with a 14-pixel font the tops fall at 10,
     * 24, 38 and so on.
     */
    private static void drawTextLines(Graphics graphics, int x, int y, String[] lines) {
        // This clears any clip left by earlier drawing so the text is not cut off; it assumes a
        // 240x320 screen.
        graphics.setClip(0, 0, 240, 320);

        // An empty array draws nothing, but a null array or a null entry is not guarded against.
        for (int index = 0; index < lines.length; ++index) {
            graphics.drawString(lines[index], 120, 10 + index * Font.getFont(64, 0, 8).getHeight(), 17);
        }

    }

    /**
     * The visible band is smallFont.getHeight() << 1 pixels tall, so a 14-pixel font gives a
     * 28-pixel band. Every line from listStart to the end is still drawn, and the clip hides all
     * but the first two. listStart must lie in 0..lines.length: equal to the length draws nothing,
     * and a negative value throws ArrayIndexOutOfBoundsException.
     */
    private void drawScrollingLines(Graphics graphics, int unusedX, int x, int y, String[] lines) {
        // only two lines of text are visible at a time, starting at listStart
        graphics.setClip(0, y, 240, smallFont.getHeight() << 1);

        for (int index = this.listStart; index < lines.length; ++index) {
            drawOutlinedText(graphics, lines[index], x, y + (index - this.listStart) * Font.getFont(64, 0, 8).getHeight(), -1, 1, 20);
        }

        // The clip is reset to the full 240x320 screen so that drawing after this call is not
        // confined to the two-line band.
        graphics.setClip(0, 0, 240, 320);
    }

}
