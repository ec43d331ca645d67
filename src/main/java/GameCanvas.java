import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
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
   private Image wenziImage;
    /**
     * Static, so the setting is shared and survives a new GameCanvas.
     */
    private static byte speedSetting = 2;
    private static byte difficultySetting;
    private int nameCursor;
    private int letterIndex;
    private boolean nameEntered;
    private boolean editingName;
    private int[][] roundScores = new int[3][5];
    private Image[] iconImages = null;
    private int menuIndex;
    private int lastMenuIndex;
    private int stateIndex;
    private int stateStep;
    private Image[] backgroundImages;
    private int[] rankScores;
    private int[] rankValues;
    private String[] rankNames;
    private byte passCount;
    private int totalFee;
    private int feePerMessage;
    private String[] introLines;
    private Image panelImage;
    private Image frameImage;
    private Image titleImage;
    private Image numberImage;
    private Image chipImage;
    private Image cardBackImage;
    private Image tableImage;
    private Image avatarImage;
    private Image farmerImage;
    private Image passImage;
    private Image callImage;
    private Image noCallImage;
    private Image hintImage;
    private Image playImage;
    private Image timerImage;
    private Image winImage;
    private Image loseImage;
    private Image bombImage;
    private Image rocketImage;
    private Image[] smallCardImages;
    private Image headerImage;
    private Image footerImage;
    private Image leftSoftImage;
    private Image rightSoftImage;
    private Image okImage;
    private Image confirmImage;
    private Image cancelImage;
    private Image dialogImage;
    private Image bubbleImage;
    private Image starImage;
    private Image coinImage;
    private Image lockImage;
    private Image[] digitImages;
    private Image scoreImage;
    private Image levelImage;
    private Image multipleImage;
    private Image baseImage;
    private Image planeImage;
    private Image straightImage;
    private Image pairImage;
    private Image tripleImage;
    private Image singleImage;
    private int score;
    private byte landlordIndex;
    private byte currentPlayer;
    private int multiple;
    private byte talkPlayer;
    private int talkTimer;
    private boolean gameOver;
    private static String[] packNames;
    private Image[] logoImages;
    private static int[] packOffsets;
    private static int[] packSizes;
    private boolean demoMode;
    private int logoIndex;
    private static String hint3;
    private int menuOffsetX;
    private int menuOffsetY;
    private int menuTick;
    private byte pendingAction;
    private boolean menuOpening;
    private boolean menuClosing;
    boolean busy;
    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private int scrollX;
    private int scrollY;
    private int scrollMax;
    private int scrollStep;
    private boolean firePressed;
    private boolean softLeftPressed;
    private boolean softRightPressed;
    private boolean starPressed;
    private boolean poundPressed;
    private int keyRepeat;
    private int visibleRows;
    private byte aboutPage;
    private int textScroll;
    private int textLineCount;
    private byte playerCount;
    private int dealX;
    private int dealY;
    private int dealStep;
    private int dealIndex;
    private int dealTimer;
    private byte dealRound;
    private boolean dealing;
    private boolean dealt;
    private boolean bidding;
    private boolean playing;
    private boolean settling;
    private int settleTimer;
    private byte winnerIndex;
    private byte loserIndex;
    private boolean showResult;
    private boolean resultShown;
    private int resultTimer;
    private int resultSpeed;
    private int resultX;
    private int resultY;
    private boolean animating;
    private int animCount;
    private int blinkTimer;
    private int blinkPhase;
    private Image popupImage;
    private Image popupLeftImage;
    private Image popupRightImage;
    private int selectCounter;

	private static byte layout;

	private int mapHeight;

	private int damage_cd = 0;

   private static byte defaultMode = 2;
   private static byte currentMode = 0;
   private int rowWidth = 32;
   private int rowOffset = 0;
   private boolean promptOnExit;
   private boolean confirmPending;
   private boolean stateReady;
   private static int recordId;
   private static int money;
   private long frameStart;
   private long frameElapsed;
   private long frameDelay;
   private int running;
   private int exitTimer;

    public static final boolean[] keysUsed = new boolean[9];

    private boolean introDone3;

    private boolean titleDone;

    private boolean animLoop;
	private static byte subState;
	private Image[] bzStrs;
	private Image[] cardFace;
	private Image cardBack;
	private int m_swordState;
	private int m_swordStep;
	private boolean m_HelpArrow;
	private boolean m_keyPressed;
	private int[][] rect = new int[3][5];
	private Image m_scoreViewSprite = null;
	private Image[] m_choiceBut = null;
	private Image m_stickImage = null;
	private Image m_mainMenu;
	private Image optionImage = null;
	private int m_idleTick = 0;
	private int m_nPlayerCount;
	private int m_blinkTick;
	private int moveStep;
	private int m_byCount;
	private int m_noteTick;
	private int m_topY;
	private int moveTick;
	private byte[] m_gfxFrame;
	private boolean[] m_notSelectTime;
	private int m_rightBonusX;
	private int m_leftBonusX;
	private int m_endBX;
	private int m_startBX;
	private int m_nCountRunTime;
	private int m_leftBonusFrame;
	private int m_rightBonusFrame;
	private boolean m_bonusWin;
	private boolean m_bonusStatus;
	private int m_tickCount;
	private int m_nStore;
	private int stepNum0;
	private int stepNum1;
	private int loadPhase;
    private int bounceTick;
    private static byte auxState;
    private int[] slotCounts = {0, 0, 0, 0, 0};
    private int primaryIndex;
    private int secondaryIndex;
    private boolean active;
    int selectedIndex = -1;
    private int overlayShift;
    private static byte modeCode = 2;
    private static byte stateCode;
    private int x;
    private String[] infoLines;
    private String[] channelLines;
    private static int cgStep;
    private static int cgScrollY;
    private static int cgTick;
    private Image okKeyImage;
    private int wipeState;
    private int frameSpan;
    private Image bulletImage;
    private Image enemyBulletImage;
    private Image playerImage;
    private int textOffsetY;

    private int[][] cardList = new int[3][5];

    private int cardExchange = 0;
    private int thisImgNum = 13;
   private int screenIndex;
    private boolean handSorted;
    private int handScroll;
    private int handCursor;
    private int handTimer;
    private int tableY;
    private int tableOffset;
    private int tableIndex;
    private boolean showFirstPlayer;
    private boolean showSecondPlayer;
    private boolean showThirdPlayer;
    private boolean showTable;
    private int loadStep;
    private int soundLevel;
    private int pointerX;
    private int pointerY;
    private int touchX;
    private int touchY;
    // colour cached by FrameBuffer.drawPixelBuffer
    static int maxScore;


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
    private static void drawCenteredLines(Graphics graphics, int x, int y, String[] lines) {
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


   // Loads the resources of a scene; when store is set, the scene becomes the current one.
   private void loadScene(int scene, boolean store) {
      switch(scene) {
      case 0:
         if (frames == null) {
            // Coming from scene 3 or 7, the large scene 3 image set is dropped before the loader
            // frames are allocated.
            if (this.loopCount == 3 || this.loopCount == 7) {
               this.releaseScene(3);
            }

            frames = new Image[4];

            for(int i = 0; i < 4; ++i) {
               frames[i] = loadImage2((new StringBuffer()).append("/lod").append(i).append(".png").toString());
            }
         }

         // This runs before loopCount is updated, so dealerLevel keeps the previous scene number.
         this.dealerLevel = this.loopCount;
         break;
      case 2:
         if (this.blinkIcon == null) {
            this.blinkIcon = loadImage2("/jt2.png");
         }

         // cardRanks must already exist with at least 12 entries. Entry i is set to i, so entry 11
         // holds 11.
         for(byte rank = 0; rank < 12; ++rank) {
            this.cardRanks[rank] = rank;
         }

         if (this.coverImage == null) {
            this.coverImage = loadImage2("/cover.png");
         }

         if (this.bannerImage == null) {
            this.bannerImage = loadImage2("/coverStr0.png");
         }

         if (this.arrowImage == null) {
            this.arrowImage = loadImage2("/coverStr1.png");
         }

         if (this.coverPointImage == null) {
            this.coverPointImage = loadImage2("/coverPoint.png");
         }

         if (this.frameTiles == null) {
            this.frameTiles = new Image[3];
            this.frameTiles[0] = loadImage2("/ts0.png");
            this.frameTiles[1] = loadImage2("/ts1.png");
            this.frameTiles[2] = loadImage2("/ts2.png");
         }

         if (this.exitKeyImage == null) {
            this.exitKeyImage = loadImage2("/exitKey.png");
         }
         break;
      case 3:
         // Scene 3 acts only when errorCode is 2, 3 or 21. Sub-case 21 sets errorCode back to 0,
         // so loading scene 3 again does nothing until errorCode is set again.
         switch(this.errorCode) {
         case 2:
            this.listStart = 0;
            if (this.cardDeck == null) {
               this.cardDeck = new CardData[9];

               for(int i = 0; i < 9; ++i) {
                  this.cardDeck[i] = new CardData(i, false);
               }
            }

            bannerImage2 = loadImage(bannerImage2, "dizhu");
            this.jfImage = loadImage(this.jfImage, "jf");
            if (this.buttonImage == null) {
               this.buttonImage = loadImage2("/jiaofen1.png");
            }

            if (this.buttonDimImage == null) {
               this.buttonDimImage = loadImage2("/jiaofen2.png");
            }

            if (this.heartImage == null) {
               this.heartImage = loadImage2("/jiaofen_num.png");
            }

            // These images are static, so every GameCanvas shares them. releaseScene(3) clears
            // them for all.
            if (cardImage == null) {
               cardImage = loadImage2("/card.png");
            }

            if (vcardImage == null) {
               vcardImage = loadImage2("/vcard.png");
            }

            if (cardBack2Image == null) {
               cardBack2Image = loadImage2("/card_b2.png");
            }

            if (cardBack1Image == null) {
               cardBack1Image = loadImage2("/card_b1.png");
            }

            if (mkImage == null) {
               mkImage = loadImage2("/mk.png");
            }

            if (this.numImage == null) {
               this.numImage = loadImage2("/Num.png");
            }
            break;
         case 3:
            // cashShown selects the text and the wrap character. The first text is passed with
            // '/'. The second uses 'n' between its paragraphs. The wrap width is 230 minus
            // animTick, so animTick 90 gives 140.
            if (!this.cashShown) {
               // listStart is reset here and in sub-case 2. The cashShown branch keeps its old
               // value.
               this.listStart = 0;
               this.rulesText = "欢迎参加一年一度的皇城争霸赛，既然你能来到这里，说明你不仅拥有足够的勇气，更拥有一身惊人的绝艺，首先让我来向你解释一下本次大赛的规则吧。凡是参赛者，必须遵循以下规则：第一，每一轮三位选手进行比赛，16局定胜负，资金多者为胜，参加下轮比赛，其余两人被淘汰。第二，在比赛进行中，若有任意一名选手的资金少于1000，将立即被淘汰，由新的选手加入，开始新一轮比赛。第三，凡是被淘汰的人不能再参加比赛。衷心祝愿你能过关斩将，淘汰所有对手，成为最终的优胜者。";
               this.hintLines = ConfigReader.wrapText(this.rulesText, 230 - this.animTick, smallFont, '/');
            } else {
               this.rulesText = "现在我给大家介绍一下游戏规则，要认真听哟！n游戏由三人玩一副牌,地主为一方,其余两家为另一方,双方对战,先出完手中牌的一方胜。n每轮都由一个人先叫分每人只能叫一次,叫牌时可以叫1分,2分,3分,不叫。n特别要注意，你在叫分前还可以使用道具哟，有了道具的保驾护航你战无不胜，呵呵，不过道具可不是随意就可以用哦，要花金币购买的。n最后再介绍一下咱们的操作方法，方向键上是“抽出选定的牌”；方向键下是“放回选定的牌”；方向键左/右是“选择出的牌”；中间键(数字键5)是“出牌”；右软键是“不出”；左软键是“选择菜单”。n好了，该说的我都说完了，咱们开始吧，呵呵!";
               this.hintLines = ConfigReader.wrapText(this.rulesText, 230 - this.animTick, smallFont, 'n');
            }

            // The table, bg and difen images are picked by phase but load only when null. After
            // phase changes, the old images stay until releaseScene(3) clears them.
            if (this.cancelButtonImage == null) {
               this.cancelButtonImage = loadImage2((new StringBuffer()).append("/table").append(this.phase).append(".png").toString());
            }

            if (this.cashShown) {
               // playerImages is rebuilt on every call, with no null check. The order is bossHp,
               // bossShield, bossPhase.
               this.playerImages = new Image[3];
               this.playerImages[0] = loadImage2((new StringBuffer()).append("/player_").append(this.bossHp).append(".png").toString());
               this.playerImages[1] = loadImage2((new StringBuffer()).append("/player_").append(this.bossShield).append(".png").toString());
               this.playerImages[2] = loadImage2((new StringBuffer()).append("/player_").append(this.bossPhase).append(".png").toString());
            } else {
               this.playerImages = new Image[3];
               this.playerImages[0] = loadImage2((new StringBuffer()).append("/player_").append(this.bossHp).append(".png").toString());
               this.playerImages[1] = loadImage2((new StringBuffer()).append("/player_").append(this.bossShield).append(".png").toString());
               this.playerImages[2] = loadImage2((new StringBuffer()).append("/player_").append(this.bossPhase).append(".png").toString());
            }

            if (this.badgeLeft == null) {
               this.badgeLeft = loadImage2("/cardNumber1.png");
            }

            if (this.badgeRight == null) {
               this.badgeRight = loadImage2("/cardNumber2.png");
            }

            if (this.background2 == null) {
               this.background2 = loadImage2((new StringBuffer()).append("/bg").append(this.phase).append(".png").toString());
            }

            if (this.backgroundImage == null) {
               this.backgroundImage = loadImage2((new StringBuffer()).append("/difen").append(this.phase).append(".png").toString());
            }

            if (this.chipImage2 == null) {
               this.chipImage2 = loadImage2("/jfString.png");
            }

            if (this.barBackground == null) {
               this.barBackground = loadImage2("/num2.png");
            }

            if (this.chipImage4 == null) {
               this.chipImage4 = loadImage2("/num3.png");
            }

            if (this.amuletImage == null) {
               this.amuletImage = loadImage2("/num4.png");
            }
            break;
         case 21:
            if (this.daggerImage == null) {
               this.daggerImage = loadImage2("/num5.png");
            }

            if (this.wenziImage == null) {
               this.wenziImage = loadImage2("/wenzi.png");
            }

            if (this.bowImage == null) {
               this.bowImage = loadImage2("/tiao.png");
            }

            if (this.exitKeyImage == null) {
               this.exitKeyImage = loadImage2("/exitKey.png");
            }

            if (this.hitImage == null) {
               // hitImage follows bossShield and flashImage follows bossHp. Both load only once.
               this.hitImage = loadImage2((new StringBuffer()).append("/wink").append(this.bossShield).append(".png").toString());
            }

            if (this.flashImage == null) {
               this.flashImage = loadImage2((new StringBuffer()).append("/wink").append(this.bossHp).append(".png").toString());
            }

            if (this.okButton == null) {
               this.okButton = loadImage2("/okKey.png");
            }

            if (this.axeImage == null) {
               this.axeImage = loadImage2("/gameTs.png");
            }

            if (this.barImage == null) {
               this.barImage = loadImage2("/frame.png");
            }

            if (this.arrowIcon == null) {
               this.arrowIcon = loadImage2("/frame2.png");
            }

            if (this.comboImages == null) {
               this.comboImages = new Image[6];

               for(int i = 0; i < 6; ++i) {
                  this.comboImages[i] = loadImage2((new StringBuffer()).append("/huojian").append(i).append(".png").toString());
               }
            }

            // frameTiles is shared with scenes 2 and 89. Releasing any of scenes 2, 3 or 89 clears
            // it for the others as well.
            if (this.frameTiles == null) {
               this.frameTiles = new Image[3];
               this.frameTiles[0] = loadImage2("/ts0.png");
               this.frameTiles[1] = loadImage2("/ts1.png");
               this.frameTiles[2] = loadImage2("/ts2.png");
            }

            if (this.iconImage2 == null) {
               this.iconImage2 = loadImage2("/jinji.png");
            }

            if (this.iconImage1 == null) {
               this.iconImage1 = loadImage2("/tongguan.png");
            }

            // Cursor and flags are cleared before resetGame2 runs. errorCode is zeroed last, which
            // makes this sub-case run once per setting.
            this.cursor = 0;
            this.cursorIndex = 0;
            this.paused = false;
            this.isTurnEnded = false;
            this.helpShown = false;
            this.resetGame2();
            this.errorCode = 0;
            break;
         default:
            break;
         }
         break;
      case 7:
         this.loadMenuImages();
         break;
      case 50:
         this.battleBackground = loadImage(this.battleBackground, "selback");
         // Unlike most scenes, these two arrays are recreated on every call. Index i loads
         // tx(i+6), so the files are tx6 and tx7.
         this.buttonImages = new Image[2];

         for(int i = 0; i < this.buttonImages.length; ++i) {
            this.buttonImages[i] = loadImage2((new StringBuffer()).append("/tx").append(i + 6).append(".png").toString());
         }

         this.swordImage = loadImage(this.swordImage, "sword");
         this.menuBackImage = loadImage(this.menuBackImage, "menuback");
         this.handImages = new Image[6];

         for(int i = 0; i < this.handImages.length; ++i) {
            this.handImages[i] = loadImage2((new StringBuffer()).append("/h").append(i).append(".png").toString());
         }
         break;
      case 65:
      case 68:
         // Scenes 65 and 68 only clear bidValue. Scene 67 first copies the bid into refreshCount.
         this.bidValue = -1;
         break;
      case 67:
         this.refreshCount = this.bidValue;
         this.bidValue = -1;
         break;
      case 69:
         // Scene 69 loads the scene held in choiceState and makes it current. If store is true for
         // this call, line 491 then replaces loopCount with 69. choiceState must never be 69, or
         // this call recurses without end.
         this.loadScene(choiceState, true);
         break;
      case 88:
         // bgmPlayer must be non-null here. glowImage is loaded on every call that meets this
         // condition.
         if (!this.bgmPlayer.isDone() && !this.enabled) {
            this.glowImage = loadImage2("/noOpen.png");
         }

         if (this.arrowImage2 == null) {
            this.arrowImage2 = loadImage2("/xr2.png");
         }

         if (this.dealerImage == null) {
            this.dealerImage = loadImage2("/xr3.png");
         }

         if (this.bagImage == null) {
            this.bagImage = loadImage2("/xr4.png");
         }

         if (this.cardPanel == null) {
            this.cardPanel = loadImage2("/xr1.png");
         }

         if (this.nameImage == null) {
            this.nameImage = loadImage2("/name.png");
         }

         // This replaces any three-entry playerImages from scene 3 with twelve images, player_0 to
         // player_11.
         this.playerImages = new Image[12];

         for(int i = 0; i < 12; ++i) {
            this.playerImages[i] = loadImage2((new StringBuffer()).append("/player_").append(i).append(".png").toString());
         }
         break;
      case 89:
         if (this.curtainImage == null) {
            this.curtainImage = loadImage2("/jinr.png");
         }

         if (this.arrowIcon == null) {
            this.arrowIcon = loadImage2("/frame2.png");
         }

         this.listStart = 0;
         this.rulesText = "欢迎来到自由模式，在这里你可以尽情游玩，随意挑战。现在，你的手上有80的起动资金，你可以进入第一地方挑战，当你累积到足够的财富时，便可以到其他地方进行挑战。当然，不同的地方要求的财富也不尽相同。我相信你这般身怀绝艺的人，一定会成为富甲一方的大富豪！";
         // This text is wrapped on '/' at the same 230 minus animTick width as the scene 3 rules.
         this.hintLines = ConfigReader.wrapText(this.rulesText, 230 - this.animTick, smallFont, '/');
         if (this.numImage == null) {
            this.numImage = loadImage2("/Num.png");
         }

         if (this.barImage == null) {
            this.barImage = loadImage2("/frame.png");
         }

         if (this.bgImage == null) {
            this.bgImage = loadImage2("/city.png");
         }

         if (this.handCards == null) {
            this.handCards = new Image[6];

            for(int i = 0; i < 6; ++i) {
               this.handCards[i] = loadImage2((new StringBuffer()).append("/house").append(i).append(".png").toString());
            }
         }

         if (this.clubImage == null) {
            this.clubImage = loadImage2("/sign1.png");
         }

         if (this.diamondImage == null) {
            this.diamondImage = loadImage2("/sign2.png");
         }

         if (this.moneyBar == null) {
            this.moneyBar = loadImage2("/moneyShow.png");
         }

         if (this.boxImage == null) {
            this.boxImage = loadImage2("/num1.png");
         }

         this.playerImages = new Image[1];
         if (this.playerImages[0] == null) {
            this.playerImages[0] = loadImage2((new StringBuffer()).append("/player_").append(this.bossPhase).append(".png").toString());
         }

         if (this.chestImage == null) {
            this.chestImage = loadImage2("/houseNameBG.png");
         }

         if (this.cityNameImage == null) {
            this.cityNameImage = loadImage2("/cityName.png");
         }

         if (this.frameTiles == null) {
            this.frameTiles = new Image[3];
            this.frameTiles[0] = loadImage2("/ts0.png");
            this.frameTiles[1] = loadImage2("/ts1.png");
            this.frameTiles[2] = loadImage2("/ts2.png");
         }

         if (this.clipArrowImage == null) {
            this.clipArrowImage = loadImage2("/pigeon.png");
         }

         if (this.iconImage7 == null) {
            this.iconImage7 = loadImage2("/yun0.png");
         }
         break;
      case 90:
         // Both arrays are static and are replaced on every call. releaseScene(90) drops them.
         cgFrames = new Image[6];
         cgGrid = new Image[12][2];
         cgFrames[0] = loadImage("/CG/cg0.png");
         break;
      default:
         break;
      }

      // loopCount is updated only after all loading. Code above, such as lines 112 and 123 and the
      // nested call at line 373, therefore still sees the scene that was current before this call.
      if (store) {
         this.loopCount = scene;
      }

   }

   // Drops the resources of a scene so they can be garbage collected.
   private void releaseScene(int scene) {
      switch(scene) {
      case 2:
         this.coverImage = null;
         // Scene 2 also drops buttonImages, swordImage and menuBackImage, which scene 50 loads.
         this.buttonImages = null;
         this.swordImage = null;
         this.menuBackImage = null;
         this.cursorImage = null;
         this.cursorImage2 = null;
         this.bannerImage = null;
         this.arrowImage = null;
         this.coverPointImage = null;
         this.frameTiles = null;
         this.exitKeyImage = null;
         // Dropping the references lets the images be collected. System.gc only requests a
         // collection.
         System.gc();
         return;
      case 3:
         this.badgeLeft = null;
         this.badgeRight = null;
         // These statics are shared by every GameCanvas, so clearing them affects all instances.
         bannerImage2 = null;
         this.jfImage = null;
         cardImage = null;
         vcardImage = null;
         mkImage = null;
         this.numImage = null;
         // playerImages is also cleared by scenes 88 and 89, whichever loaded it last.
         this.playerImages = null;
         this.handImages = null;
         this.battleBackground = null;
         this.backImage = null;
         this.bzImages = null;
         this.cardDeck = null;
         this.heartImage = null;
         this.rulesText = null;
         this.background2 = null;
         this.cancelButtonImage = null;
         this.backgroundImage = null;
         this.chipImage2 = null;
         this.barBackground = null;
         this.chipImage4 = null;
         this.amuletImage = null;
         this.daggerImage = null;
         this.wenziImage = null;
         this.bowImage = null;
         // exitKeyImage is also loaded by scene 2, so this clears it for the cover screen as well.
         this.exitKeyImage = null;
         this.hitImage = null;
         this.flashImage = null;
         this.barImage = null;
         this.arrowIcon = null;
         this.backImage = null;
         // comboImages exists only after sub-case 21 has run, so the check avoids a
         // NullPointerException.
         if (this.comboImages != null) {
            for(int i = 0; i < 6; ++i) {
               this.comboImages[i] = null;
            }

            this.comboImages = null;
         }

         this.frameTiles = null;
         this.iconImage2 = null;
         this.iconImage1 = null;
         System.gc();
         return;
      case 5:
         // Scene 5 loads rather than drops. bz0 to bz3 are rebuilt on every call, while okButton
         // and axeImage load only when missing.
         this.bzImages = new Image[4];

         for(int i = 0; i < this.bzImages.length; ++i) {
            this.bzImages[i] = loadImage2((new StringBuffer()).append("/bz").append(i).append(".png").toString());
         }

         if (this.okButton == null) {
            this.okButton = loadImage2("/okKey.png");
         }

         if (this.axeImage == null) {
            this.axeImage = loadImage2("/gameTs.png");
         }

         System.gc();
         return;
      case 7:
         this.coverPointImage = null;
         System.gc();
         return;
      case 12:
         this.cardImages = null;
         this.buttonStates = null;
         System.gc();
         return;
      case 50:
         this.battleBackground = null;
         this.swordImage = null;
         this.menuBackImage = null;

         // buttonImages and handImages must be non-null here. Releasing scene 2 or 3 first nulls
         // one of them, and then this loop throws NullPointerException.
         for(int i = 0; i < this.buttonImages.length; ++i) {
            this.buttonImages[i] = null;
         }

         this.buttonImages = null;

         for(int i = 0; i < this.handImages.length; ++i) {
            this.handImages[i] = null;
         }

         this.handImages = null;
         System.gc();
         return;
      case 88:
         this.arrowImage2 = null;
         this.nameImage = null;
         this.dealerImage = null;
         this.bagImage = null;
         this.cardPanel = null;
         this.playerImages = null;
         System.gc();
         break;
      case 89:
         this.bgImage = null;
         this.barImage = null;
         this.handCards = null;
         this.clubImage = null;
         this.diamondImage = null;
         this.curtainImage = null;
         this.arrowIcon = null;
         // Only rulesText is dropped; hintLines keeps the wrapped lines.
         this.rulesText = null;
         this.numImage = null;
         this.bgImage = null;
         this.moneyBar = null;
         this.boxImage = null;
         this.playerImages = null;
         this.chestImage = null;
         this.cityNameImage = null;
         this.frameTiles = null;
         this.clipArrowImage = null;
         this.iconImage7 = null;
         System.gc();
         return;
      case 90:
         cgFrames = null;
         cgGrid = null;
         System.gc();
         return;
      default:
         break;
      }

   }

    // logo.pak: header offset, entry count, then per entry its name, offset and size
    private void loadLogoResources() {
        try {
            DataInputStream stream;
            short headerOffset = (stream = new DataInputStream(getClass().getResourceAsStream("/logo.pak")))
                    .readShort();
            short count;
            packNames = new String[count = stream.readShort()];
            packOffsets = new int[count];
            packSizes = new int[count];
            for (int i = 0; i < count; i++) {
                packNames[i] = stream.readUTF();
                // Stored offsets are relative to the header offset read first. A stored 100 with a
                // header offset of 40 gives 140.
                packOffsets[i] = stream.readInt() + headerOffset;
                packSizes[i] = stream.readShort();
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logoImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            try {
                // readPackEntry returns null for an unknown name. data.length then throws, and the
                // catch leaves only this slot null, so the other logos still load.
                byte[] data = readPackEntry(new StringBuffer().append("logo").append(i).append(".png").toString());
                logoImages[i] = Image.createImage(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Entries are stored as "/_<index>" with their first byte shifted by 8
    private static byte[] readPackEntry(String name) throws IOException {
        // This is a linear search by name. With duplicate names, the first match wins.
        for (int i = 0; i < packNames.length; i++) {
            if (name.equals(packNames[i])) {
                // name.getClass() is String.class. The path is absolute, so the class only supplies
                // the resource lookup. The entry is read from its own resource "/_<index>", not
                // from the offset stored in logo.pak.
                DataInputStream stream = new DataInputStream(name.getClass()
                        .getResourceAsStream(new StringBuffer().append("/_").append(i).toString()));
                // The buffer size comes from the pak table. readFully throws EOFException if the
                // resource is shorter than that.
                byte[] data = new byte[packSizes[i]];
                stream.readFully(data);
                stream.close();
                // The subtraction wraps within the byte range, so a stored 3 becomes -5. An entry
                // of size zero has no first byte, so this line throws
                // ArrayIndexOutOfBoundsException.
                data[0] -= 8;
                return data;
            }
        }
        // An unknown name gives null, not an exception, so callers must check for it.
        return null;
    }

    public static void setVolume(int level) {
        // The level is doubled, so 50 becomes 100. MMAPI's VolumeControl limits levels to 0–100.
        // volumeControl must be assigned before this is called.
        volumeControl.setLevel(level << 1);
    }

    private void loadMenuImages() {
        // The menu is built once. Later calls keep the existing images and actions.
        if (menuImages == null) {
            // Raising menuCount above 4 leaves the extra rows with null images and action 0, since
            // only cases 0 to 3 fill them.
            menuImages = new Image[maxChannels][2];
            for (int i = 0; i < maxChannels; i++) {
                switch (i) {
                    case 0:
                        menuImages[i][0] = loadImage("/gameMenu0.png");
                        menuImages[i][1] = loadImage("/gameMenu0_1.png");
                        // menuActions is allocated in the constructor and must exist before this
                        // runs. Each slot maps to the action with the same number.
                        channelIds[i] = 0;
                        break;
                    case 1:
                        menuImages[i][0] = loadImage("/gameMenu1.png");
                        menuImages[i][1] = loadImage("/gameMenu1_1.png");
                        channelIds[i] = 1;
                        break;
                    case 2:
                        menuImages[i][0] = loadImage("/gameMenu2.png");
                        menuImages[i][1] = loadImage("/gameMenu2_1.png");
                        channelIds[i] = 2;
                        break;
                    case 3:
                        menuImages[i][0] = loadImage("/gameMenu3.png");
                        menuImages[i][1] = loadImage("/gameMenu3_1.png");
                        channelIds[i] = 3;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public GameCanvas() {
        String[] seatLabels = {"\u73a9 \u5bb6", "\u4e0b \u5bb6", "\u4e0a\u5bb6"};
        String[] rankLabels = {"NO.1", "NO.2", "NO.3"};
        menuIndex = 0;
        // -1 never equals a valid menu index.
        lastMenuIndex = -1;
        board = new Board(0, 0, 0);
        stateIndex = 0;
        stateStep = 1;
        handImages = null;
        comboImages = null;
        backgroundImage = null;
        backgroundImages = null;
        arrowImage = null;
        rankScores = new int[10];
        rankValues = new int[10];
        rankNames = new String[10];
        dealer = 0;
        currentSuit = 0;
        listTopY = 80;
        delay = 20;
        bombCount = 0;
        bet = 0;
        passCount = 0;
        betIndex = 0;
        new Random();
        loopCount = 0;
        promptOnExit = false;
        scrollOffset = 0;
        panelImage = null;
        frameImage = null;
        titleImage = null;
        buttonImage = null;
        cursorImage = null;
        numberImage = null;
        chipImage = null;
        cardBackImage = null;
        animTick = 90;
        textY = 82;
        tableImage = null;
        avatarImage = null;
        bannerImage2 = null;
        farmerImage = null;
        passImage = null;
        callImage = null;
        noCallImage = null;
        hintImage = null;
        playImage = null;
        timerImage = null;
        winImage = null;
        loseImage = null;
        bombImage = null;
        rocketImage = null;
        smallCardImages = null;
        headerImage = null;
        footerImage = null;
        leftSoftImage = null;
        rightSoftImage = null;
        okImage = null;
        backImage = null;
        confirmImage = null;
        cancelImage = null;
        dialogImage = null;
        bubbleImage = null;
        starImage = null;
        coinImage = null;
        lockImage = null;
        digitImages = null;
        scoreImage = null;
        levelImage = null;
        multipleImage = null;
        baseImage = null;
        planeImage = null;
        straightImage = null;
        pairImage = null;
        tripleImage = null;
        singleImage = null;
        score = 0;
        // -1 is outside every valid index and marks no landlord and no opponents.
        landlordIndex = -1;
        bossHp = -1;
        bossShield = -1;
        currentPlayer = 0;
        multiple = 1;
        baseSpeed = 1;
        chipTotal = 1000;
        bidCosts = new int[]{310, 20, 120, 600, 440, 200};
        levelCounts = new int[]{1, 1, 1, 1, 1, 1};
        levelRewards = new int[]{400, 500, 600, 750, 900, 1000};
        currentLevel = -1;
        sessionId = 0;
        talkPlayer = 0;
        talkTimer = 0;
        dialogLines = new String[][]{{"\u7ba1\u4e0d\u4e86", "\u53bb\u5427", "\u4e0d\u8981", "\u61d2\u5f97\u7ba1",
                "\u54ce\u3002\u3002\u90c1\uff0c\u95f7"},
                {"\u538b\u4f60\u4e00\u5934", "\u5927\u4f60", "\u6211\u624d\u662f\u8001\u5927", "\u7ba1\u4e0a ",
                " \u6c14\u6b7b\u4f60 "},
                {"\u70b8\u6b7b\u4f60\u4eec", "\u54c8\u54c8!\uff0c\u7ffb\u500d\u7ffb\u500d",
                "\u5168\u90e8\u6b7b\u5149\u5149", "\u56db\u5927\u91d1\u521a", "\u56db\u5927\u5929\u738b"},
                {"\u4e09\u9a7e\u9a6c\u8f66", "\u4e09\u80de\u80ce", "\u4e09\u6279\u6cb9\u6761", "\u4e09\u56fd\u6740",
                " \u4e09\u987e\u8305\u5e90"},
                {"\u4e09\u62d6\u4e00", "\u65e0\u654c\u4e09\u5e26\u4e00", "\u4e00\u4e0b\u56db\u5f20\uff0c\u5475\u5475!",
                "\u4e09\u6a2a\u4e00\u7ad6 ", "\u4e09\u7f3a\u4e00"},
                {"\u4e00\u4e0b\u4e94\u5f20\uff0c\u5475\u5475!", "\u770b\u8c01\u8dd1\u5f97\u5feb",
                "\u4e00\u5bb6\u4e94\u53e3", "\u4e09\u5c40\u4e24\u80dc", "\u4e8c\u4e09\u5f97\u516d"},
                {"\u70b8\u5f39\u518d\u7206\u7834", "\u56db\u725b\u9876\u4e8c\u864e",
                "\u70b8\u5f39\u6211\u90fd\u4e0d\u8981\u4e86", "\u4e70\u56db\u8d60\u4e8c ",
                " \u4e8c\u52a0\u4e8c\u5f97\u56db "},
                {"\u987a\u987a\u5229\u5229\u5f97\u949e\u7968", "\u987a\u987a\u5229\u5229\u5f97\u949e\u7968",
                "\u770b\u597d\u4e86\uff0c\u987a\u5b50!", " \u4e00\u672c\u6570\u5b66\u4e66",
                "\u6765\uff01\u59d0\u6559\u4f60\u7b97\u672f "},
                {"\u4e00\u4e0b6\u5f20\u54df!", "\u522b\u7740\u6025\uff0c\u5c31\u8dd1\u8fd9\u4e48\u4e00\u624b",
                "\u8ba9\u6211\u8dd1\u4e00\u4e0b\u54c8!", "\u98de\u673a\u7968", "\u6709\u94b1\u4eba\u505a\u98de\u673a "},
                {"\u5947\u8ff9\u5c31\u662f\u8fd9\u6837\u89c1\u8bc1\u7684", "\u563f\u563f\uff0c\u5feb\u6ca1\u724c\u4e86",
                "\u975e\u5e386+4", "\u4f60\u4f1a\u73a9\u5417\uff1f", " \u4f60\u592a\u81ed\u4e86"},
                {"\u53cc\u53cc", "\u5c0f\u5bf9", "\u5927\u5bf9\u5b50", "\u9e33\u9e2f\u914d", "\u53cc\u80de\u80ce"},
                {"\u50cf\u4e0d\u50cf\u6253\u8fde\u8fde\u770b\u554a!", "\u8ba9\u6211\u8fc7\u4e00\u624b\u561b!",
                "\u5e2e\u5e2e\u5fd9,\u6ca1\u94b1\u5566!", "\u63a5\u4e00\u8df3\u4e00", "\u4e00\u6392\u53cc\u80de\u80ce"},
                {"\u4eba\u95f4\u5927\u70ae\u5f39", "\u5927\u9b3c\u5e26\u5c0f\u9b3c",
                "\u7ffb\u500d\u7ffb\u500d\uff0c\u54c8\u54c8\u54c8!", "\u5c0f\u5deb\u89c1\u5927\u5deb",
                "\u5929\u738b\u70b8\u5f39"},
                {"\u4e00\u53ea\u5c0f\u9e1f", "\u5355\u5f20", "\u904d\u5bfb\u5929\u4e0b\u4e3a\u4f60\u72ec\u4e00",
                "\u5230\u6b64\u4e00\u6e38 ", "\u4e00\u4e2a\u548c\u5c1a"},
                {"\u6211\u8d62\u4e86\uff01", "\u5475\u5475\u5475\u5475\u5475\u2026\u5c0f\u80dc",
                "\u4e0d\u597d\u610f\u601d\uff0c\u8bf7\u4ed8\u6b3e", "\u4e0d\u597d\u610f\u601d\uff0c\u8bf7\u4ed8\u6b3e",
                "\u4e0d\u597d\u610f\u601d\uff0c\u8bf7\u4ed8\u6b3e"},
                {"\u54ce\u2026\u8d25\u4e86\u2026", "\u6c14\u6b7b\u6211\u4e86\uff01\uff01\uff01",
                "\u5927\u5bb6\u670b\u53cb\uff0c\u522b\u8fd9\u6837\u561b!",
                "\u5927\u5bb6\u670b\u53cb\uff0c\u522b\u8fd9\u6837\u561b!",
                "\u5927\u5bb6\u670b\u53cb\uff0c\u522b\u8fd9\u6837\u561b!"}, {"\u724c\u578b\u9519\u8bef"},
                {"\u9009\u62e9\u8981\u51fa\u7684\u724c"}};
        // Free mode until the tournament is chosen; the tournament's rules show on its first round.
        cashShown = true;
        cardRanks = new byte[12];
        inputLocked = true;
        paused = false;
        gameOver = false;
        demoMode = false;
        rightHeld = false;
        logoIndex = 0;
        channelIds = new int[maxChannels];
        menuImages = null;
        // Both loadRecord and saveRecord open the store under this name.
        recordName = "jilu";
        menuOffsetX = 0;
        menuOffsetY = 0;
        menuTick = 0;
        // -1 means no action is pending.
        pendingAction = -1;
        menuOpening = false;
        menuClosing = false;
        busy = false;
        scrollOffset3 = 26;
        // One pixel of spacing is added below each text line.
        colorIndex = smallFont.getHeight() + 1;
        upPressed = false;
        downPressed = false;
        leftPressed = false;
        rightPressed = false;
        scrollX = 0;
        scrollY = 0;
        scrollMax = 0;
        scrollStep = 0;
        firePressed = false;
        softLeftPressed = false;
        softRightPressed = false;
        starPressed = false;
        poundPressed = false;
        keyRepeat = 0;
        infoLines = new String[]{"\u53d1\u884c\uff1a\u793a\u4f8b", "\u7f51\u5740\uff1a", "wap.example",
                "\u5ba2\u670d\u7535\u8bdd\uff1a", "000-00000000", "", "", ""};
        visibleRows = 5;
        aboutPage = 0;
        m_topY = 179;
        textScroll = 0;
        textLineCount = 0;
        m_gfxFrame = new byte[]{0, 0, 0, 0, 0, 0};
        m_notSelectTime = new boolean[6];
        playerCount = 3;
        dealX = 0;
        dealY = 0;
        dealStep = 0;
        dealIndex = 0;
        dealTimer = 0;
        dealRound = 0;
        dealing = false;
        dealt = false;
        bidding = false;
        playing = false;
        settling = false;
        settleTimer = 0;
        winnerIndex = 0;
        loserIndex = 0;
        showResult = false;
        resultShown = false;
        resultTimer = 0;
        resultSpeed = 2;
        resultX = 0;
        resultY = 0;
        animating = false;
        animFrame = 0;
        animCount = 0;
        frameSpan = 5;
        m_bonusWin = true;
        m_bonusStatus = true;
        blinkTimer = 0;
        blinkCount = 0;
        blinkPhase = 0;
        bulletActive = true;
        popupImage = null;
        popupLeftImage = null;
        popupRightImage = null;
        animX = 50;
        animY = 250;
        animDelay = 170;
        animLoops = 76;
        animIndex = 30;
        animSpeed = 76;
        handSorted = false;
        handScroll = 0;
        handCursor = 0;
        handTimer = 0;
        tableY = 80;
        barOffset = 10;
        tableOffset = 40;
        tableIndex = 0;
        showFirstPlayer = true;
        showSecondPlayer = true;
        showThirdPlayer = true;
        showTable = true;
        frameCount = 0;
        running = 1;
        frameDelay = 50L;
        loadStep = 0;
        loopCount = -1;
        soundLevel = 2;
        pointerX = 0;
        pointerY = 0;
        selectCounter = 0;
        touchX = 0;
        touchY = 0;
        dragStartY = smallFont.getHeight();
        smallFont.stringWidth("\u6e38");
        dataReader = new ConfigReader("/qy", "S700");
        totalFee = dataReader.getTotalFee();
        feePerMessage = dataReader.getFeePerMessage();
        introText = dataReader.getIntroText();
        helpText = dataReader.getHelpText();
        // Help text is wrapped to 230 pixels, breaking at '\n'. The charge hints below break at
        // '/' instead.
        helpLines = wrapLines(helpText, 230, smallFont, '\n');
        promptOnExit = dataReader.isChargeEnabled();
        credits = dataReader.getServiceCode();
        rightHeld = dataReader.isMenuOptionEnabled();
        introText = dataReader.getIntroText();
        introLines = wrapLines(introText, 230, smallFont, '\n');
        sessionId = dataReader.getGiftAmount();
        enabled = dataReader.isTrialVersion();
        hint0 = dataReader.getHint(0);
        hint1 = dataReader.getHint(1);
        hint2 = dataReader.getHint(2);
        hint3 = dataReader.getHint(3);
        // The message count is totalFee / feePerMessage, for example 600 / 200 gives 3. It is then
        // narrowed to a byte. feePerMessage must not be zero, or the constructor throws
        // ArithmeticException.
        menuSounds = new FighterButton("fighter_start", (byte) (totalFee / feePerMessage), (byte) 65, ConfigReader.wrapText(hint0, 230, smallFont, '/'));
        menuSounds.init();
        bgmPlayer = new FighterButton("fighter_openpeople", (byte) 1, (byte) 66, ConfigReader.wrapText(hint1, 230, smallFont, '/'));
        bgmPlayer.init();
        buyMoneyButton = new FighterButton("fighter_buyMoney", (byte) 1, (byte) 67, ConfigReader.wrapText(hint2, 230, smallFont, '/'));
        buyMoneyButton.init();
        fighterBuyButton = new FighterButton("fighter_buyMoney", (byte) 1, (byte) 67, ConfigReader.wrapText(hint3, 230, smallFont, '/'));
        fighterBuyButton.init();
        // The pak table is read here, before any readPackEntry call, because readPackEntry
        // searches packNames.
        loadLogoResources();
        // CardPile objects receive the canvas as a parameter. GameCanvas.instance is assigned only
        // after they are built, so their constructors cannot rely on it.
        players = new CardPile[3];
        for (int i = 0; i < 3; i++) {
            players[i] = new CardPile(this, i);
        }
        instance = this;
        setFullScreenMode(true);
        itemPool = new Scheduler();
        loadStep = 1;
        soundPlayer = new MidiPlayer("/tittle.mid");
        // Music and volume are applied only when volumeLevel is exactly 50. With the initial 0
        // neither happens here.
        if (audioState == 50) {
            setVolume(audioState);
            soundPlayer.play();
            System.out.println("\u6267\u884c\u4e86\u5427");
        }
        loopCount = 12;
        loadScene(12, true);
    }

    // Saves the record without the two opponents (free mode picks them for each level), then
    // seats them again
    private void saveWithoutSelection() {
        byte savedFirst = this.bossHp;
        byte savedSecond = this.bossShield;
        int firstValue = 0;
        int secondValue = 0;
        if (this.bossShield != -1 && this.bossHp != -1) {
            // Both values are read before the indices are cleared. After saving they are written
            // back to the same two opponents, so anything saving does to those values is undone.
            // If either index is -1, nothing is captured or restored.
            firstValue = items[this.bossShield].health;
            secondValue = items[this.bossHp].health;
        }
        this.bossHp = -1;
        this.bossShield = -1;
        saveRecord();
        this.bossHp = savedFirst;
        this.bossShield = savedSecond;
        // The indices were restored on the lines above, so this check sees the opponents as they
        // were before saving.
        if (this.bossShield != -1 && this.bossHp != -1) {
            items[this.bossShield].health = firstValue;
            items[this.bossHp].health = secondValue;
        }
    }

    private void loadRecord() {
        RecordStore store = null;
        try {
            // openRecordStore with false throws when the store does not exist. This lands in the
            // catch, which resets the game.
            if ((store = RecordStore.openRecordStore(recordName, false)) == null) {
                throw new Exception();
            }
            // Only exactly one record counts as a save. Zero, several, or a loadState failure all
            // fall through to resetGame.
            if (store.getNumRecords() != 1) {
                throw new Exception();
            }
            // RMS gives the first record added to a fresh store the id 1. If the single record has
            // another id, getRecord throws and the game is reset.
            loadState(store.getRecord(1));
            store.closeRecordStore();
            return;
        } catch (Exception e) {
            // The store is closed on the failure path as well, and a failure to close is ignored
            // so the reset still runs.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignored) {}
            resetGame();
            return;
        }
    }

    private void saveRecord() {
        RecordStore store = null;
        try {
            // The store is created if absent. Any count other than one adds a new record instead
            // of overwriting record 1.
            if ((store = RecordStore.openRecordStore(recordName, true)).getNumRecords() != 1) {
                byte[] data = saveState();
                store.addRecord(data, 0, data.length);
            } else {
                byte[] data = saveState();
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            return;
        } catch (Exception e) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
                return;
            } catch (Exception ignored) {
                return;
            }
        }
    }

	/**
	 * Reads back exactly what saveState writes, in the same order: four bytes (bossPhase, bossHp,
	 * bossShield, bossTimer), one score int, twelve kind bytes, then phase. Only one score is
	 * stored. items must already hold twelve entries.
	 */
	private void loadState(byte[] data) throws IOException {
		ByteArrayInputStream bytes = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bytes);
		bossPhase = in.readByte();
		bossHp = in.readByte();
		bossShield = in.readByte();
		bossTimer = in.readByte();
		// This -1 check must match the one in saveState, or the stored score lands on a different
		// item.
		if (bossPhase == -1) {
			items[0].health = in.readInt();
		} else {
			items[bossPhase].health = in.readInt();
		}
		for (int i = 0; i < 12; i++) {
			items[i].kind = in.readByte();
		}
		phase = in.readInt();
	}

	/**
	 * The record is 4 + 4 + 12 + 4 = 24 bytes. Any change to the fields or their order here needs
	 * the same change in loadState.
	 */
	private byte[] saveState() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out;
		(out = new DataOutputStream(bytes)).writeByte(bossPhase);
		out.writeByte(bossHp);
		out.writeByte(bossShield);
		out.writeByte(bossTimer);
		if (bossPhase == -1) {
			out.writeInt(items[0].health);
		} else {
			out.writeInt(items[bossPhase].health);
		}
		for (int i = 0; i < 12; i++) {
			out.writeByte(items[i].kind);
		}
		out.writeInt(phase);
		return bytes.toByteArray();
	}

	private void resetGame() {
		try {
			// deleteRecordStore throws when the store does not exist yet, so a failure here is
			// ignored and the fresh state is still saved.
			RecordStore.deleteRecordStore(recordName);
		} catch (Exception e) {
		}
		bossPhase = -1;
		bossHp = -1;
		bossShield = -1;
		bossTimer = 0;
		// bossPhase was just set to -1, so this always writes items[0].
		if (bossPhase == -1) {
			items[0].health = 80;
		} else {
			items[bossPhase].health = 80;
		}
		for (int i = 0; i < 12; i++) {
			items[i].kind = 1;
		}
		phase = -1;
		saveRecord();
	}

	// Score changes of the three seats; the active player wins or loses double.
	private void updateVelocity() {
		// moveCount, betIndex and actionIndex are the changes for seats 0, 1 and 2. With base =
		// mapWidth * multiplier * cardValue, the three changes always sum to zero. Example:
		// mapWidth 2, multiplier 1, cardValue 3 gives base 6. If currentIndex equals activeIndex
		// 0, seat 0 gets +12 and seats 1 and 2 get -6 each. Otherwise seat 0 gets -12 and the
		// others +6.
		if (currentIndex == activeIndex) {
			if (activeIndex == 0) {
				cardIndex = (mapWidth * players[activeIndex].multiplier * cardValue) << 1;
				betIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				actionIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
			} else if (activeIndex == 1) {
				cardIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				betIndex = (mapWidth * players[activeIndex].multiplier
						* cardValue) << 1;
				actionIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
			} else {
				cardIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				betIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				actionIndex = (mapWidth * players[activeIndex].multiplier
						* cardValue) << 1;
			}
		} else if (activeIndex == 0) {
			cardIndex = (-mapWidth * players[activeIndex].multiplier
					* cardValue) << 1;
			betIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
			actionIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
		} else if (activeIndex == 1) {
			cardIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
			betIndex = (-mapWidth * players[activeIndex].multiplier
					* cardValue) << 1;
			actionIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
		} else {
			cardIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
			betIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
			actionIndex = (-mapWidth * players[activeIndex].multiplier
					* cardValue) << 1;
		}
	}

	/**
	 * Returns the lowest of the twelve indices whose kind is nonzero and that is not one of the
	 * three seated indices, or -1 when none is left. Kind 0 marks an item taken out.
	 */
	private byte findFreeSlot() {
		for (byte slot = 0; slot < 12; slot++) {
			if (items[slot].kind != 0 && slot != bossPhase && slot != bossHp
					&& slot != bossShield) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Full restart: every item goes back to score 80 and kind 1, then it is saved. reset() below
	 * only returns to scene 0 and keeps all scores.
	 */
	private void restart() {
		bossTimer = 0;
		count = 0;
		loadScene(0, true);
		for (int i = 0; i < 12; i++) {
			items[i].health = 80;
			items[i].kind = 1;
		}
		saveRecord();
	}

	private void reset() {
		bossTimer = 0;
		count = 0;
		loadScene(0, true);
	}

	// Replaces opponents whose score fell below the limit.
	private void refillSlots() {
		// The three seat indices must all be valid here; -1 would throw. If seat bossPhase falls
		// below chipTotal, the run ends with reset().
		if (items[bossPhase].health < chipTotal) {
			reset();
			return;
		}
		if (items[bossHp].health < chipTotal) {
			if (items[bossShield].health < chipTotal) {
				// A replacement must exist before the seat's item is taken out. If none is left,
				// everything restarts.
				if (findFreeSlot() == -1) {
					restart();
					return;
				}
				// Setting kind 0 keeps the dropped item from being picked in later searches. This
				// search already skips it while bossHp still points at it.
				items[bossHp].kind = 0;
				bossHp = findFreeSlot();
				// This second search runs after bossHp has moved, so it skips the new bossHp and
				// yields a different item for bossShield.
				if (findFreeSlot() == -1) {
					restart();
					return;
				}
				items[bossShield].kind = 0;
				bossShield = findFreeSlot();
				resetGame2();
				return;
			}
			if (findFreeSlot() == -1) {
				restart();
				return;
			}
			items[bossHp].kind = 0;
			bossHp = findFreeSlot();
			resetGame2();
			return;
		}
		if (items[bossShield].health < chipTotal) {
			if (findFreeSlot() == -1) {
				restart();
				return;
			}
			items[bossShield].kind = 0;
			bossShield = findFreeSlot();
			resetGame2();
		}
	}

	private void updateState() {
		// Scores are taken before any seat changes, so the ranking below uses the round's values.
		int ownScore = items[bossPhase].health;
		int firstOpponentScore = items[bossHp].health;
		int secondOpponentScore = items[bossShield].health;
		// bossTimer counts rounds up to 15. Below 15, only seats under chipTotal are refilled. At
		// 15 the timer returns to 0 and the three scores are ranked.
		if (bossTimer < 15) {
			bossTimer++;
			if (items[bossShield].health >= chipTotal
					&& items[bossPhase].health >= chipTotal
					&& items[bossHp].health >= chipTotal) {
				resetGame2();
			} else {
				refillSlots();
			}
		} else {
			bossTimer = 0;
			if (items[bossShield].health >= chipTotal
					&& items[bossPhase].health >= chipTotal
					&& items[bossHp].health >= chipTotal) {
				// bossPhase strictly highest: both other seats are replaced.
				if (items[bossPhase].health > items[bossShield].health
						&& items[bossPhase].health > items[bossHp].health) {
					bossTimer = 0;
					if (findFreeSlot() == -1) {
						restart();
						return;
					}
					items[bossHp].kind = 0;
					bossHp = findFreeSlot();
					if (findFreeSlot() == -1) {
						restart();
						return;
					}
					items[bossShield].kind = 0;
					bossShield = findFreeSlot();
					resetGame2();
				} else if (ownScore < firstOpponentScore || ownScore < secondOpponentScore) {
					reset();
				} else if (ownScore == firstOpponentScore && ownScore == secondOpponentScore) {
					// On a full tie, the timer is set to 15 so the next call ranks again instead
					// of counting up.
					bossTimer = 15;
					resetGame2();
				} else if (ownScore == firstOpponentScore && ownScore > secondOpponentScore) {
					if (findFreeSlot() == -1) {
						restart();
						return;
					}
					items[bossShield].kind = 0;
					bossShield = findFreeSlot();
					resetGame2();
					bossTimer = 0;
				} else if (ownScore == secondOpponentScore && ownScore > firstOpponentScore) {
					if (findFreeSlot() == -1) {
						restart();
						return;
					}
					items[bossHp].kind = 0;
					bossHp = findFreeSlot();
					resetGame2();
					bossTimer = 0;
				}
			} else {
				refillSlots();
			}
		}
	}

	// Works out the outcome updateState would reach, without changing the seats.
	private void computeDecision() {
		// Decision codes follow updateState: 0 reset, 1 bossHp refilled, 2 bossShield refilled, 3
		// restart for lack of free items, 4 replacements found, 5 full tie. Below 15 with all
		// scores at or above chipTotal, decision keeps its previous value. bossTimer is not
		// advanced here, so the prediction matches only when made before updateState increments
		// it.
		int ownScore = items[bossPhase].health;
		int firstOpponentScore = items[bossHp].health;
		int secondOpponentScore = items[bossShield].health;
		if (bossTimer < 15) {
			if (items[bossShield].health < chipTotal
					|| items[bossPhase].health < chipTotal
					|| items[bossHp].health < chipTotal) {
				if (items[bossPhase].health < chipTotal) {
					decision = 0;
				} else if (items[bossHp].health < chipTotal) {
					decision = 1;
				} else {
					decision = 2;
				}
			}
		} else if (items[bossShield].health >= chipTotal
				&& items[bossPhase].health >= chipTotal
				&& items[bossHp].health >= chipTotal) {
			if (items[bossPhase].health > items[bossShield].health
					&& items[bossPhase].health > items[bossHp].health) {
				if (findFreeSlot() == -1) {
					decision = 3;
					return;
				}
				// The first replacement is simulated by taking out bossHp's item and moving the
				// seat, so the second search skips it as in updateState. Both are then restored,
				// the kind as 1.
				byte savedSeat = this.bossHp;
				items[this.bossHp].kind = 0;
				this.bossHp = findFreeSlot();
				if (findFreeSlot() == -1) {
					decision = 3;
				} else {
					decision = 4;
				}
				this.bossHp = savedSeat;
				items[this.bossHp].kind = 1;
			} else if (ownScore < firstOpponentScore || ownScore < secondOpponentScore) {
				decision = 0;
			} else if (ownScore == firstOpponentScore && ownScore == secondOpponentScore) {
				decision = 5;
			} else if (ownScore == firstOpponentScore && ownScore > secondOpponentScore) {
				if (findFreeSlot() == -1) {
					decision = 3;
					return;
				}
				decision = 4;
			} else if (ownScore == secondOpponentScore && ownScore > firstOpponentScore) {
				if (findFreeSlot() == -1) {
					decision = 3;
					return;
				}
				decision = 4;
			}
		} else {
			if (items[bossPhase].health < chipTotal) {
				decision = 0;
			} else if (items[bossHp].health < chipTotal) {
				decision = 1;
			} else {
				decision = 2;
			}
		}
	}

	/**
	 * An already loaded image is returned unchanged. Otherwise "/" + name + ".png" is loaded from
	 * resources, e.g. name "card" gives "/card.png". Any failure yields null.
	 */
	private static Image loadImage(Image image, String name) {
		if (image != null) {
			return image;
		}
		try {
			return Image.createImage(new StringBuffer().append("/").append(name)
					.append(".png").toString());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A scene switch is spread over one call per tick, counted by loopCount. Typically tick 1
	 * stops music and releases the old scene, tick 2 creates the next MidiPlayer, tick 3 enters
	 * the scene, and tick 21 sets nextScene, resets loopCount and plays if audioState is nonzero.
	 * play() at tick 21 relies on the player made at tick 2.
	 */
	private void updateScreen() {
		errorCode++;
		if (errorCode == 21) {
			frames = null;
		}
		l1: switch (dealerLevel) {
		case 2:
			if (!cashShown) {
				if (errorCode == 21 && audioState != 0) {
					soundPlayer.play();
				}
				switch (errorCode) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(2);
					bossHp = -1;
					bossShield = -1;
					loadRecord();
					phase = 6;
					// bossHp must be assigned before the second search so that bossShield gets a
					// different item.
					if (bossHp == -1) {
						bossHp = findFreeSlot();
						bossShield = findFreeSlot();
					}
					// At timer 0 a new cycle starts, and both opponents take seat bossPhase'path
					// score.
					if (bossTimer == 0) {
						items[bossShield].health = items[bossPhase].health;
						items[bossHp].health = items[bossPhase].health;
					}
					mapWidth = baseSpeed;
					break;
				case 2:
					int track = CardRules.random(0, 2);
					// Builds a name such as "/ziyou1.mid" from the random number.
					String path = new StringBuffer().append("/ziyou").append(track)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(path);
					break;
				default:
					break;
				}
				loadScene(3, false);
				return;
			}
			if (dealDone) {
				if (errorCode == 21) {
					if (audioState != 0) {
						soundPlayer.play();
					}
					dealDone = false;
				}
				loadScene(3, false);
				switch (errorCode) {
				case 1:
					releaseScene(2);
					if (soundPlayer != null) {
						soundPlayer.stop();
						break l1;
					}
					break;
				case 2:
					int track = CardRules.random(0, 2);
					String path = new StringBuffer().append("/ziyou").append(track)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(path);
					break;
				default:
					break;
				}
				return;
			}
			if (bossPhase != -1) {
				switch (errorCode) {
				case 1:
					releaseScene(2);
					resetBoard();
					break;
				case 3:
					loadScene(89, false);
					break;
				case 21:
					attackType = 1;
					loopCount = 89;
					break;
				default:
					break;
				}
			} else {
				switch (errorCode) {
				case 1:
					releaseScene(2);
					break;
				case 3:
					loadScene(88, false);
					break;
				case 21:
					loopCount = 88;
					break;
				default:
					break;
				}
			}
			if (errorCode == 1) {
				if (soundPlayer != null) {
					soundPlayer.stop();
					return;
				}
			} else {
				if (errorCode == 2) {
					soundPlayer = new MidiPlayer("/choose.mid");
					return;
				}
				if (errorCode == 21) {
					errorCode = 0;
					if (audioState != 0) {
						soundPlayer.play();
						return;
					}
				}
			}
			break;
		case 3:
			if (titleShown) {
				switch (errorCode) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
						break l1;
					}
					break;
				case 2:
					soundPlayer = new MidiPlayer("/tittle.mid");
					break l1;
				case 3:
					loadScene(89, false);
					break l1;
				case 21:
					attackType = 0;
					errorCode = 0;
					loopCount = 89;
					titleShown = false;
					if (audioState != 0) {
						soundPlayer.play();
					}
					break;
				default:
					break;
				}
				return;
			}
			switch (errorCode) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				soundPlayer = new MidiPlayer("/tittle.mid");
				break l1;
			case 2:
				break l1;
			case 3:
				loadScene(2, false);
				break l1;
			case 21:
				errorCode = 0;
				loopCount = 2;
				currentLevel = 1;
				if (audioState != 0) {
					soundPlayer.play();
				}
				break;
			default:
				break;
			}
			return;
		case 7:
			switch (errorCode) {
			case 1:
				return;
			case 2:
				releaseScene(7);
				return;
			case 3:
				loadScene(2, false);
				return;
			case 21:
				errorCode = 0;
				loopCount = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			break;
		case 51:
		case 52:
			loadScene(3, false);
			switch (errorCode) {
			case 1:
				releaseScene(50);
				break;
			default:
				break;
			}
			return;
		case 55:
		case 90:
			switch (errorCode) {
			case 1:
				releaseScene(90);
				break l1;
			case 5:
				// items is created only once, here before loadRecord. Other methods index it
				// without null checks.
				if (items == null) {
					items = new CardData[12];
					for (int i = 0; i < 12; i++) {
						items[i] = new CardData(i, true);
					}
				}
				loadRecord();
				break l1;
			case 13:
				loadScene(2, false);
				break l1;
			case 21:
				errorCode = 0;
				loopCount = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			return;
		case 88:
			if (confirmOn) {
				switch (errorCode) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(88);
					break l1;
				case 2:
					soundPlayer = new MidiPlayer("/tittle.mid");
					loadScene(2, false);
					break l1;
				case 21:
					errorCode = 0;
					loopCount = 2;
					confirmOn = false;
					currentLevel = 1;
					if (audioState != 0) {
						soundPlayer.play();
					}
					break;
				default:
					break;
				}
				return;
			}
			switch (errorCode) {
			case 1:
				releaseScene(88);
				break l1;
			case 2:
				loadScene(89, false);
				break l1;
			case 21:
				attackType = 1;
				errorCode = 0;
				loopCount = 89;
				break;
			default:
				break;
			}
			return;
		case 89:
			if (!introDone2) {
				if (errorCode == 21 && audioState != 0) {
					soundPlayer.play();
				}
				loadScene(3, false);
				switch (errorCode) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(89);
					break l1;
				case 2:
					int track = CardRules.random(0, 2);
					String path = new StringBuffer().append("/ziyou").append(track)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(path);
					break;
				default:
					break;
				}
				return;
			}
			switch (errorCode) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				releaseScene(89);
				break l1;
			case 2:
				soundPlayer = new MidiPlayer("/tittle.mid");
				loadScene(2, false);
				break l1;
			case 21:
				errorCode = 0;
				loopCount = 2;
				introDone2 = false;
				currentLevel = 1;
				if (audioState != 0) {
					soundPlayer.play();
				}
				break;
			default:
				break;
			}
			return;
		default:
			break;
		}
	}

	// Lets the current computer player play, then passes the turn on.
	private void updateShape() {
		// lastKey is the seat to move, and seat 0 is skipped here. bidValue 11 skips the whole
		// method, and 13 skips the hand-off at the end.
		if (bidValue != 11) {
			if (lastKey != 0) {
				moveCount = CardRules.random(0, 4);
				// hoverIndex equal to lastKey means this seat made the last play, so it leads
				// freely; otherwise it must answer board or pass.
				if (hoverIndex == lastKey) {
					Board lead = GameData.findLeadPlay(players[lastKey]);
					GameData.applyPlay(lead, players[lastKey]);
					// Plays of type 5 or higher double cardValue, e.g. 3 becomes 6.
					if (lead.type >= 5) {
						cardValue <<= 1;
					}
					this.board = lead;
					hoverIndex = lastKey;
					// cameraMode follows type, cardCount and subType, and no match leaves it
					// unchanged. Type 5 with four cards and type 6 with two cards also clear the
					// three counters and set bonusReady.
					if (lead.type == 1 && lead.size == 1) {
						cameraMode = 13;
					} else if (lead.type == 1) {
						cameraMode = 7;
					} else if (lead.type == 2 && lead.size == 2) {
						cameraMode = 10;
					} else if (lead.type == 2 && lead.size > 2) {
						cameraMode = 11;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 0) {
						cameraMode = 3;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 1) {
						cameraMode = 4;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 2) {
						cameraMode = 5;
					} else if (lead.type == 3 && lead.size == 6
							&& (lead.kicker == 0 || lead.kicker == 1)) {
						cameraMode = 8;
					} else if (lead.type == 3 && lead.size == 6 && lead.kicker == 2) {
						cameraMode = 9;
					} else if (lead.type == 5 && lead.size == 4) {
						countA = 0;
						bonusPoints = 0;
						countC = 0;
						bonusReady = true;
						cameraMode = 2;
					} else if (lead.type == 4 && lead.size == 4 && lead.kicker == 1) {
						cameraMode = 6;
					} else if (lead.type == 6 && lead.size == 2) {
						countA = 0;
						bonusPoints = 0;
						countC = 0;
						bonusReady = true;
						cameraMode = 12;
					}
				} else {
					Branch response;
					if ((response = GameData.findResponse(
							this.board, players[lastKey], hoverIndex)) != null) {
						GameData.applyPlay(response.board,
								players[lastKey]);
						if (response.board.type >= 5) {
							cardValue <<= 1;
						}
						this.board = response.board;
						hoverIndex = lastKey;
						if (board.type == 1 && board.size == 1) {
							cameraMode = 13;
						} else if (board.type == 1) {
							cameraMode = 7;
						} else if (board.type == 2 && board.size == 2) {
							cameraMode = 10;
						} else if (board.type == 2 && board.size > 2) {
							cameraMode = 11;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 0) {
							cameraMode = 3;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 1) {
							cameraMode = 4;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 2) {
							cameraMode = 5;
						} else if (board.type == 3 && board.size == 6
								&& (board.kicker == 0 || board.kicker == 1)) {
							cameraMode = 8;
						} else if (board.type == 3 && board.size == 6
								&& board.kicker == 2) {
							cameraMode = 9;
						} else if (board.type == 5 && board.size == 4) {
							countA = 0;
							bonusPoints = 0;
							countC = 0;
							bonusReady = true;
							cameraMode = 2;
						} else if (board.type == 4 && board.size == 4
								&& board.kicker == 1) {
							cameraMode = 6;
						} else if (board.type == 6 && board.size == 2) {
							countA = 0;
							bonusPoints = 0;
							countC = 0;
							bonusReady = true;
							cameraMode = 12;
						}
					} else {
						// No answer was found, so the seat passes and its selection and hints are
						// cleared.
						players[lastKey].played.removeAllElements();
						players[lastKey].playedFaces.removeAllElements();
					}
				}
			}
			if (bidValue != 13) {
				// lastKey above 2 wraps to 0. bidValue is then set per seat: 3 for seat 1, 4 for
				// seat 2, 1 for seat 0.
				if (lastKey > 2) {
					lastKey = 0;
				}
				if (lastKey == 1) {
					bidValue = 3;
					return;
				}
				if (lastKey == 2) {
					bidValue = 4;
					return;
				}
				if (lastKey == 0) {
					bidValue = 1;
				}
			}
		}
	}

   public final void run() {
      while (this.running != 0) {
         // States are tested in this order within one pass, so a state set by a later block, such
         // as 152 from 189, is handled on the next pass. While confirmPending is set, none of
         // these states read keys.
         if (this.loopCount == 150 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               // The cover image is loaded once and kept for later returns.
               if (this.coverImage == null) {
                  this.coverImage = loadImage2("/cover.png");
               }

               this.loopCount = 2;
               // stateReady is cleared so the next state sets itself up again. clearKeys keeps
               // this press from being read again on the next pass.
               this.stateReady = false;
               this.clearKeyStates();
            }

            if (keyStates[15] > 0) {
               // If the platform request fails, the error is ignored and the app exits either way.
               try {
                  ((MIDlet)SK_MIDlet.instance).platformRequest(this.credits);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.loopCount == 152 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               this.running = 0;
            }

            if (keyStates[15] > 0) {
               try {
                  ((MIDlet)SK_MIDlet.instance).platformRequest(this.credits);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.loopCount == 189 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               if (this.coverImage == null) {
                  this.coverImage = loadImage2("/cover.png");
               }

               this.loopCount = 2;
               this.stateReady = false;
               this.clearKeyStates();
            }

            if (keyStates[15] > 0) {
               if (this.promptOnExit) {
                  this.loopCount = 152;
                  this.exitTimer = 0;
               } else {
                  this.running = 0;
               }
            }

            // On this screen, keys are dropped every pass, even when no key matched.
            this.clearKeyStates();
         }

         // A confirmed prompt was shown as 69 on the last pass; its button now sends, and 70 or 71
         // tells how it went.
         if (this.loopCount == 69 && this.confirmPending) {
            FighterButton button = choiceState == 65 ? this.menuSounds : choiceState == 66 ? this.bgmPlayer
                  : choiceState == 67 ? this.buyMoneyButton : this.fighterBuyButton;
            this.loopCount = button.send(this.dataReader.getMessageNumber()) ? 70 : 71;
            this.confirmPending = false;
         }

         if (this.loopCount == 65 && !this.confirmPending) {
            // These screens act only when a key's state is exactly 1, not on any positive value.
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.loopCount = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.count = 0;
               this.loopCount = 3;
               this.loadScene(0, true);
            } else if (keyStates[0] == 1) {
               // scrollY moves in steps of 20 and stays between 0 and -200, which is ten steps in
               // all.
               if (this.cursorRow < 0) {
                  this.cursorRow += 20;
               }
            } else if (keyStates[1] == 1 && this.cursorRow > -200) {
               this.cursorRow += -20;
            }
         }

         if (this.loopCount == 69 && !this.confirmPending) {
            // Scrolling is not in the same else-chain as keys 15 and 16 here, so a scroll and a
            // soft key can both act in one pass.
            if (keyStates[0] == 1) {
               if (this.cursorRow < 0) {
                  this.cursorRow += 20;
               }
            } else if (keyStates[1] == 1 && this.cursorRow > -200) {
               this.cursorRow += -20;
            }

            // the soft keys act as in the state this screen was opened from
            switch(choiceState) {
            case 65:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.count = 0;
                  this.loopCount = 3;
                  this.loadScene(0, true);
               }
               break;
            case 66:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.loopCount = 88;
               }
               break;
            case 67:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.confirmAction();
               }
               break;
            case 68:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.count = 0;
                  this.loopCount = 3;
                  this.loadScene(0, true);
               }
            }
         }

         if (this.loopCount == 66 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.loopCount = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.loopCount = 88;
            } else if (keyStates[0] == 1) {
               if (this.cursorRow < 0) {
                  this.cursorRow += 20;
               }
            } else if (keyStates[1] == 1 && this.cursorRow > -200) {
               this.cursorRow += -20;
            }
         }

         if (this.loopCount == 67 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.loopCount = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.confirmAction();
            } else if (keyStates[0] == 1) {
               if (this.cursorRow < 0) {
                  this.cursorRow += 20;
               }
            } else if (keyStates[1] == 1 && this.cursorRow > -200) {
               this.cursorRow += -20;
            }
         }

         if (this.loopCount == 68 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.loopCount = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.count = 0;
               this.loopCount = 3;
               this.loadScene(0, true);
            } else if (keyStates[0] == 1) {
               if (this.cursorRow < 0) {
                  this.cursorRow += 20;
               }
            } else if (keyStates[1] == 1 && this.cursorRow > -200) {
               this.cursorRow += -20;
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
      if (this.soundPlayer != null) {
         this.soundPlayer.stop();
      }

      SK_MIDlet.exit();
   }

   private void setHelpPage(int helpPage) {
      this.helpPage = helpPage;
   }

   // splits text into lines that fit maxWidth, breaking at '\n' as well
   static String[] wrapLines(String text, int maxWidth, Font font, char separator) {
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
      for(int index = 0; index < this.cardRanks.length; ++index) {
         if (index == this.bossPhase) {
            this.cardRanks[index] = this.cardRanks[this.cardRanks.length - 1];
            this.cardRanks[this.cardRanks.length - 1] = -1;
            break;
         }
      }

   }

   private void pickPair() {
      // Levels 0 to 2 take the fixed pair at indexes 2*level and 2*level+1, so level 2 reads 4 and
      // 5.
      if (this.phase < 3) {
         this.bossHp = this.cardRanks[this.phase << 1];
         this.bossShield = this.cardRanks[(this.phase << 1) + 1];
      } else {
         int pick;
         switch(this.phase) {
         case 3:
            pick = CardRules.random(6, 8);
            this.bossHp = this.cardRanks[pick];
            pick = pick + 1;
            // When the first index is 8, the second wraps back to 7, so it never goes past 8.
            // Levels 4 and 5 wrap to 8 in the same way. Levels above 5 leave both picks unchanged.
            if (pick == 9) {
               pick = 7;
            }

            this.bossShield = this.cardRanks[pick];
            break;
         case 4:
            pick = CardRules.random(7, 9);
            this.bossHp = this.cardRanks[pick];
            pick = pick + 1;
            if (pick == 10) {
               pick = 8;
            }

            this.bossShield = this.cardRanks[pick];
            break;
         case 5:
            pick = CardRules.random(8, 10);
            this.bossHp = this.cardRanks[pick];
            pick = pick + 1;
            if (pick == 11) {
               pick = 8;
            }

            this.bossShield = this.cardRanks[pick];
         }
      }

   }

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
                                loadScene(0, true);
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
                                loadScene(0, true);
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
                            loadScene(0, true);
                            break;
                        case 2:
                            if (phase != -1 && bossPhase != -1) {
                                if (!cashShown && items[bossPhase].health >= chipTotal) {
                                    cashShown = false;
                                    phase = 6;
                                    loadScene(0, true);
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
                                loadScene(0, true);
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
                            helpLines2 = wrapLines("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002",
                                    235, smallFont, '\n');
                            scrollOffset3 = 26;
                            setHelpPage(2);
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
                                loadScene(0, true);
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
                    loadScene(7, false);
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
                        // becomes 1. With an empty hand it stays 0. Key 1 (isBusy) leaves it past
                        // the last card, which passes below.
                        players[0].cursor = players[0].cursor <= 0 ? players[0].cards.size() : players[0].cursor;
                        players[0].cursor = players[0].cursor > players[0].cards.size() && !isBusy ? 1 : players[0].cursor;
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
                                Vector selectedCards = new Vector();
                                for (int i = players[0].selected.size() - 1; i >= 0; i--) {
                                    int index = CardRules.intAt(players[0].selected, i);
                                    selectedCards.addElement(players[0].cards.elementAt(index));
                                }
                                if (selectedCards.size() > 0) {
                                    Board hand;
                                    // A null result means the selection is not a valid
                                    // combination. State 18 shows that for cursorX frames and then
                                    // returns to state 1.
                                    if ((hand = CardRules.analyze(selectedCards)) == null) {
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
                                                    settleScores();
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
                            updateVelocity();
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
                                loadScene(68, true);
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
                                loadScene(65, true);
                                return;
                            }
                            if (frameCounter > 0) {
                                menuItems = menuSounds.lines;
                                loadScene(65, true);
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
                                    updateVelocity();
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
                                    updateVelocity();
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
                        updateMenuSelection();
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
                                            loadScene(0, true);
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
                                    loadScene(0, true);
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
                                    loadScene(0, true);
                                    return;
                                }
                                resetGame2();
                                return;
                            }
                            titleShown = true;
                            loadScene(0, true);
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
                                    battleResult = (byte) cameraX;
                                    break;
                                case 1:
                                    battleResult = (byte) cameraY;
                                    break;
                                case 2:
                                    battleResult = (byte) cameraZoom;
                                    break;
                                default:
                                    break;
                            }
                            // The purchase only goes through if at least 20 health is left
                            // afterwards. Otherwise animLoop is set and the choice stays open.
                            if (items[bossPhase].health - cardDeck[battleResult].rank >= 20) {
                                items[bossPhase].health -= cardDeck[battleResult].rank;
                                saveWithoutSelection();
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
                loadScene(0, true);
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
                    loadScene(0, true);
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
                            loadScene(66, true);
                            return;
                        }
                        animTick2 = 0;
                        bossPhase = attackType;
                        attackType = 0;
                        saveWithoutSelection();
                        resetBattle();
                        loadScene(0, true);
                        return;
                    }
                    if (keyStates[16] == 1) {
                        clearKeyStates();
                        confirmOn = true;
                        loadScene(0, true);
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
                            saveWithoutSelection();
                            items[bossHp].health = levelRewards[phase];
                            items[bossShield].health = levelRewards[phase];
                            expGained = 0;
                            expNeeded = 0;
                            m_bonusWin = true;
                            m_bonusStatus = true;
                            bulletSpeed = 0;
                            bulletDamage = 0;
                            rollPos1 = 0;
                            rollPos2 = 0;
                            introDone2 = false;
                            loadScene(0, true);
                        } else {
                            foldDone = true;
                        }
                        return;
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
                    loadScene(0, true);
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
                    reloadMenuImages();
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
                        reloadMenuImages();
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

	// 结算得分：activeIndex 的一方得失加倍，其余两家相反
	private void settleScores() {
		// When the active player wins, they collect double the stake and the other two each lose
		// one stake; otherwise the signs flip. For example, multiple 2 and baseScore 10 give
		// +40/−20/−20 on a win and −40/+20/+20 on a loss, so the three changes always sum to zero.
		if (activeIndex == currentIndex) {
			for (int i = 0; i < 3; i++) {
				players[i].scoreChange = multiple * baseSpeed;
				if (i == activeIndex) {
					players[i].scoreChange <<= 1;
				} else {
					players[i].scoreChange = 0L - players[i].scoreChange;
				}
			}
			return;
		}
		for (int i = 0; i < 3; i++) {
			players[i].scoreChange = multiple * baseSpeed;
			if (i == activeIndex) {
				players[i].scoreChange = 0L - 2L * players[i].scoreChange;
			}
		}
	}

	/**
	 * Draws a column of 6 − level copies stacked one pixel apart, plus one more copy that cycles
	 * between below, right and left on successive frames. At level 6 or above the column is empty.
	 */
	private void drawPointer(Graphics g, int level) {
		int count = 6 - level;
		int startX = (240 - cardBack2Image.getWidth()) / 2;
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < count; i++) {
			g.drawImage(cardBack2Image, startX, 230 - i, Graphics.TOP | Graphics.LEFT);
		}
		int bottomY = 235 + cardBack2Image.getHeight();
		int rightX = startX + cardBack2Image.getWidth() + 12;
		// The top of the stacked column, because the last copy is drawn at 230 − (count − 1).
		int sideY = 230 - (count - 1);
		int leftX = startX - cardBack2Image.getWidth() - 12;
		switch (m_blinkTick % 3) {
		case 0:
			g.drawImage(cardBack2Image, startX, bottomY, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawImage(cardBack2Image, rightX, sideY, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawImage(cardBack2Image, leftX, sideY, Graphics.TOP | Graphics.LEFT);
			break;
		default:
			break;
		}
		m_blinkTick++;
		// Wraps the counter so it stays small; the three-way cycle only skips a step at the wrap.
		if (m_blinkTick > 1000) {
			m_blinkTick = 0;
		}
	}

	private void reloadMenuImages() {
		if (m_scoreViewSprite == null) {
			m_scoreViewSprite = loadImage2("/cover.png");
		}
		m_choiceBut = new Image[6];
		for (int index = 0; index < m_choiceBut.length; ++index) {
			if (m_choiceBut[index] == null) {
				m_choiceBut[index] = loadImage2("/tx" + index + ".png");
			}
		}
		if (m_stickImage == null) {
			m_stickImage = loadImage2("/sword.png");
		}
		if (m_mainMenu == null) {
			m_mainMenu = loadImage2("/menuback.png");
		}
		loadPhase = 2;
	}

	//分步加载资源
	private void loadStage(int stage){
		if(stage == 0){
			switch(++errorCode){
				case 1:
					((Object[]) null)[0] = loadImage2("/net.png");
					((Object[]) null)[1] = loadImage2("/sp.png");
					m_scoreViewSprite  = loadImage2("/cover.png");
					m_choiceBut = new Image[6];
					for (int index = 0; index
					     < m_choiceBut.length; ++index) {
					  m_choiceBut[index] = loadImage2("/tx"+index
					       +".png");
					}
					m_stickImage = loadImage2("/sword.png");
					m_mainMenu = loadImage2("/menuback.png");
					loadPhase = 1;
				return;
				
				case 2:
					cursorImage = loadImage2("/cursor.png");
					optionImage = loadImage2("/option.png");
				return;
					
  				case 21:
  					loadPhase = 2;
  					errorCode = 0;
  					clearKeyStates();
  				break;
			}
		}
		
		else if(stage == 1){
			//清空资源
			m_scoreViewSprite = null;
			for (int index = 0; index < m_choiceBut.length; ++index) {
				if (m_choiceBut[index] != null) {
				  m_choiceBut[index] = null;
				}
			}
			if (m_stickImage != null) {
			  m_stickImage = null;
			}
			if (m_mainMenu != null) {
			  m_mainMenu = null;
			}
			
			// Picks background "/b<n>.png" from itemPool.values[6]; a value of 0 also yields
			// "/b0.png".
			if (itemPool.values[6] != 0) {
				background = loadImage2("/b" +
				       itemPool.values[6] +".png");
			} else {
				background = loadImage2("/b"+"0"+".png");
			}
		}
		
		else if(stage == 2){
			background = loadImage2("/selback.png");
			m_choiceBut = new Image[2];
			for (int index = 0; index < m_choiceBut.length; ++index) {
			  m_choiceBut[index] =loadImage2("/tx"+(index+6)+".png");
			}
			m_stickImage = loadImage2("/sword.png");
			m_mainMenu= loadImage2("/menuback.png");
			
			cardFace = new Image[6];
			for (int index = 0; index < cardFace.length; ++index) {
			  cardFace[index] = loadImage2("/h"+index+".png");
			}
		}
		
		else if(stage == 3){
			switch (++errorCode) {
				case 1:
					m_mainMenu = null;
					m_stickImage = null;
					cardFace = null;
					m_choiceBut = null;
					background = null;
				break;
				case 2:
					bannerImage2 = loadImage2("/dizhu.png");
					jfImage = loadImage2("/jf.png");
					loadImage2("/jf2.png");
					cardImage = loadImage2("/card.png");
					vcardImage = loadImage2("/vcard.png");
					mkImage = loadImage2("/mk.png");
					numImage = loadImage2("/Num.png");
					loadImage2("/mingzikuang.png");
				break;
				case 3:
					// Only the three heroes at the table get their portrait and face loaded; every
					// other slot stays null.
					playerImages = new Image[6];
					cardFace = new Image[6];
					for (int index = 0; index < 6; ++index) {
						if(index == bossPhase || index == bossHp || index == bossShield){
							playerImages[index] = loadImage2("/player_"+index+".png");
							cardFace[index] = loadImage2("/h"+index+".png");
						}
					}
					background = loadImage2("/b"+bossPhase+".png");
				break;
				case 4:
					loadImage2("/m.png");
					loadImage2("/daojucmd.png");
					loadImage2("/daojucmd1.png");
					cardBack = loadImage2("/lst.png");
					loadImage2("/up.png");
					loadImage2("/down.png");
					loadImage2("/giveup.png");
				break;
				case 5:
					bzStrs = new Image[4];
					for (int index = 0; index < bzStrs.length; ++index) {
					  bzStrs[index] = loadImage2("/bz" + index +".png");
					}
				break;
				case 21:
					m_swordState = 0;
					m_swordStep = 0;
					m_keyPressed = false;
					isTurnEnded = false;
					m_HelpArrow = false;

					// Case 21 reads userImage[playerHero], so it relies on case 3 having loaded
					// that slot.
					playerImages[bossPhase].getWidth();
					playerImages[bossPhase].getHeight();
					resetGame2();
					errorCode = 0;
				break;
			}
		}
	}
	
	// 竖条擦除转场，返回 false 表示结束
	private boolean drawWipe(Graphics g, boolean opening) {
		// Draws 14 vertical strips 20 px apart that sweep right as moveStep rises. For the opening
		// wipe the strips widen (0, 2, 4 … px), otherwise they narrow (18, 16 … px). Returns true
		// while the wipe runs and false on the 15th call, when moveStep goes back to 0.
		int spacing = 20;
		g.setColor(0, 255, 0);
		
		for (m_byCount = 0; m_byCount < 14; ++m_byCount) {
			if (opening) {
			  // x = (moveStep + i) * 20 − 160, so on the first frame strip 0 starts at −160, off
			  // screen to the left.
			  g.fillRect((moveStep+m_byCount)*spacing-160,
			     0, (m_byCount << 1), 320);
			} else {
			  g.fillRect((moveStep+m_byCount)*spacing-160,
			     0, 18-(m_byCount<<1), 320);
			}
		}
		if (opening) {
			g.fillRect((moveStep+m_byCount)*spacing-160,
			           0, 290,
			           320);
		} else {
			g.fillRect(-160, 0, (moveStep)*spacing, 320);
		}
		++moveStep;
		if (moveStep > 14) {
			moveStep = 0;
			if (!opening) {
			  // The final frame of the closing wipe fills the whole screen, so the wipe ends fully
			  // covered.
			  g.fillRect(0, 0, 240, 320);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 画英雄榜
	 */
	private void drawRanking(Graphics g){
		g.setColor(0, 255,0);
		g.fillRect(0,0,240, 320);
		int anchor = 20;
		m_swordStep++;
		
		g.setColor(0, 255, 0);
		g.drawImage(background, 0, 0, anchor);
		g.drawString("\u82f1\u96c4\u699c", 120, 2, Graphics.HCENTER | Graphics.TOP);
		for(int i=0; i<3; i++)
		  for(int j=0; j<5; j++){
		    // rect[i][j] indexes letters, so each entry must be in 0..25. Each of the five rows
		    // shows three initials.
		    g.drawString("" + letters[rect[i][j]], 60+12*i,
	          30+18*j, Graphics.TOP | Graphics.LEFT);
		    g.drawString("" + scores2[j], 106,
	          30+18*j, Graphics.TOP | Graphics.LEFT);
		}
		
		g.drawString("\u8fd4\u56de", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawString("\u7edf\u5e05", 2, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString("\u5c06\u519b", 2, 48, Graphics.TOP | Graphics.LEFT);
		g.drawString("\u592a\u5c09", 2, 66, Graphics.TOP | Graphics.LEFT);
		g.drawString("\u90fd\u7763", 2, 84, Graphics.TOP | Graphics.LEFT);
		g.drawString("\u5217\u5175", 2, 102, Graphics.TOP | Graphics.LEFT);
	}
	/**
	 * 文字描边 ( outlined text )
	 */
	private static void drawOutlinedText(Graphics g, String text, int x,
				   int y, int outlineColor, int textColor,
				   int anchor) {
		// The four one-pixel offsets in the outline colour must be drawn before the text colour so
		// the text stays on top.
		g.setColor(outlineColor);
		g.drawString(text, x+1, y, anchor);
		g.drawString(text, x-1, y, anchor);
		g.drawString(text, x, y+1, anchor);
		g.drawString(text, x, y-1, anchor);
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}
	
	
	/**
	 * 选人界面
	 */
	private void drawTable(Graphics g) {
		// 滚动的平铺背景
		for (int j = 0; j < 7; ++j) {
		       for (int i = 0; i < 9; ++i) {
		          // The grid starts one tile (43 px) up and left of the screen and shifts
		          // diagonally by moveTick. 7×43 covers 240+43 and 9×43 covers 320+43, so no gap
		          // shows before moveTick wraps at 43.
		          g.drawImage(bagImage, -43+j*43+moveTick,
				       -43+i*43+moveTick,
				       Graphics.TOP | Graphics.LEFT);
		       }
		}

		++moveTick;
		if (moveTick == 43) {
			moveTick = 0;
		}
		g.drawImage(arrowImage2, 120, 10, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, 240, 160);
		g.drawImage(playerImages[attackType], 120, 5, Graphics.TOP |
		     Graphics.HCENTER);
		g.setClip(0, 0, 240, 320);
		if (!bgmPlayer.isDone() && !enabled
		     && attackType > 1) {
			g.drawImage(glowImage, 45, 40, Graphics.TOP |
			     Graphics.HCENTER);
		}

		g.drawImage(cardPanel, 120, (320-cardPanel.getHeight())/2,
		     Graphics.TOP | Graphics.HCENTER);
		int charH = nameImage.getHeight();
		// m_nameHeight holds 12 name rows stacked vertically. The clip shows one row at y 143, and
		// the image is shifted up by charH × row to bring the chosen row into it.
		charH = charH/12;
		g.setClip(99, 143, 240, charH);
		// 名字条中对应的行
		int row = 0;
		switch(attackType) {
		case 0:
			row = 6;
			break;
		case 1:
			row = 2;
			break;
		case 2:
			row = 8;
			break;
		case 3:
			row = 3;
			break;
		case 4:
			row = 9;
			break;
		case 5:
			row = 1;
			break;
		case 6:
			row = 10;
			break;
		case 7:
			row = 11;
			break;
		case 8:
			row = 7;
			break;
		case 9:
			row = 4;
			break;
		case 10:
			row = 5;
			break;
		case 11:
			row = 0;
			break;
		}
		g.drawImage(nameImage, 99, 143-charH*row,
		     Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 240, 320);
		animTick2++;
		int shake = 2;
		// Shake offset is 1 px for ticks 0–3 and 2 px for ticks 4–7; tick 8 resets the counter.
		if (animTick2 < 4) {
			shake = 1;
		} else if (animTick2 < 8) {
			shake = 2;
		} else {
			animTick2 = 0;
		}
		int rightX = 240-dealerImage.getWidth()-shake;
		// No right arrow on the last entry (11) and no left arrow on the first (0).
		if (attackType != 11) {
			g.drawImage(dealerImage, rightX, 95, 20);
		}
		if (attackType != 0) {
			drawFlipped(g, dealerImage,
			     shake, 95, 20);
		}
		int startY = m_topY + 7;
		String[] lines = items[attackType].wrappedLines;

		// 滚动显示说明文字
		g.setColor(-1);
		// The clip is four text lines tall, minus one pixel; m_scrollY2 picks which line appears
		// first.
		g.setClip(0, startY, 240,
		     (smallFont.getHeight()<<2)-1);
		for (int i = 0; i < lines.length; ++i) {
			g.setColor(1);
			drawOutlinedText(g, lines[i],
			     120, startY+(i-scrollOffset)
			     *smallFont.getHeight(), 1, -1,
			     Graphics.HCENTER | Graphics.TOP);
		}
		g.setClip(0, 0, 240, 320);
		drawBlinkIcon(g, 186, 274);
		drawOkButtons(g, true, true);
	}
	// 三帧图片循环播放
	private void drawCardFrame(Graphics g, Image image, int startX,
				   int startY, int level) {
		// The image holds three frames side by side. The clip shows one frame, and the image is
		// shifted left by frame × width.
		int width = image.getWidth()/3;
		g.setClip(startX, startY, width, image.getHeight());
		g.drawImage(image, startX -
		     m_gfxFrame[level] * width, startY,
		     Graphics.TOP | Graphics.LEFT);
		// Every 5 ticks the frame steps 0,1,2,1,0,1,2…; m_notSelectTime marks the way down from
		// frame 2 so that the next frame 1 goes to 0.
		if (animTick2 % 5 == 0) {
			switch (m_gfxFrame[level]) {
			case 0:
				m_gfxFrame[level] = 1;
				break;
			case 1:
				if (m_notSelectTime[level]) {
					m_notSelectTime[level] = false;
					m_gfxFrame[level] = 0;
				} else {
					m_gfxFrame[level] = 2;
				}

				break;
			case 2:
				m_gfxFrame[level] = 1;
				m_notSelectTime[level] = true;
				break;
			}
		}
		if (animTick2 >= 70000) {
			animTick2 = 0;
		}
	}
	// 参赛费提示框
	private void drawEntryFee(Graphics g, Image handCard, int startX,
				  int startY) {
		// The image is shifted by one quarter of its size per remaining arrowOffset step. As that
		// counts down once per call, the card slides in, and the fee text appears only once it
		// reaches 0.
		int width = handCard.getWidth() / 4;
		int height = handCard.getHeight() / 4;
		g.setClip(startX, startY, (width << 2)+20, (height << 2)+20);
		g.drawImage(handCard, startX-width*arrowOffset,
		     startY-height*arrowOffset,
		     Graphics.TOP | Graphics.LEFT);
		if (arrowOffset == 0) {
			g.setColor(0, 255, 0);
			// Entries 0 and 1 put the fee label at the top of the card; the rest put it at the
			// bottom.
			if (attackType != 0
			     && attackType != 1) {
				drawSignedNumber(g, bidCosts[attackType],
				     numImage, startX+70, startY+handCard
				     .getHeight()-18);
				drawOutlinedText(g, "\u53c2\u8d5b\u8d39:",
				     startX+3, startY+handCard.getHeight()
				     -23, 1, 1240133,
				     Graphics.TOP | Graphics.LEFT);
			} else {
				drawOutlinedText(g, "\u53c2\u8d5b\u8d39:",
				     startX+3, startY+2, 1, 1240133,
				     Graphics.TOP | Graphics.LEFT);
				drawSignedNumber(g, bidCosts[attackType],
				     numImage, startX+70, startY+2+5);
			}
		}
		if (arrowOffset > 0) {
			arrowOffset--;
		}
		g.setClip(0, 0, 240, 320);
	}
	private void drawGame(Graphics g) {
		int[][] points = {{145, 244}, {194, 217}, {120, 54}, {193, 48},
				  {37, 5}, {154, 111}};
		g.drawImage(bgImage, 0, 0, 20);
		{
			if (m_bonusWin) {
				if (m_tickCount == 0) {
					m_leftBonusX = CardRules
						.random(0, 100);
				}
				++m_tickCount;
				++m_leftBonusFrame;
				// drawScrollArrows returning true ends a run. The counters are then cleared and
				// the flag set back, so the next frame starts a new run at a new random x.
				m_bonusWin = !drawStripFrame(g,
				     m_leftBonusX, m_tickCount, m_leftBonusFrame);
				if (m_leftBonusFrame == frameSpan*3-1) {
				  m_leftBonusFrame = 0;
				}
				if (!m_bonusWin) {
					m_tickCount = 0;
					m_leftBonusFrame = 0;
					m_bonusWin = true;
				}
			}
			if (m_bonusStatus) {
				if (m_nStore == 0) {
					m_rightBonusX = CardRules.
						random(130, 180);
				}
				++m_nStore;
				++m_rightBonusFrame;
				m_bonusStatus = !drawStripFrame(g,
				     m_rightBonusX, m_nStore, m_rightBonusFrame);
				if (m_rightBonusFrame == frameSpan*3-1) {
				  m_rightBonusFrame = 0;
				}
				if (!m_bonusStatus ) {
					m_bonusStatus = true;
					m_nStore = 0;
					m_rightBonusFrame = 0;
				}
			}

			g.setClip(0, 0, 240, 320);
			// A new random vertical offset is chosen each time the chest restarts at x 0. It then
			// moves one pixel right and down every second frame until it leaves the right or
			// bottom edge.
			if (m_startBX == 0) {
				m_endBX = CardRules.random(0, 180);
			}
			g.drawImage(iconImage7, m_startBX-iconImage7
				.getWidth(), m_endBX+m_startBX, 20);
			++m_nCountRunTime;
			if (m_nCountRunTime%2 == 0) {
				m_startBX++;
			}
			if (m_startBX > 240+iconImage7.getWidth()
			     || m_endBX+m_startBX-iconImage7.getWidth()
			     > 320) {
			  m_startBX = 0;
			}
		}
		int selectedLevel = 0;
		if (recordsDirty) {
			for (int i = 0; i < 6; ++i) {
				int startX = points[i][0];
				int startY = points[i][1];
				if (recordsDirty && attackType == i) {
				  selectedLevel = i;
				} else {
					// Diamond marker when health covers that level's bid cost, spade marker
					// otherwise. The selected level is skipped here and drawn below with its fee
					// card.
					if (items[bossPhase].health
					    >= bidCosts[i]) {
						drawCardFrame(g, clubImage,
						       startX, startY, i);
					} else {
						drawCardFrame(g, diamondImage,
						       startX, startY, i);
					}
				}
			}
			// The corner image is split: its left half is clipped to the left edge and its right
			// half to the right edge.
			g.setClip(0, 0, curtainImage.getWidth()/2, 320);
			g.drawImage(curtainImage, 0, 320,
		            Graphics.BOTTOM|Graphics.LEFT);
			g.setClip(240-curtainImage.getWidth()/2, 0,
			     curtainImage.getWidth()/2, 320);
			g.drawImage(curtainImage, 240, 320,
		            Graphics.BOTTOM|Graphics.RIGHT);
		}
		if (recordsDirty) {
			int startX = points[selectedLevel][0];
			int startY = points[selectedLevel][1];
			int charW = chestImage.getWidth();
			// levelTagImage holds 7 rows; the row shown is m_selectIndex.
			int charH = chestImage.getHeight()/7;
			switch(attackType) {
			case 0:
			case 1:
				startX += 6;
				drawEntryFee(g, handCards[selectedLevel], startX+clubImage.getWidth()/3/2
				     -handCards[selectedLevel].getWidth(),
				     startY+clubImage.getHeight()-handCards
				     [selectedLevel].getHeight());
				break;
			case 2:
				drawEntryFee(g, handCards[selectedLevel], startX+clubImage.getWidth()/3/2
				     -handCards[selectedLevel].getWidth(),
				     startY+clubImage.getHeight());
				break;
			case 3:
				drawEntryFee(g, handCards[selectedLevel], startX+clubImage.getWidth()/3/2
				     -handCards[selectedLevel].getWidth(),
				     startY+clubImage.getHeight());
				break;
			case 4:
				drawEntryFee(g, handCards[selectedLevel], startX+clubImage.getWidth()/3/2,
				     startY+clubImage.getHeight());
				break;
			case 5:
				drawEntryFee(g, handCards[selectedLevel], startX+clubImage.getWidth()/3/2
				     -handCards[selectedLevel].getWidth(),
				     startY+clubImage.getHeight());
				break;
			}
			g.setClip(startX+clubImage.getWidth()/3/2-charW/2,
			     startY+clubImage.getHeight()-charH/2, charW, charH);
			g.drawImage(chestImage, startX+clubImage.getWidth()/3/2-charW/2,
			     startY+clubImage.getHeight()-charH/2
			     -charH*attackType,
			     Graphics.TOP | Graphics.LEFT);
		}
		animTick2++;
		g.setClip(0, 0, 240, 320);

		if (!recordsDirty) {
			if (introDone) {
				int targetHeight = 320 - barImage
					.getHeight();
				drawEdgeRow(g, 0, targetHeight, 240, 9);
				switch (bossPhase) {
				case 0:
					// Per-hero right edge (stepNum0) and downward offset (stepNum1) for the
					// mirrored portrait.
					stepNum0 = 94;
					stepNum1 = 0;
					break;
				case 1:
					stepNum0 = 83;
					stepNum1 = 0;
					break;
				case 2:
					stepNum0 = 100;
					stepNum1 = 0;
					break;
				case 3:
					stepNum0 = 96;
					stepNum1 = 14;
					break;
				case 4:
					stepNum0 = 92;
					stepNum1 = 0;
					break;
				case 5:
					stepNum0 = 87;
					stepNum1 = 0;
					break;
				case 6:
					stepNum0 = 87;
					stepNum1 = 0;
					break;
				case 7:
					stepNum0 = 87;
					stepNum1 = 0;
					break;
				case 8:
					stepNum0 = 83;
					stepNum1 = 8;
					break;
				case 9:
					stepNum0 = 82;
					stepNum1 = 0;
					break;
				case 10:
					stepNum0 = 86;
					stepNum1 = 0;
					break;
				case 11:
					stepNum0 = 82;
					stepNum1 = 0;
					break;

				}
				drawFlipped(g, playerImages[0],
				     stepNum0-playerImages[0].getWidth(),
				     320-playerImages[0].getHeight()+stepNum1,
				     20);
				drawScrollingLines(g, 240, textY, 275, hintLines);
				drawBlinkIcon(g, 222, 305);
			}
		}
		// 关卡标题闪现
		if (!introDone) {
			// animTick2 was already incremented above, so while the tip is hidden it rises by 2
			// per frame. The banner shows after 30 and the tip takes over at 85.
			animTick2++;

			if (animTick2 >= 85) {
				animTick2 = 0;
				introDone = true;
			}
			if (animTick2 > 30) {
				int width = cityNameImage.getWidth()+15;
				int height = cityNameImage.getHeight();

				drawBanner(g, (240-width)/2, (320-height)/2-12,
				    width);
				g.drawImage(cityNameImage, 120,
					    (320-cityNameImage
					     .getHeight())/2,
					    Graphics.TOP | Graphics.HCENTER);
			}
		}
		g.setClip(0, 0, 240, 320);

		g.drawImage(moneyBar, 240, 0, Graphics.TOP|Graphics.RIGHT);
		String numStr= String.valueOf(items[bossPhase]
		     .health);
		// Right-aligns the number assuming boxImage holds 10 digits side by side. For example, 3
		// digits at 10 px each give startX = 240 − 30 − 14 = 196.
		int startX = 240-boxImage.getWidth()
		     /10*numStr.length()-14;
		int startY = moneyBar.getHeight()/2+2;
		drawSignedNumber(g, items[bossPhase].health,
		     boxImage, startX, startY);
		g.setClip(0, 0, 240, 320);
		if (foldDone) {
			drawLabel(g, "\u91d1\u94b1\u4e0d\u8db3", 0,  140, -1);
			m_noteTick++;
			// The "not enough money" note stays up for 21 frames.
			if (m_noteTick > 20) {
				m_noteTick = 0;
				foldDone = false;
			}
		}
	}
	
	// 横条：两端各取 8 像素，中间平铺
	private void drawBanner(Graphics g, int startX, int startY,
		   int width) {
		// The first and last 8 px of barImage are caps and the middle imageWidth − 16 px is
		// tiled, so the image must be wider than 16 px. One last tile is aligned to the right end
		// to cover any remainder. For example, width 100 and imageWidth 40 give an inner 84 px,
		// three 24 px tiles and a final tile at +68.
		int imageWidth = barImage.getWidth();
		width = width-16;
		int tileWidth = imageWidth - 16;
		for (int i = 0; i<width/tileWidth; ++i) {
		     drawBottomEdgeTile(g, startX+8+tileWidth*i, startY);
		}
		drawBottomEdgeTile(g, startX+8+width-tileWidth, startY);

		g.setClip(startX, startY, 8, imageWidth);
		g.drawImage(barImage, startX, startY,
			    Graphics.TOP | Graphics.LEFT);
		g.setClip(startX+width+8, startY, 8, imageWidth);
		g.drawImage(barImage,             
		        startX+width+16-imageWidth, startY, Graphics.TOP |
				    Graphics.LEFT);

		g.setClip(0, 0, 240, 320);
	}

    /**
     * Draws only the middle of barImage. The clip is 16 px narrower than the image, and the image
     * is shifted 8 px left, so both 8 px end caps are cut off. barImage must be wider than 16 px.
     */
    private void drawEdgeTile(Graphics graphics, int x, int y) {
        int imageWidth = barImage.getWidth();
        graphics.setClip(x, y, imageWidth - 16, imageWidth - 8);
        graphics.drawImage(barImage, x - 8, y, 20);
    }

    /**
     * Draws a bar across the full width in the 9 px strip just above y. The middle is tiled first,
     * then the 8 px caps go on last at each end.
     */
    private void drawEdgeRow(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, 240, 320);
        drawBanner(g, 0, y, 240);
        g.setClip(0, y - 9, 240, 9);
        int barWidth = 240;
        int top = y - 9;
        int left = 0;
        int imageWidth = barImage.getWidth();
        int innerWidth = barWidth - 16;
        int tileWidth = imageWidth - 16;
        // With a 40 px bar image, each middle piece is 24 px. 224 / 24 = 9 pieces cover 216 px,
        // leaving 8 px uncovered.
        for (int i = 0; i < innerWidth / tileWidth; i++) {
            drawEdgeTile(g, left + 8 + tileWidth * i, top);
        }

        // One more piece is aligned to end at x = 232. It overlaps the last full piece and closes
        // the gap that integer division leaves.
        drawEdgeTile(g, (left + 8 + innerWidth) - tileWidth, top);
        g.setClip(left, top, 8, imageWidth - 8);
        g.drawImage(barImage, left, top, 20);
        g.setClip((left + barWidth) - 8, top, 8, imageWidth - 8);
        // The image is placed so its right edge is at 240. The clip keeps only its last 8 px as
        // the right cap.
        g.drawImage(barImage, left + barWidth - imageWidth, top, 20);
        g.setClip(0, 0, 240, 320);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Same as drawEdgeTile, but without trimming the bottom 8 rows.
     */
    private void drawBottomEdgeTile(Graphics g, int x, int y) {
        int imageWidth = barImage.getWidth();
        g.setClip(x, y, imageWidth - 16, imageWidth);
        g.drawImage(barImage, x - 8, y, 20);
    }

    /**
     * Frame of the given number of columns and rows of 10 px edge pieces, with a white fill
     * behind. The outer width is columns * 10 + 40; for example, 15 columns give 190 px. The top
     * edge steps by a literal 10, while the right side uses the edge tile width, so edge pieces are
     * assumed to be 10 px wide.
     */
    private void drawPanelFrame(Graphics g, int x, int y, int columns, int rows) {
        g.setColor(0xffffff);
        g.fillRect(x + 5, y + frameTiles[0].getHeight(), columns * 10 + 40 - 10, 40 + (rows - 1) * 10 - (frameTiles[0].getHeight() << 1));
        for(int i = 0; i < columns; i++) {
            g.drawImage(frameTiles[0], x + 20 + i * 10, y, 0);
        }

        for(int i = 0; i < columns; i++) {
            drawRotated(g, frameTiles[0], x + 20 + i * 10, y + 25 + rows * 10, 0);
        }

        for(int i = 0; i < rows; i++) {
            drawFlipped(g, frameTiles[2], x, y + 10 + i * 10, 0);
        }

        for(int i = 0; i < rows; i++) {
            g.drawImage(frameTiles[2], x + 20 + columns * frameTiles[0].getWidth() + 15, y + 10 + i * 10, 0);
        }

        // Corners are drawn after the edges so they cover the ends of the edge runs.
        drawFlippedVertical(g, frameTiles[1], x, y, 0);
        drawRotated(g, frameTiles[1], x, (y + 20) - 10 + rows * 10, 0);
        g.drawImage(frameTiles[1], x + 20 + columns * frameTiles[0].getWidth(), y, 0);
        // Transform 5 is the MIDP 90-degree rotation, used for the bottom-right corner.
        g.drawRegion(frameTiles[1], 0, 0, frameTiles[1].getWidth(), frameTiles[1].getHeight(), 5, x + 20 + columns * frameTiles[0].getWidth(), y + 20 + (rows - 1) * 10, 0);
    }

    // style: -2 plain at x, 55 fixed three-line notice, -1 centred, 0/2 arrow on the left, 1 arrow on the right ending at x
    private void drawLabel(Graphics g, String text, int x, int y, int style) {
        if(style == -2) {
            int width;
            if(text.length() <= 4) {
                // Panel width grows with text length. For example, 6 characters give (6 + 4) * 10
                // = 100, which is 10 columns.
                width = (text.length() + 1) * 10;
            } else
            if(text.length() == 8) {
                width = (text.length() + 5) * 10;
            } else {
                width = (text.length() + 4) * 10;
            }
            drawPanelFrame(g, x, y, width / 10, 0);
            g.setColor(0xec5912);
            // (2x + 40 + w) / 2 is the centre of a panel of outer width w + 40. With anchor 17
            // (top, horizontal centre), the text is centred in it.
            g.drawString(text, (x * 2 + 40 + width) / 2, y + 6, 17);
            return;
        }
        if(style == 55) {
            int width = (text.length() + 6) * 10;
            // Only the length of text is used, to size the panel. The row count comes from the
            // font. A 16 px font gives 32 / 10 + 1 = 4 rows.
            drawPanelFrame(g, (240 - (width + 40)) / 2, y, width / 10, 0 + (smallFont.getHeight() << 1) / 10 + 1);
            g.setColor(0xec5912);
            g.drawString("\u8BF7\u5148\u5728\u81EA\u7531\u6A21\u5F0F\u4E2D\u9009\u62E9", 120, y + 6, 17);
            g.drawString("\u89D2\u8272\uFF0C\u5E76\u62E5\u67091000\u91D1\u5E01\u624D", 120, y + 6 + smallFont.getHeight() + 3, 17);
            g.drawString("\u80FD\u8FDB\u5165\u5927\u8D5B\u6A21\u5F0F", 120, y + 6 + (smallFont.getHeight() << 1) + 3, 17);
            return;
        }
        if(style == -1) {
            int width;
            if(text.length() <= 4) {
                width = (text.length() + 1) * 10;
            } else {
                width = (text.length() + 6) * 10;
            }
            // Example: a 3-character string gives w = 40 and x = (240 - 80) / 2 = 80, so the 80 px
            // panel is centred on screen.
            drawPanelFrame(g, (240 - (width + 40)) / 2, y, width / 10, 0);
            g.setColor(0xec5912);
            g.drawString(text, 120, y + 6, 17);
            return;
        }
        if(style == 0 || style == 2) {
            if(text.length() <= 8) {
                int width;
                if(text.length() <= 4) {
                    width = (text.length() + 1) * 10;
                } else
                if(text.length() == 8) {
                    width = (text.length() + 5) * 10;
                } else {
                    width = (text.length() + 4) * 10;
                }
                drawPanelFrame(g, x, y, width / 10, 0);
                g.setColor(0xec5912);
                g.drawString(text, (x * 2 + 40 + width) / 2, y + 6, 17);
                g.drawImage(arrowIcon, x + 12, y + 30 - 5, 20);
                return;
            }
            // longer text is split over two lines after the eighth character
            int width;
            if(text.length() >= 7) {
                width = 128;
            } else {
                width = 115;
            }
            // Text longer than eight characters gets a panel 12 columns wide (128 / 10) and two
            // rows tall. substring(0, 8) is safe here because the length is over 8.
            drawPanelFrame(g, x, y, width / 10, 2);
            g.setColor(0xec5912);
            y += 6;
            String line = text.substring(0, 8);
            g.drawString(line, x + 12, y, 20);
            line = text.substring(8, text.length());
            g.drawString(line, x + 12, y + 18, 20);
            g.drawImage(arrowIcon, x + 12, y + (30 - 5) + 20 - 6, 20);
            return;
        }
        if(style == 1) {
            if(text.length() <= 8) {
                int width;
                if(text.length() <= 4) {
                    width = (text.length() + 1) * 10;
                } else
                if(text.length() == 8) {
                    width = (text.length() + 5) * 10;
                } else {
                    width = (text.length() + 4) * 10;
                }
                // The panel starts at x - (w + 10) and is w + 40 wide, so its right edge lands at
                // x + 30. The arrow is drawn 32 px in from that edge.
                drawPanelFrame(g, x - (width + 10), y, width / 10, 0);
                g.setColor(0xec5912);
                g.drawString(text, ((x - (width + 10)) * 2 + 40 + width) / 2, y + 6, 17);
                drawFlipped(g, arrowIcon, ((x - (width + 10)) + width + 40) - 12 - 20, y + 30 - 5, 20);
                return;
            }
            int width;
            if(text.length() >= 7) {
                width = 128;
            } else {
                width = 115;
            }
            // The two-line panel is 160 px wide starting at x - 96, so it ends at x + 64.
            drawPanelFrame(g, x - 96, y, width / 10, 2);
            g.setColor(0xec5912);
            y += 6;
            String line = text.substring(0, 8);
            g.drawString(line, (x - 96) + 12, y, 20);
            line = text.substring(8, text.length());
            g.drawString(line, (x - 96) + 12, y + 18, 20);
            drawFlipped(g, arrowIcon, (x - 96) + 12 + 80, y + (30 - 5) + 20 - 6, 20);
        }
    }

    /**
     * bounceTick rises by two on every call, so each 1 px step holds for about five calls. After
     * the first pass, one full bob takes 15 calls.
     */
    private void drawBlinkIcon(Graphics g, int x, int y) {
        bounceTick++;
        if(bounceTick < 10) {
            g.drawImage(blinkIcon, x, y, 20);
        } else
        if(bounceTick < 20) {
            g.drawImage(blinkIcon, x, y + 1, 20);
        } else
        if(bounceTick < 30) {
            g.drawImage(blinkIcon, x, y + 2, 20);
        } else {
            g.drawImage(blinkIcon, x, y + 2, 20);
            bounceTick = 0;
        }
        bounceTick++;
    }

    /**
     * Returns 1 for zero. Returns 0 for magnitudes of 10,000,000 and above. Integer.MIN_VALUE
     * stays negative after negation, so it returns 1.
     */
    private static int countDigits(int value) {
        if(value < 0) {
            value = -value;
        }
        if(value < 10) {
            return 1;
        }
        if(value < 100) {
            return 2;
        }
        if(value < 1000) {
            return 3;
        }
        if(value < 10000) {
            return 4;
        }
        if(value < 100000) {
            return 5;
        }
        if(value < 1000000) {
            return 6;
        }
        return value < 10000000 ? 7 : 0;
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
            int width;
            int height;
            if(animTick2 <= 0) {
                width = 15;
                height = 12;
            } else
            if(animTick2 < 2) {
                width = 30;
                height = 24;
            } else
            if(animTick2 < 3) {
                width = 45;
                height = 36;
            } else
            if(animTick2 < 4) {
                width = 60;
                height = 48;
            } else
            if(animTick2 < 5) {
                width = 150;
                height = 122;
            } else {
                animTick2 = 0;
                titleDone = true;
                width = 150;
                height = 122;
            }
            // The final size of 150 by 122 centres to x = (240 - 190) / 2 = 25 and y = (320 - 162)
            // / 2 + 7 = 86. These match the fixed boxX and boxY used by the next stage.
            boxX = (240 - (width + 40)) / 2;
            boxY = (320 - (height + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, width / 10, height / 10);
        } else
        if(!isStunned) {
            graphics.drawImage(backgroundImage, 120, 0, 17);
            boxX = 25;
            boxY = 86;
            // Shows only the middle third of titleImage: the image top sits 2/3 of its height
            // above the clip band.
            graphics.setClip(0, boxY - wenziImage.getHeight() / 3, 240, wenziImage.getHeight() / 3);
            graphics.drawImage(wenziImage, 120, boxY - (wenziImage.getHeight() / 3 << 1), 17);
            graphics.setClip(0, 0, 240, 320);
            drawPanelFrame(graphics, boxX, boxY, 15, 12);
            graphics.setColor(6788851);
            // chipImage2 is handled as three equal frames. Frames 0, 1 and 2 go at the left, the
            // centre, and a right position mirrored about the centre.
            graphics.setClip(boxX + 15, (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, boxX + 15, (boxY + 28) - chipImage2.getHeight(), 20);
            int middleX = (240 - chipImage2.getWidth() / 3) / 2;
            graphics.setClip(middleX, (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, middleX - chipImage2.getWidth() / 3, (boxY + 28) - chipImage2.getHeight(), 20);
            graphics.setClip(middleX + (middleX - (boxX + 15)), (boxY + 28) - chipImage2.getHeight(), chipImage2.getWidth() / 3, chipImage2.getHeight());
            graphics.drawImage(chipImage2, (middleX + (middleX - (boxX + 15))) - (chipImage2.getWidth() / 3 << 1), (boxY + 28) - chipImage2.getHeight(), 20);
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
            int roundsLeft = 16 - bossTimer;
            graphics.setColor(1);
            if(!cashShown) {
                graphics.drawString("\u5269  " + roundsLeft + "  \u5C40", 120, boxY + 11 + 28 + 28 + 28 + 28, 17);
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
            int width;
            int height;
            if(animTick2 <= 0) {
                width = 15;
                height = 12;
            } else
            if(animTick2 < 2) {
                width = 30;
                height = 24;
            } else
            if(animTick2 < 3) {
                width = 45;
                height = 36;
            } else
            if(animTick2 < 4) {
                width = 60;
                height = 48;
            } else
            if(animTick2 < 5) {
                width = 150;
                height = 122;
            } else {
                animTick2 = 0;
                choicesReady = true;
                battleOver = true;
                width = 150;
                height = 122;
                // The three offers come from separate index bands of cardDeck, so no two rows
                // repeat a card.
                cameraX = CardRules.random(0, 2);
                cameraY = CardRules.random(3, 5);
                cameraZoom = CardRules.random(6, 8);
            }
            boxX = (240 - (width + 40)) / 2;
            boxY = (320 - (height + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, width / 10, height / 10);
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
            graphics.setClip(0, boxY - wenziImage.getHeight() / 3, 240, wenziImage.getHeight() / 3);
            // Unlike the status stage, this shows the top third of titleImage.
            graphics.drawImage(wenziImage, 120, boxY - wenziImage.getHeight() / 3, 17);
            graphics.setClip(0, 0, 240, 320);
            drawPanelFrame(graphics, boxX, boxY, 15, 12);
            int lineY = boxY + 9;
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(1);
            graphics.drawString("\u5F53\u524D\u91D1\u94B1\u6570\uFF1A", boxX + 15, lineY, 20);
            drawNumber(graphics, items[bossPhase].health, chipImage4, boxX + 15 + 103, lineY + 3);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28, (boxX + 40 + 150) - 15, boxY + 28);
            graphics.setColor(1);
            String offerText = cardDeck[cameraX].name + "\uFF0C" + "\u9700" + cardDeck[cameraX].rank + "\u91D1";
            int rowStep = bowImage.getHeight() + 6;
            // the selection marker sits behind the chosen offer
            graphics.drawImage(bowImage, 120, boxY + 28 + 4 + (rowStep - 7) * currentSuit, 17);
            graphics.drawString(offerText, 120, boxY + 28 + 6, 17);
            offerText = cardDeck[cameraY].name + "\uFF0C" + "\u9700" + cardDeck[cameraY].rank + "\u91D1";
            graphics.drawString(offerText, 120, boxY + 28 + rowStep, 17);
            offerText = cardDeck[cameraZoom].name + "\uFF0C" + "\u9700" + cardDeck[cameraZoom].rank + "\u91D1";
            graphics.drawString(offerText, 120, boxY + 28 + (rowStep << 1) - 7, 17);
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
    private boolean drawScrollingScene(Graphics g) {
        g.setClip(0, 0, 240, 320);
        // The fall speeds up by 10 px each frame: countA goes 0, 20, 50, 90, 140, 200, 270, 340,
        // so it passes 320 on the 8th call. countA and bonusPoints are never reset here, so the
        // caller must reset them before the next run.
        if(countA < 320) {
            g.drawImage(comboImages[0], 120, countA + (-comboImages[0].getHeight()), 17);
            countA += 20 + 10 * bonusPoints;
            bonusPoints++;
        } else {
            // The pieces settle 80 px above the last drop position and are bottom-aligned with
            // comboImages[0].
            int baseY = (countA + (-comboImages[0].getHeight())) - 80;
            if(countC < 2) {
                // Each of comboImages 1 to 5 shows for two frames as a pair mirrored about x =
                // 120. After ten frames countC resets and the method returns true.
                g.drawImage(comboImages[1], 120 - comboImages[1].getWidth(), baseY + (comboImages[0].getHeight() - comboImages[1].getHeight()), 20);
                drawFlipped(g, comboImages[1], 120, baseY + (comboImages[0].getHeight() - comboImages[1].getHeight()), 20);
            } else
            if(countC < 4) {
                g.drawImage(comboImages[2], 120 - comboImages[2].getWidth(), baseY + (comboImages[0].getHeight() - comboImages[2].getHeight()), 20);
                drawFlipped(g, comboImages[2], 120, baseY + (comboImages[0].getHeight() - comboImages[2].getHeight()), 20);
            } else
            if(countC < 6) {
                g.drawImage(comboImages[3], 120 - comboImages[3].getWidth(), baseY + (comboImages[0].getHeight() - comboImages[3].getHeight()), 20);
                drawFlipped(g, comboImages[3], 120, baseY + (comboImages[0].getHeight() - comboImages[3].getHeight()), 20);
            } else
            if(countC < 8) {
                g.drawImage(comboImages[4], 120 - comboImages[4].getWidth(), baseY + (comboImages[0].getHeight() - comboImages[4].getHeight()), 20);
                drawFlipped(g, comboImages[4], 120, baseY + (comboImages[0].getHeight() - comboImages[4].getHeight()), 20);
            } else
            if(countC < 10) {
                g.drawImage(comboImages[5], 120 - comboImages[5].getWidth(), baseY + (comboImages[0].getHeight() - comboImages[5].getHeight()), 20);
                drawFlipped(g, comboImages[5], 120, baseY + (comboImages[0].getHeight() - comboImages[5].getHeight()), 20);
            } else {
                countC = 0;
                return true;
            }
            countC++;
            g.setClip(0, 0, 240, 320);
        }
        g.setClip(0, 0, 240, 320);
        return false;
    }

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
        switch (bossShield) {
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
            int effectX = W - leftWidth + leftOffsetX + leftFlashX;
            int effectY = 250 - playerImages[0].getHeight() + leftFlashY + leftOffsetY;
            if (leftAnim < 3) {
                int h = flashImage.getHeight() / 3;
                // The clip is one frame tall, and the image is shifted up by whole frames to
                // select one. With a 60-pixel sheet, h is 20, and the second frame is drawn at effectY
                // - 20 so that rows 20 to 39 fall inside the clip.
                g.setClip(effectX, effectY, flashImage.getWidth(), h);
                g.drawImage(flashImage, effectX, effectY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                leftAnim++;
            } else if (leftAnim < 6) {
                int h = flashImage.getHeight() / 3;
                g.setClip(effectX, effectY, flashImage.getWidth(), h);
                g.drawImage(flashImage, effectX, effectY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                leftAnim++;
            } else {
                // The tick that reaches 9 draws nothing and restarts the pause.
                if (leftAnim >= 9) {
                    leftAnim = 0;
                    leftAnimState = 1;
                } else {
                    int h = flashImage.getHeight() / 3;
                    g.setClip(effectX, effectY, flashImage.getWidth(), h);
                    g.drawImage(flashImage, effectX, effectY - (h << 1), Graphics.TOP | Graphics.LEFT);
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
            int effectX = rightWidth - playerImages[1].getWidth() + rightFlashX - leftOffsetX;
            int effectY = 250 - playerImages[1].getHeight() + rightFlashY + leftOffsetY;
            if (minChips < 3) {
                int h = hitImage.getHeight() / 3;
                g.setClip(effectX, effectY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, effectX, effectY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            } else if (minChips < 6) {
                int h = hitImage.getHeight() / 3;
                g.setClip(effectX, effectY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, effectX, effectY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            } else if (minChips >= 9) {
                // This resets to -1, not 0, so after the first burst the first frame shows for
                // four ticks (-1 to 2).
                minChips = -1;
                rewardCount = 1;
            } else {
                int h = hitImage.getHeight() / 3;
                g.setClip(effectX, effectY, hitImage.getWidth(), h);
                drawFlipped(g, hitImage, effectX, effectY - (h << 1), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                minChips++;
            }
        }
        g.setClip(0, 0, W, H);

        g.drawImage(cancelButtonImage, 0, H - cancelButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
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
                case 1: pileX = pile.rightX - 16 - (pile.played.size() - 1) * 10; pileY = pile.rightY - 20; break;
                case 2: pileX = pile.leftX + 16; pileY = pile.leftY - 20; break;
                // For the bottom seat the fan is centred. It is (n - 1) * 10 + 26 pixels wide, so
                // five cards give 66 and x = (240 - 66) / 2 = 87. The single-card value 107 equals
                // (240 - 26) / 2.
                case 0: pileX = pile.played.size() != 1 ? (240 - ((pile.played.size() - 1) * 10 + 26)) / 2 : 107; pileY = 231; break;
            }
            for (int i = 0; i < pile.played.size(); i++) {
                CardPile.drawCard(g, pileX + i * 10, pileY, CardRules.intAt(pile.played, i), CardRules.intAt(pile.playedFaces, i), cardImage);
            }
        }
        g.setClip(0, 0, W, H);
        // card counts badges for players 1 & 2
        if (bidValue != 31 && bidValue != 22 && bidValue != 30 && bidValue != 23 && bidValue != 8 && bidValue != 9 && bidValue != 7) {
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
                    if (players[2].cards.size() > 9) {
                        drawNumberRight(g, players[2].cards.size() % 10, badgeLeft, 41 + badgeLeft.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, players[2].cards.size() % 10, badgeLeft, 38 + badgeLeft.getWidth() / 10 - 3, 246);
                    }
                    if (players[2].cards.size() > 9) {
                        drawNumberRight(g, players[2].cards.size() / 10, badgeLeft, 41, 246);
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
                    if (players[1].cards.size() > 9) {
                        drawNumberRight(g, players[1].cards.size() % 10, badgeRight, 179 + badgeRight.getWidth() / 10 - 3, 246);
                    } else {
                        drawNumberRight(g, players[1].cards.size() % 10, badgeRight, 176 + badgeRight.getWidth() / 10 - 3, 246);
                    }
                    if (players[1].cards.size() > 9) {
                        drawNumberRight(g, players[1].cards.size() / 10, badgeRight, 179, 246);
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
                if (count / frameDivisor < players[0].cards.size()) {
                    players[0].drawDealt(g, count / frameDivisor);
                    drawPointer(g, (count / frameDivisor + 1) / 3);
                }
                break;
            case 3:
                // Until player 1 has played a card, dialog row 0 is used whatever cameraMode
                // holds.
                if (players[1].playedFaces.size() == 0) {
                    drawLabel(g, dialogLines[0][moveCount], animDelay, animLoops, 1);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[cameraMode][moveCount], animDelay, animLoops, 1);
                    if (bonusReady) {
                        // The combo frames are loaded on first use and kept for cases 3, 4 and 10.
                        // bonusReady stays true until drawScrollingScene returns true.
                        if (comboImages == null) {
                            comboImages = new Image[6];
                            for (int i = 0; i < 6; i++) {
                                comboImages[i] = loadImage2("/huojian" + i + ".png");
                            }
                        }
                        bonusReady = !drawScrollingScene(g);
                    }
                }
                break;
            case 4:
                if (players[2].playedFaces.size() == 0) {
                    drawLabel(g, dialogLines[0][moveCount], animIndex, animSpeed, 2);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[cameraMode][moveCount], animIndex, animSpeed, 2);
                    if (bonusReady) {
                        if (comboImages == null) {
                            comboImages = new Image[6];
                            for (int i = 0; i < 6; i++) {
                                comboImages[i] = loadImage2("/huojian" + i + ".png");
                            }
                        }
                        bonusReady = !drawScrollingScene(g);
                    }
                }
                break;
            case 6:
                break;
            case 7:
                drawSceneGrid(g);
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
                        for (int i = 0; i < 6; i++) {
                            comboImages[i] = loadImage2("/huojian" + i + ".png");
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
                    // Only the label drops the sign; the stored score keeps it.
                    int labelPoints = players[activeIndex].score;
                    if (labelPoints < 0) {
                        labelPoints = -labelPoints;
                    }
                    String label = labelPoints + "分";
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
                String text = items[bossPhase].name + "使用" + cardDeck[battleResult].name;
                drawLabel(g, text, 0, 140, -1);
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

    // Draws one of the three frames of the strip image; returns true once the position is off screen.
    private boolean drawStripFrame(Graphics g, int baseY, int x, int tick) {
        // y also moves with x, so as x grows the frame travels down and right along a diagonal.
        int y = baseY + x;
        // The strip holds three frames side by side, and the clip shows one frame's width. With a
        // 90 px strip, frames are 30 px wide and frame two is drawn at x - 30. The clip is left
        // narrowed for the caller to reset.
        g.setClip(x, y, clipArrowImage.getWidth() / 3, clipArrowImage.getHeight());
        if (tick < frameSpan) {
            g.drawImage(clipArrowImage, x, y, 20);
        } else if (tick < frameSpan << 1) {
            g.drawImage(clipArrowImage, x - clipArrowImage.getWidth() / 3, y, 20);
        } else if (tick < frameSpan * 3) {
            g.drawImage(clipArrowImage, x - (clipArrowImage.getWidth() / 3 << 1), y, 20);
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

    private void confirmAction() {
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
                int x = (240 - enemyBulletImage.getWidth()) / 2;
                int y = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, x, y - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                // The fill image shares the frame's origin and is clipped to 11 px per 10 volume
                // points, starting 99 px in. Volume 30 shows 33 px.
                g.setClip(x + 99, y - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, x, y - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, true, false);

                // This copy of the volume screen exits on key 15 to state 0. Screen 98 exits on
                // key 16 to screen 2, and screen 99 exits on key 16 to screen 3.
                if (keyStates[15] > 0) {
                    clearKeyStates();
                    loadScene(0, true);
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

                FrameBuffer.drawPixelBuffer(g, backgroundColor, 0, 30, 240, 260);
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
                            confirmAction();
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

                FrameBuffer.drawPixelBuffer(g, backgroundColor, 0, 30, 240, 260);
                g.setClip(0, 0, 240, 320);

                g.setColor(-1);
                // The popup line step pushes the two lines apart by the same amount in opposite
                // directions.
                g.drawString("发送失败", 120, 160 - colorIndex, 17);
                g.drawString("是否重试", 120, 145 + colorIndex + 3, 17);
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
                            loadScene(0, true);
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
                            confirmAction();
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
                            loadScene(0, true);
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
                        g.drawImage(cgFrames[0], 0, 320 + cgScrollY, 36);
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
                                    cgGrid[row][col] = loadImage("/CG/" + row + "-" + col + ".png");
                                }
                            }
                            cgStep = 2;
                            cgTick = 0;
                        }
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgFrames[0], 0, 320 + cgScrollY, 36);
                        break;
                    case 2:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawSlideScene(g, 0, 240, 3);
                        break;
                    case 3:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawSlideScene(g, 3, 240, 4);
                        break;
                    case 4:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawSlideScene(g, 6, 240, 5);
                        break;
                    case 5:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        drawSlideScene(g, 9, 240, 6);
                        break;
                    case 6:
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgFrames[0], 0, 320 + cgScrollY, 36);
                        // The scroll stops with the image's top edge at the screen top. For an 800
                        // px image, cgScrollY settles at 480, which puts the bottom edge at 800.
                        if (cgScrollY < cgFrames[0].getHeight() - 320 - 5) {
                            cgScrollY += 5;
                            break;
                        }
                        cgScrollY = cgFrames[0].getHeight() - 320;
                        if (++cgTick > 5) {
                            cgStep = 7;
                            cgTick = 0;
                            // This drops the scroll image's reference before loading cg1 onward,
                            // so the two sets need not be held together.
                            cgFrames[0] = null;
                            for (int i = 1; i < cgFrames.length; i++) {
                                cgFrames[i] = loadImage("/CG/cg" + i + ".png");
                            }
                        }
                        break;
                    case 7:
                        cgTick++;
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgFrames[1], 0, (320 - cgFrames[1].getHeight()) / 2, 0);
                        // After 10 ticks, images 2 to 4 show for 2 ticks each and image 5 until
                        // tick 38, when step 8 takes over. All are placed relative to image 1,
                        // which is centred vertically.
                        if (cgTick >= 10) {
                            if (cgTick < 12) {
                                g.drawImage(cgFrames[2], 100, (320 - cgFrames[1].getHeight()) / 2 + 97, 0);
                            } else if (cgTick < 14) {
                                g.drawImage(cgFrames[3], 101, (320 - cgFrames[1].getHeight()) / 2 + 97, 0);
                            } else if (cgTick < 16) {
                                g.drawImage(cgFrames[4], 102, (320 - cgFrames[1].getHeight()) / 2 + 95, 0);
                            } else if (cgTick < 38) {
                                g.drawImage(cgFrames[5], 97, (320 - cgFrames[1].getHeight()) / 2 + 70, 0);
                            } else {
                                cgStep = 8;
                            }
                        }
                        break;
                    case 8:
                        g.setColor(0);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(cgFrames[1], 0, (320 - cgFrames[1].getHeight()) / 2, 0);
                        g.drawImage(cgFrames[5], 97, (320 - cgFrames[1].getHeight()) / 2 + 70, 0);
                        // The last frame stays on screen while the fade runs, and the state switch
                        // happens only once the fade reports completion.
                        if (drawFlashFade(g, 4, 0, 0, 240, 320, 36, 1000, 141)) {
                            loadScene(0, true);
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
                int x = (240 - enemyBulletImage.getWidth()) / 2;
                int y = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, x, y - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                g.setClip(x + 99, y - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, x, y - 5, 20);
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
                int x = (240 - enemyBulletImage.getWidth()) / 2;
                int y = (320 - enemyBulletImage.getHeight()) / 2;
                if (enemyBulletImage != null) {
                    g.drawImage(enemyBulletImage, x, y - 5, 20);
                }
                if (playerImage == null) {
                    playerImage = loadImage("/soundOff3.png");
                }
                g.setClip(x + 99, y - 5, 11 * (audioState / 10), 140);
                if (playerImage != null) {
                    g.drawImage(playerImage, x, y - 5, 20);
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
                drawTextLines(g, 240, 320, wrapLines(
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
                drawTextLines(g, 240, 320, wrapLines(helpText, 220, smallFont, '\n'));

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

                    loadScene(0, true);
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
            int panelWidth;
            int panelHeight;
            // The intro panel grows over five frames. At tick 0 it is 15x12, giving
            // boxX=(240-55)/2=92 and boxY=(320-52)/2+7=141. It ends at 150x122, giving boxX=25 and
            // boxY=86, the fixed position the title stage uses.
            if (this.animTick2 <= 0) {
                panelWidth = 15;
                panelHeight = 12;
            } else if (this.animTick2 < 2) {
                panelWidth = 30;
                panelHeight = 24;
            } else if (this.animTick2 < 3) {
                panelWidth = 45;
                panelHeight = 36;
            } else if (this.animTick2 < 4) {
                panelWidth = 60;
                panelHeight = 48;
            } else if (this.animTick2 < 5) {
                panelWidth = 150;
                panelHeight = 122;
            } else {
                this.animTick2 = 0;
                this.introDone3 = true;
                panelWidth = 150;
                panelHeight = 122;
            }
            this.boxX = (240 - (panelWidth + 40)) / 2;
            this.boxY = (320 - (panelHeight + 40)) / 2 + 7;
            // The frame is drawn in cells of 10 px, so 150x122 becomes 15x12.
            this.drawPanelFrame(g, this.boxX, this.boxY, panelWidth / 10, panelHeight / 10);
        } else if (!this.titleDone) {
            g.drawImage(this.backgroundImage, 120, 0, 17);
            this.boxX = 25;
            this.boxY = 86;
            // The clip is one third of the title image tall, and the image is lifted by its full
            // height, so only its bottom third shows, right above the panel.
            g.setClip(0, this.boxY - this.wenziImage.getHeight() / 3, 240, this.wenziImage.getHeight() / 3);
            g.drawImage(this.wenziImage, 120, this.boxY - this.wenziImage.getHeight() / 3 * 3, 17);
            g.setClip(0, 0, 240, 320);
            this.drawPanelFrame(g, this.boxX, this.boxY, 15, 12);
            g.setColor(6788851);
            int x = this.boxX + 15;
            int y = this.boxY + 28 - this.chipImage2.getHeight();
            // chipImage2 holds three cells side by side. The left cell sits at the panel's inner
            // left edge, the middle cell is centred on the screen, and the right cell is placed as
            // far right of centre as the left one is left of it.
            g.setClip(x, y, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, x, y, 20);
            x = (240 - this.chipImage2.getWidth() / 3) / 2;
            g.setClip(x, y, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, x - this.chipImage2.getWidth() / 3, y, 20);
            x += x - (this.boxX + 15);
            g.setClip(x, y, this.chipImage2.getWidth() / 3, this.chipImage2.getHeight());
            g.drawImage(this.chipImage2, x - (this.chipImage2.getWidth() / 3 << 1), y, 20);
            g.setClip(0, 0, 240, 320);

            x = this.boxX + 15;
            y = this.boxY + 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            // The first name blinks. It shows while animTick2 is below 12, is hidden from 12 to
            // 18, and after 18 the tick restarts at 0.
            if (this.animTick2 < 12) {
                g.drawString(this.items[this.bossPhase].name, x, y - 18, 20);
            } else if (this.animTick2 > 18) {
                this.animTick2 = 0;
            }
            if (this.humanFlash) {
                // Index 10 selects the eleventh cell of an 11-cell strip, the one after the
                // digits 0-9.
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.cardIndex, this.barBackground, 133, y - 15);
            } else if (this.cardIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                // A non-zero change is drawn at 126 instead of 133, leaving room for its extra
                // leading cell.
                drawNumber(g, this.cardIndex, this.amuletImage, 126, y - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.cardIndex, this.amuletImage, 133, y - 15);
            }
            // Right-aligns the health against the inner edge boxX+175. With boxX=25 and a 110 px
            // strip of 11 cells, three digits start at 200-3*10=170.
            drawNumber(g, this.items[this.bossPhase].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossPhase].health) * (this.chipImage4.getWidth() / 11), y - 15);
            g.setColor(6788851);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            g.drawString(this.items[this.bossHp].name, x, y - 18, 20);
            if (this.firstFlash) {
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.betIndex, this.barBackground, 133, y - 15);
            } else if (this.betIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.betIndex, this.amuletImage, 126, y - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.betIndex, this.amuletImage, 133, y - 15);
            }
            drawNumber(g, this.items[this.bossHp].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossHp].health) * (this.chipImage4.getWidth() / 11), y - 15);
            g.setColor(6788851);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            g.drawString(this.items[this.bossShield].name, x, y - 18, 20);
            if (this.secondFlash) {
                drawNumberRight(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.actionIndex, this.barBackground, 133, y - 15);
            } else if (this.actionIndex != 0) {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.actionIndex, this.amuletImage, 126, y - 15);
            } else {
                drawNumberRight(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.actionIndex, this.amuletImage, 133, y - 15);
            }
            drawNumber(g, this.items[this.bossShield].health, this.chipImage4, this.boxX + 40 + 150 - 15 - countDigits(this.items[this.bossShield].health) * (this.chipImage4.getWidth() / 11), y - 15);
            g.setColor(6788851);
            // Rounds left. When bossTimer is 0 this shows 15.
            int roundsLeft = 16 - this.bossTimer - 1;
            g.setColor(1);
            if (!this.cashShown) {
                g.drawString("剩  " + roundsLeft + "  局", 120, y + 11, 17);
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
                            this.saveWithoutSelection();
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
                            g.drawImage(this.iconImage2, 120, (320 - this.iconImage2.getHeight()) / 2, 17);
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
                int buttonX = 5;
                int buttonY = this.boxY + 81 + 81;
                g.setClip(this.boxX + buttonX, buttonY, this.okButton.getWidth() / 2, 100);
                g.drawImage(this.okButton, this.boxX + buttonX, buttonY, 20);
                buttonX = this.boxX + 150 + 40 - 5 - this.okButton.getWidth() / 2;
                g.setClip(buttonX, buttonY, this.okButton.getWidth() / 2, 100);
                g.drawImage(this.okButton, buttonX - this.okButton.getWidth() / 2, buttonY, 20);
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
                int button;
                // heartImage has 8 rows. Selected button i uses row 2*(i+1) and a dim one uses row
                // 2*(i+1)+1. Button 3 is mapped to -1, so it uses rows 0 and 1. For example,
                // button 0 uses row 2 when selected and row 3 when dim.
                if ((button = this.counter) == 3) {
                    button = -1;
                }
                int x = startX + i * (buttonImage.getWidth() + 5) + (buttonImage.getWidth() - heartImage.getWidth()) / 2;
                int y = 240 + (buttonImage.getHeight() - heartImage.getHeight() / 8) / 2;
                g.setClip(x, y, heartImage.getWidth(), heartImage.getHeight() / 8);
                g.drawImage(heartImage, x, y - ((button + 1) * heartImage.getHeight() / 8 << 1), 20);
                g.setClip(0, 0, 240, 320);
            } else {
                g.drawImage(buttonDimImage, startX + i * (buttonImage.getWidth() + 5), 240, 20);
                int button;
                if ((button = i) == 3) {
                    button = -1;
                }
                int x = startX + i * (buttonImage.getWidth() + 5) + (buttonImage.getWidth() - heartImage.getWidth()) / 2;
                int y = 240 + (buttonImage.getHeight() - heartImage.getHeight() / 8) / 2;
                g.setClip(x, y, heartImage.getWidth(), heartImage.getHeight() / 8);
                g.drawImage(heartImage, x, y - ((button + 1 << 1) + 1) * heartImage.getHeight() / 8, 20);
                g.setClip(0, 0, 240, 320);
            }
        }
    }

    private void drawFrame(Graphics g, int x, int y, int width, int height) {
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
    private static void drawNumber(Graphics g, int n, Image image, int x, int y) {
        // Treats the strip as 11 equal cells, with digit d in cell d. Each character is clipped to
        // one cell, and the image is shifted left by d cells so that digit lands in the clip.
        // Every character is read as a digit, so n is expected to be non-negative.
        String s = n + "";
        int h = image.getHeight();
        int w = image.getWidth() / 11;
        for (int i = 0, digit; i < s.length(); i++) {
            digit = s.charAt(i) - '0';
            g.setClip(x + w * i, y, w, h);
            g.drawImage(image, x + w * (i - digit), y, 0);
        }

        g.setClip(0, 0, 240, 320);
    }

    // 绘制图片条中的单个字符
    private static void drawNumberRight(Graphics g, int index, Image image, int x, int y) {
        int h = image.getHeight();
        int w = 0;
        // Index 10 implies an 11-cell strip. Any other value assumes 10 cells.
        if (index == 10) {
            w = image.getWidth() / 11;
        } else {
            w = image.getWidth() / 10;
        }
        g.setClip(x, y, w, h);
        g.drawImage(image, x - index * w, y, 0);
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
            int digit = s.charAt(i) - '0';
            g.setClip(x + i * w, y, w, h);
            g.drawImage(image, x + (i - digit) * w, y, 0);
        }

        g.setClip(0, 0, 240, 320);
    }

    public final void pointerPressed(int x, int y) {

    }

    private int translateKey(int keyCode) {
        // The absolute value is taken so that platforms reporting positive and negative codes for
        // the same key fold together.
        lastKeyCode = Math.abs(keyCode);
        int originalKeyCode = lastKeyCode;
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
        } catch (Exception e) {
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
        switch (originalKeyCode) {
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
                players[i].cards.removeAllElements();
                players[i].cardFaces.removeAllElements();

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

                players[i].played.removeAllElements();
                players[i].playedFaces.removeAllElements();
                players[i].selected.removeAllElements();
                players[i].history.removeAllElements();
                players[i].selectedIndex = -1;
                players[i].cursor = 17;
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
                } catch (javax.microedition.rms.RecordStoreException e) {
                }
                RecordStore store = null;
                try {
                    store = RecordStore.openRecordStore("fastGame", true);
                    byte[] data = new byte[1];
                    data[0] = state;
                    store.addRecord(data, 0, data.length);
                    store.closeRecordStore();
                } catch (javax.microedition.rms.RecordStoreException e) {
                    try {
                        if (store != null) {
                            store.closeRecordStore();
                        }
                    } catch (javax.microedition.rms.RecordStoreException ignored) {
                    }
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
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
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

      int i;
      Vector lines;
      for(i = 0; i < skillNames.length; ++i) {
         if (i == 0) {
            g.drawString(skillNames[i], 71, this.listTopY + i * this.delay, 20);
            g.drawImage(null, 41, this.listTopY + i * this.delay, 20);
            lines = wrapText(skillHints[i], smallFont, 200, "");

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
      FrameBuffer.drawPixelBuffer(g, backgroundColor, 0, 0, 240, 320);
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

            this.helpLines2 = wrapLines(itemHints[i], 224, smallFont, '\n');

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
            this.helpLines2 = wrapLines("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002", 235, smallFont, '\n');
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
                  int separatorEnd = lineEnd;

                  do {
                     if (separators.indexOf(remaining.substring(separatorEnd - 1, separatorEnd)) != -1) {
                        done = true;
                        break;
                     }
                  } while(--separatorEnd != 0);

                  if (done) {
                     lineEnd = separatorEnd;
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
      FrameBuffer.drawPixelBuffer(g, backgroundColor, 0, 30, 240, 260);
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
   private static boolean drawFlashFade(Graphics g, int mode, int x, int y, int width, int height, int alphaStep, int duration, int timeStep) {
      // The buffer is `width` pixels wide and `height` rows high, matching the drawRGB call
      // below.
      int[] pixels = new int[width * height];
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

      g.drawRGB(pixels, 0, width, 0, 0, width, height, true);
      // The fade state is static, so only one fade can run at a time. For example, `timeStep`
      // 100 and `alphaStep` 25 with an odd mode draw alpha 255, 230, down to 30 over ten calls,
      // and the tenth call returns true.
      flashTimer += timeStep;
      if (flashTimer >= 1000) {
         flashTimer = 0;
         return true;
      } else {
         if (mode % 2 != 0) {
            flashAlpha -= alphaStep;
         } else {
            flashAlpha += alphaStep;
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
                           slideTimer = 0;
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
    // After the wait of sub-state 0 the seat in lastKey moves; seat 0 gets its turn (sub-state 1).
    private void clearSelection() {
        bonusCount = 0;
        updateShape();
    }

    // Seats the two opponents of level phase: your hero leaves the pool, then the level's pair is picked.
    private void prepareRound() {
        for (byte i = 0; i < 12; i++) {
            cardRanks[i] = i;
        }
        removeEntry();
        pickPair();
    }

    // A new or continued free game: the tournament's round count and the deal count start over.
    private void resetBattle() {
        bossTimer = 0;
        count = 0;
    }

    // A hero going back to level select has no level in play until one is chosen.
    private void resetBoard() {
        phase = -1;
    }

    // Later rounds write the run's state byte back into the "fastGame" slot the first round made.
    private void resetSave() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("fastGame", true);
            store.setRecord(1, new byte[] {state}, 0, 1);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreException ignored) {
            }
        }
    }

    private static void drawFlippedVertical(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, y, anchor);
    }
}
