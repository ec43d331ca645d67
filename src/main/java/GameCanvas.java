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
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
public final class GameCanvas extends Canvas implements Runnable {
    private static byte mode = 2;
    private static byte state;
    private Image[] bzImages;
    private int screenWidth;
    private int screenHeight;
    private int frameCount2;
    private Image[] heroPortraitImages;
    private Image backImage;
    /**
     * The 26 letters are indexed 0..25, so an index outside that range throws.
     */
    private char[] letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private int[] rankingScores = {0, 0, 0, 0, 0};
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
    private static Image landlordMarkImage = null;
    public static Image cardImage = null;
    public static Image vcardImage = null;
    private static Image cardBack2Image = null;
    private static Image cardBack1Image = null;
    private static int logoTimer = 0;
    /**
     * keyStates and loadBuffer have the same length, 19, so one can be copied whole into the
     * other.
     */
    static byte[] keyStates = new byte[19];
    private static byte[] loadBuffer = new byte[19];
    private int currentLevel = 0;
    private int ticksPerDealtCard = 2;
    private int count = 0;
    private int moveWaitTicks = 0;
    private int moveWaitLimit = 3;
    private int turnWaitTicks = 0;
    private int turnWaitLimit = 13;
    private int elapsedTickLimit = 32;
    private int elapsed = 0;
    private static int turnSeat = -1;
    int lastPlaySeat = -1;
    private int bidChoiceIndex = 0;
    public static GameCanvas instance;
    public static CardPile[] players;
    private int mainScreenId;
    private int winnerSeat;
    public static byte landlordSeat = -1;
    public static int[] bottomCards = new int[3];
    private Board board;
    private int offsetX2;
    private int bombMultiplier;
    private MidiPlayer soundPlayer;
    private Scheduler stageSettings;
    private Image[] bgImages;
    private Image[] bulletImages;
    private Image background;
    private Image[] explosionImages;
    private Image selectBackImage;
    private int[] heroBoardScores;
    private int[] itemStock;
    private String[] heroBoardNames;
    private byte dealer;
    private byte fireCooldown;
    private byte listTopY;
    private byte listRowSpacing;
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
    private int gameMenuIndex;
    private byte lastRank;
    private int itemMenuIndex;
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
    private String serviceRequestUrl;
    private int sceneBeforeLoading;
    private Image arrowImage2;
    private Image cityMapImage;
    private Image[] houseImages;
    private Image affordableSignImage;
    private Image unaffordableSignImage;
    private Image barImage;
    private Image arrowIcon;
    private Image leftCardCountDigits;
    private Image rightCardCountDigits;
    private int rulesWrapInset;
    private int textY;
    private Image tableBackImage;
    private Image phaseTableImage;
    private Image baseScorePanelImage;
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
    private Image bidButtonImage;
    private Image bidButtonDimImage;
    private Image bidNumberImage;
    private Image dealerImage;
    private Image bagImage;
    private Image cardPanel;
    private Image nameImage;
    private Image moneyBar;
    private Image moneyShowDigitsImage;
    private Image houseNameBackImage;
    private Image cityNameImage;
    private Image[] frameTiles;
    private Image blinkIcon;
    private Image pointsLabelImage;
    private Image barBackground;
    private Image moneyDigitsImage;
    private Image amuletImage;
    private Image refreshImage;
    private Image offerMarkerImage;
    private Image okButton;
    private Image gameTipsImage;
    private Image exitKeyImage;
    private Image overlayDigitsImage;
    private Image seatTwoWinkImage;
    private Image seatOneWinkImage;
    private Image[] rocketImages;
    private Image allClearedImage;
    private Image promotedImage;
    private Image[] frames;
    private Image coverMenuLabelsImage;
    private Image arrowImage;
    private Image coverPointImage;
    private Image pigeonImage;
    private Image cloudImage;
    private Image curtainImage;
    private Image notOpenImage;
    private int savedBidValue;
    private byte humanHeroIndex;
    private byte seatOneHeroIndex;
    private byte seatTwoHeroIndex;
    private byte tournamentRoundsPlayed;
    private int roundBaseScore;
    private int defaultBaseScore;
    private int eliminationMoney;
    private CardData[] heroes;
    private int[] levelEntryFees;
    private int[] levelBaseScores;
    private int[] levelOpponentMoney;
    private int phase;
    public static int lastWrappedLineCount = 0;
    private String[] wrappedRulesLines;
    private int splashLogoCount;
    private boolean enabled;
    private CardData[] shopCards;
    public static final boolean[] keyPressed = new boolean[9];
    private int firstShopOffer;
    private int secondShopOffer;
    private int thirdShopOffer;
    private byte playDialogRow;
    private int playDialogColumn;
    private String[][] dialogLines;
    private boolean freeMode;
    private byte[] opponentHeroPool;
    private String rulesText;
    public static boolean handCursorVisible = false;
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
    public static int soundVolume = 0;
    private static int gameMenuEntryCount = 4;
    private int[] gameMenuActions;
    private Image[][] menuImages;
    private String recordName;
    private int humanPendingMoney;
    private int seatOnePendingMoney;
    private int seatTwoPendingMoney;
    private byte decision;
    private boolean hudVisible;
    private int animFrame;
    private boolean hudBlink;
    boolean isBusy;
    private int helpReturnScene;
    private String[] scrollTextLines;
    private int scrollTextY;
    private int smallFontHeight;
    private static RecordStore recordStore;
    private static int recordCount;
    private boolean confirmOn;
    private boolean levelSelectUnlocked;
    private boolean introDone;
    private boolean returningToMenu;
    private int offsetX;
    private int offsetY;
    private int pageTotal;
    private int listOffset;
    private int listSize;
    private int listMax;
    private boolean dealDone;
    private boolean emptySaveNoticeShown;
    private boolean freeModeFirstNoticeShown;
    private boolean notEnoughMoneyShown;
    private boolean overwriteSavePromptShown;
    private int menuNoticeTimer;
    private int defensePower;
    private byte selectionCursor;
    private int magicPower;
    private int magicCost;
    private int animTick;
    private byte[] cardStates;
    private boolean[] cardFlip;
    private byte arrowOffset;
    private int expGained;
    private int expNeeded;
    private int curtainY;
    private int curtainX;
    private int curtainTick;
    private byte landlordBannerTick;
    private int blinkCounter;
    private boolean statusPanelDone;
    private boolean isFolded;
    private boolean shopOffersReady;
    private boolean baseScoreOverlayShown;
    private boolean bottomCardsRevealed;
    private int boxX;
    private int boxY;
    private int statusPanelTimer;
    private byte shopOfferRow;
    private byte chosenShopCard;
    private int seatOneWinkTick;
    private int seatTwoWinkTick;
    private int seatOneWinkPause;
    private int seatTwoWinkPause;
    private boolean bulletActive;
    private int rocketDropY;
    private int rocketDropStep;
    private int rocketFlameTick;
    private int heroSpriteOffsetX;
    private int heroSpriteOffsetY;
    private int rollPos1;
    private int rollPos2;
    private int rollLength;
    private boolean humanMoneyRising;
    private boolean seatOneMoneyRising;
    private int bulletSpeed;
    private int bulletDamage;
    private int rocketShakeTick;
    private boolean seatTwoMoneyRising;
    private Image effectImage1;
    private Image effectImage2;
    private Image effectImage3;
    private int humanLabelX;
    private int humanLabelY;
    private int seatOneLabelX;
    private int seatOneLabelY;
    private int seatTwoLabelX;
    private int seatTwoLabelY;
    private boolean autosavePending;
    private int noMoneyMessageTimer;
    private int baseX;
    private int blinkTick;
    private int blinkCount;
    private int heroPortraitRightX;
    private int heroPortraitDropY;
    private int barOffset;
    private int scoreTallyDelay;
    private int scoreTallyFrames;
    private boolean isPendingResume;
    private boolean bombEffectActive;
    private boolean stepFlag;
    private boolean stepDone;
    private int autosaveNoticeFrames;
    private int lastKeyCode;
    private boolean frameReady;
    static int initialMoney;
    private long startTime;
    private long lastTime;
    private long frameTime;
    private int delta;
    private static Thread gameThread = null;
    private int currentSceneId;
    public int gameScreenSubState;
    private int sceneLoadStep;
    private int sceneIdBeforeHide;
    private int frameCount;
    private int selectedMenuAction;
    private int listStart;
    private int popupTextScrollY;
    private int cursorCol;
    private int cursorStep;
    /**
     * These four values are packed below with + and shifts, which only works while each stays in
     * 0..255; a larger value would carry into the neighbouring byte. With 117, 24, 24 and 100 the
     * packed result is 0x75181864, with overlayAlpha in the top byte and overlayBlue in the low byte.
     */
    private static int overlayAlpha = 117;
    private static int overlayRed = 24;
    private static int overlayGreen = 24;
    private static int overlayBlue = 100;
    // the four components above packed into one int
    private static int backgroundColor = (overlayAlpha << 24) + (overlayRed << 16) + (overlayGreen << 8) + overlayBlue;
    public static int colorMode = 0;
    private int smallFontLineHeight;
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

    public static final boolean[] appliedItemFlags = new boolean[9];

    private boolean firstIntroStageDone;

    private boolean secondIntroStageDone;

    private boolean itemShopNoMoneyNoteShown;
	private static byte subState;
	private Image[] bzStrs;
	private Image[] heroFaceImages;
	private Image cardBack;
	private int m_swordState;
	private int m_swordStep;
	private boolean m_HelpArrow;
	private boolean m_keyPressed;
	private int[][] rankingInitialIndexes = new int[3][5];
	private Image m_scoreViewSprite = null;
	private Image[] m_choiceBut = null;
	private Image m_stickImage = null;
	private Image m_mainMenu;
	private Image optionImage = null;
	private int m_idleTick = 0;
	private int m_nPlayerCount;
	private int dealingDeckTick;
	private int wipeProgress;
	private int wipeStripIndex;
	private int notEnoughMoneyNoteTick;
	private int heroDescriptionTopY;
	private int heroSelectTileOffset;
	private byte[] levelSignFrames;
	private boolean[] levelSignDescending;
	private int rightPigeonBaseY;
	private int leftPigeonBaseY;
	private int cloudOffsetY;
	private int cloudX;
	private int cloudMoveTick;
	private int leftPigeonFrameTick;
	private int rightPigeonFrameTick;
	private boolean leftPigeonFlying;
	private boolean rightPigeonFlying;
	private int leftPigeonX;
	private int rightPigeonX;
	private int rulesPortraitRightX;
	private int rulesPortraitDropY;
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
    private Image soundOffImage;
    private Image soundOff2Image;
    private Image soundOff3Image;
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
            if (this.currentSceneId == 3 || this.currentSceneId == 7) {
               this.releaseScene(3);
            }

            frames = new Image[4];

            for(int i = 0; i < 4; ++i) {
               frames[i] = loadImageOrPlaceholder((new StringBuffer()).append("/lod").append(i).append(".png").toString());
            }
         }

         // This runs before currentSceneId is updated, so sceneBeforeLoading keeps the previous
         // scene number.
         this.sceneBeforeLoading = this.currentSceneId;
         break;
      case 2:
         if (this.blinkIcon == null) {
            this.blinkIcon = loadImageOrPlaceholder("/jt2.png");
         }

         // opponentHeroPool must already exist with at least 12 entries. Entry i is set to i, so
         // entry 11 holds 11.
         for(byte rank = 0; rank < 12; ++rank) {
            this.opponentHeroPool[rank] = rank;
         }

         if (this.coverImage == null) {
            this.coverImage = loadImageOrPlaceholder("/cover.png");
         }

         if (this.coverMenuLabelsImage == null) {
            this.coverMenuLabelsImage = loadImageOrPlaceholder("/coverStr0.png");
         }

         if (this.arrowImage == null) {
            this.arrowImage = loadImageOrPlaceholder("/coverStr1.png");
         }

         if (this.coverPointImage == null) {
            this.coverPointImage = loadImageOrPlaceholder("/coverPoint.png");
         }

         if (this.frameTiles == null) {
            this.frameTiles = new Image[3];
            this.frameTiles[0] = loadImageOrPlaceholder("/ts0.png");
            this.frameTiles[1] = loadImageOrPlaceholder("/ts1.png");
            this.frameTiles[2] = loadImageOrPlaceholder("/ts2.png");
         }

         if (this.exitKeyImage == null) {
            this.exitKeyImage = loadImageOrPlaceholder("/exitKey.png");
         }
         break;
      case 3:
         // Scene 3 acts only when sceneLoadStep is 2, 3 or 21. Sub-case 21 sets sceneLoadStep back
         // to 0, so loading scene 3 again does nothing until sceneLoadStep is set again.
         switch(this.sceneLoadStep) {
         case 2:
            this.listStart = 0;
            if (this.shopCards == null) {
               this.shopCards = new CardData[9];

               for(int i = 0; i < 9; ++i) {
                  this.shopCards[i] = new CardData(i, false);
               }
            }

            landlordMarkImage = loadImage(landlordMarkImage, "dizhu");
            this.jfImage = loadImage(this.jfImage, "jf");
            if (this.bidButtonImage == null) {
               this.bidButtonImage = loadImageOrPlaceholder("/jiaofen1.png");
            }

            if (this.bidButtonDimImage == null) {
               this.bidButtonDimImage = loadImageOrPlaceholder("/jiaofen2.png");
            }

            if (this.bidNumberImage == null) {
               this.bidNumberImage = loadImageOrPlaceholder("/jiaofen_num.png");
            }

            // These images are static, so every GameCanvas shares them. releaseScene(3) clears
            // them for all.
            if (cardImage == null) {
               cardImage = loadImageOrPlaceholder("/card.png");
            }

            if (vcardImage == null) {
               vcardImage = loadImageOrPlaceholder("/vcard.png");
            }

            if (cardBack2Image == null) {
               cardBack2Image = loadImageOrPlaceholder("/card_b2.png");
            }

            if (cardBack1Image == null) {
               cardBack1Image = loadImageOrPlaceholder("/card_b1.png");
            }

            if (mkImage == null) {
               mkImage = loadImageOrPlaceholder("/mk.png");
            }

            if (this.numImage == null) {
               this.numImage = loadImageOrPlaceholder("/Num.png");
            }
            break;
         case 3:
            // freeMode selects the text and the wrap character. The first text is passed with
            // '/'. The second uses 'n' between its paragraphs. The wrap width is 230 minus
            // rulesWrapInset, so rulesWrapInset 90 gives 140.
            if (!this.freeMode) {
               // listStart is reset here and in sub-case 2. The freeMode branch keeps its old
               // value.
               this.listStart = 0;
               this.rulesText = "欢迎参加一年一度的皇城争霸赛，既然你能来到这里，说明你不仅拥有足够的勇气，更拥有一身惊人的绝艺，首先让我来向你解释一下本次大赛的规则吧。凡是参赛者，必须遵循以下规则：第一，每一轮三位选手进行比赛，16局定胜负，资金多者为胜，参加下轮比赛，其余两人被淘汰。第二，在比赛进行中，若有任意一名选手的资金少于1000，将立即被淘汰，由新的选手加入，开始新一轮比赛。第三，凡是被淘汰的人不能再参加比赛。衷心祝愿你能过关斩将，淘汰所有对手，成为最终的优胜者。";
               this.wrappedRulesLines = ConfigReader.wrapText(this.rulesText, 230 - this.rulesWrapInset, smallFont, '/');
            } else {
               this.rulesText = "现在我给大家介绍一下游戏规则，要认真听哟！n游戏由三人玩一副牌,地主为一方,其余两家为另一方,双方对战,先出完手中牌的一方胜。n每轮都由一个人先叫分每人只能叫一次,叫牌时可以叫1分,2分,3分,不叫。n特别要注意，你在叫分前还可以使用道具哟，有了道具的保驾护航你战无不胜，呵呵，不过道具可不是随意就可以用哦，要花金币购买的。n最后再介绍一下咱们的操作方法，方向键上是“抽出选定的牌”；方向键下是“放回选定的牌”；方向键左/右是“选择出的牌”；中间键(数字键5)是“出牌”；右软键是“不出”；左软键是“选择菜单”。n好了，该说的我都说完了，咱们开始吧，呵呵!";
               this.wrappedRulesLines = ConfigReader.wrapText(this.rulesText, 230 - this.rulesWrapInset, smallFont, 'n');
            }

            // The table, bg and difen images are picked by phase but load only when null. After
            // phase changes, the old images stay until releaseScene(3) clears them.
            if (this.phaseTableImage == null) {
               this.phaseTableImage = loadImageOrPlaceholder((new StringBuffer()).append("/table").append(this.phase).append(".png").toString());
            }

            if (this.freeMode) {
               // playerImages is rebuilt on every call, with no null check. The order is
               // seatOneHeroIndex, seatTwoHeroIndex, humanHeroIndex.
               this.playerImages = new Image[3];
               this.playerImages[0] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.seatOneHeroIndex).append(".png").toString());
               this.playerImages[1] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.seatTwoHeroIndex).append(".png").toString());
               this.playerImages[2] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.humanHeroIndex).append(".png").toString());
            } else {
               this.playerImages = new Image[3];
               this.playerImages[0] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.seatOneHeroIndex).append(".png").toString());
               this.playerImages[1] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.seatTwoHeroIndex).append(".png").toString());
               this.playerImages[2] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.humanHeroIndex).append(".png").toString());
            }

            if (this.leftCardCountDigits == null) {
               this.leftCardCountDigits = loadImageOrPlaceholder("/cardNumber1.png");
            }

            if (this.rightCardCountDigits == null) {
               this.rightCardCountDigits = loadImageOrPlaceholder("/cardNumber2.png");
            }

            if (this.tableBackImage == null) {
               this.tableBackImage = loadImageOrPlaceholder((new StringBuffer()).append("/bg").append(this.phase).append(".png").toString());
            }

            if (this.baseScorePanelImage == null) {
               this.baseScorePanelImage = loadImageOrPlaceholder((new StringBuffer()).append("/difen").append(this.phase).append(".png").toString());
            }

            if (this.pointsLabelImage == null) {
               this.pointsLabelImage = loadImageOrPlaceholder("/jfString.png");
            }

            if (this.barBackground == null) {
               this.barBackground = loadImageOrPlaceholder("/num2.png");
            }

            if (this.moneyDigitsImage == null) {
               this.moneyDigitsImage = loadImageOrPlaceholder("/num3.png");
            }

            if (this.amuletImage == null) {
               this.amuletImage = loadImageOrPlaceholder("/num4.png");
            }
            break;
         case 21:
            if (this.overlayDigitsImage == null) {
               this.overlayDigitsImage = loadImageOrPlaceholder("/num5.png");
            }

            if (this.wenziImage == null) {
               this.wenziImage = loadImageOrPlaceholder("/wenzi.png");
            }

            if (this.offerMarkerImage == null) {
               this.offerMarkerImage = loadImageOrPlaceholder("/tiao.png");
            }

            if (this.exitKeyImage == null) {
               this.exitKeyImage = loadImageOrPlaceholder("/exitKey.png");
            }

            if (this.seatTwoWinkImage == null) {
               // seatTwoWinkImage follows seatTwoHeroIndex and seatOneWinkImage follows
               // seatOneHeroIndex. Both load only once.
               this.seatTwoWinkImage = loadImageOrPlaceholder((new StringBuffer()).append("/wink").append(this.seatTwoHeroIndex).append(".png").toString());
            }

            if (this.seatOneWinkImage == null) {
               this.seatOneWinkImage = loadImageOrPlaceholder((new StringBuffer()).append("/wink").append(this.seatOneHeroIndex).append(".png").toString());
            }

            if (this.okButton == null) {
               this.okButton = loadImageOrPlaceholder("/okKey.png");
            }

            if (this.gameTipsImage == null) {
               this.gameTipsImage = loadImageOrPlaceholder("/gameTs.png");
            }

            if (this.barImage == null) {
               this.barImage = loadImageOrPlaceholder("/frame.png");
            }

            if (this.arrowIcon == null) {
               this.arrowIcon = loadImageOrPlaceholder("/frame2.png");
            }

            if (this.rocketImages == null) {
               this.rocketImages = new Image[6];

               for(int i = 0; i < 6; ++i) {
                  this.rocketImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/huojian").append(i).append(".png").toString());
               }
            }

            // frameTiles is shared with scenes 2 and 89. Releasing any of scenes 2, 3 or 89 clears
            // it for the others as well.
            if (this.frameTiles == null) {
               this.frameTiles = new Image[3];
               this.frameTiles[0] = loadImageOrPlaceholder("/ts0.png");
               this.frameTiles[1] = loadImageOrPlaceholder("/ts1.png");
               this.frameTiles[2] = loadImageOrPlaceholder("/ts2.png");
            }

            if (this.promotedImage == null) {
               this.promotedImage = loadImageOrPlaceholder("/jinji.png");
            }

            if (this.allClearedImage == null) {
               this.allClearedImage = loadImageOrPlaceholder("/tongguan.png");
            }

            // Cursor and flags are cleared before resetTableForNewGame runs. sceneLoadStep is
            // zeroed last, which makes this sub-case run once per setting.
            this.cursor = 0;
            this.cursorIndex = 0;
            this.paused = false;
            this.isTurnEnded = false;
            this.helpShown = false;
            this.resetTableForNewGame();
            this.sceneLoadStep = 0;
            break;
         default:
            break;
         }
         break;
      case 7:
         this.loadMenuImages();
         break;
      case 50:
         this.selectBackImage = loadImage(this.selectBackImage, "selback");
         // Unlike most scenes, these two arrays are recreated on every call. Index i loads
         // tx(i+6), so the files are tx6 and tx7.
         this.buttonImages = new Image[2];

         for(int i = 0; i < this.buttonImages.length; ++i) {
            this.buttonImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/tx").append(i + 6).append(".png").toString());
         }

         this.swordImage = loadImage(this.swordImage, "sword");
         this.menuBackImage = loadImage(this.menuBackImage, "menuback");
         this.heroPortraitImages = new Image[6];

         for(int i = 0; i < this.heroPortraitImages.length; ++i) {
            this.heroPortraitImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/h").append(i).append(".png").toString());
         }
         break;
      case 65:
      case 68:
         // Scenes 65 and 68 only clear gameScreenSubState. Scene 67 first copies the bid into
         // savedBidValue.
         this.gameScreenSubState = -1;
         break;
      case 67:
         this.savedBidValue = this.gameScreenSubState;
         this.gameScreenSubState = -1;
         break;
      case 69:
         // Scene 69 loads the scene held in choiceState and makes it current. If store is true for
         // this call, line 491 then replaces currentSceneId with 69. choiceState must never be 69, or
         // this call recurses without end.
         this.loadScene(choiceState, true);
         break;
      case 88:
         // bgmPlayer must be non-null here. notOpenImage is loaded on every call that meets this
         // condition.
         if (!this.bgmPlayer.isDone() && !this.enabled) {
            this.notOpenImage = loadImageOrPlaceholder("/noOpen.png");
         }

         if (this.arrowImage2 == null) {
            this.arrowImage2 = loadImageOrPlaceholder("/xr2.png");
         }

         if (this.dealerImage == null) {
            this.dealerImage = loadImageOrPlaceholder("/xr3.png");
         }

         if (this.bagImage == null) {
            this.bagImage = loadImageOrPlaceholder("/xr4.png");
         }

         if (this.cardPanel == null) {
            this.cardPanel = loadImageOrPlaceholder("/xr1.png");
         }

         if (this.nameImage == null) {
            this.nameImage = loadImageOrPlaceholder("/name.png");
         }

         // This replaces any three-entry playerImages from scene 3 with twelve images, player_0 to
         // player_11.
         this.playerImages = new Image[12];

         for(int i = 0; i < 12; ++i) {
            this.playerImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(i).append(".png").toString());
         }
         break;
      case 89:
         if (this.curtainImage == null) {
            this.curtainImage = loadImageOrPlaceholder("/jinr.png");
         }

         if (this.arrowIcon == null) {
            this.arrowIcon = loadImageOrPlaceholder("/frame2.png");
         }

         this.listStart = 0;
         this.rulesText = "欢迎来到自由模式，在这里你可以尽情游玩，随意挑战。现在，你的手上有80的起动资金，你可以进入第一地方挑战，当你累积到足够的财富时，便可以到其他地方进行挑战。当然，不同的地方要求的财富也不尽相同。我相信你这般身怀绝艺的人，一定会成为富甲一方的大富豪！";
         // This text is wrapped on '/' at the same 230 minus rulesWrapInset width as the scene 3
         // rules.
         this.wrappedRulesLines = ConfigReader.wrapText(this.rulesText, 230 - this.rulesWrapInset, smallFont, '/');
         if (this.numImage == null) {
            this.numImage = loadImageOrPlaceholder("/Num.png");
         }

         if (this.barImage == null) {
            this.barImage = loadImageOrPlaceholder("/frame.png");
         }

         if (this.cityMapImage == null) {
            this.cityMapImage = loadImageOrPlaceholder("/city.png");
         }

         if (this.houseImages == null) {
            this.houseImages = new Image[6];

            for(int i = 0; i < 6; ++i) {
               this.houseImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/house").append(i).append(".png").toString());
            }
         }

         if (this.affordableSignImage == null) {
            this.affordableSignImage = loadImageOrPlaceholder("/sign1.png");
         }

         if (this.unaffordableSignImage == null) {
            this.unaffordableSignImage = loadImageOrPlaceholder("/sign2.png");
         }

         if (this.moneyBar == null) {
            this.moneyBar = loadImageOrPlaceholder("/moneyShow.png");
         }

         if (this.moneyShowDigitsImage == null) {
            this.moneyShowDigitsImage = loadImageOrPlaceholder("/num1.png");
         }

         this.playerImages = new Image[1];
         if (this.playerImages[0] == null) {
            this.playerImages[0] = loadImageOrPlaceholder((new StringBuffer()).append("/player_").append(this.humanHeroIndex).append(".png").toString());
         }

         if (this.houseNameBackImage == null) {
            this.houseNameBackImage = loadImageOrPlaceholder("/houseNameBG.png");
         }

         if (this.cityNameImage == null) {
            this.cityNameImage = loadImageOrPlaceholder("/cityName.png");
         }

         if (this.frameTiles == null) {
            this.frameTiles = new Image[3];
            this.frameTiles[0] = loadImageOrPlaceholder("/ts0.png");
            this.frameTiles[1] = loadImageOrPlaceholder("/ts1.png");
            this.frameTiles[2] = loadImageOrPlaceholder("/ts2.png");
         }

         if (this.pigeonImage == null) {
            this.pigeonImage = loadImageOrPlaceholder("/pigeon.png");
         }

         if (this.cloudImage == null) {
            this.cloudImage = loadImageOrPlaceholder("/yun0.png");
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

      // currentSceneId is updated only after all loading. Code above, such as lines 112 and 123 and
      // the nested call at line 373, therefore still sees the scene that was current before this
      // call.
      if (store) {
         this.currentSceneId = scene;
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
         this.coverMenuLabelsImage = null;
         this.arrowImage = null;
         this.coverPointImage = null;
         this.frameTiles = null;
         this.exitKeyImage = null;
         // Dropping the references lets the images be collected. System.gc only requests a
         // collection.
         System.gc();
         return;
      case 3:
         this.leftCardCountDigits = null;
         this.rightCardCountDigits = null;
         // These statics are shared by every GameCanvas, so clearing them affects all instances.
         landlordMarkImage = null;
         this.jfImage = null;
         cardImage = null;
         vcardImage = null;
         mkImage = null;
         this.numImage = null;
         // playerImages is also cleared by scenes 88 and 89, whichever loaded it last.
         this.playerImages = null;
         this.heroPortraitImages = null;
         this.selectBackImage = null;
         this.backImage = null;
         this.bzImages = null;
         this.shopCards = null;
         this.bidNumberImage = null;
         this.rulesText = null;
         this.tableBackImage = null;
         this.phaseTableImage = null;
         this.baseScorePanelImage = null;
         this.pointsLabelImage = null;
         this.barBackground = null;
         this.moneyDigitsImage = null;
         this.amuletImage = null;
         this.overlayDigitsImage = null;
         this.wenziImage = null;
         this.offerMarkerImage = null;
         // exitKeyImage is also loaded by scene 2, so this clears it for the cover screen as well.
         this.exitKeyImage = null;
         this.seatTwoWinkImage = null;
         this.seatOneWinkImage = null;
         this.barImage = null;
         this.arrowIcon = null;
         this.backImage = null;
         // rocketImages exists only after sub-case 21 has run, so the check avoids a
         // NullPointerException.
         if (this.rocketImages != null) {
            for(int i = 0; i < 6; ++i) {
               this.rocketImages[i] = null;
            }

            this.rocketImages = null;
         }

         this.frameTiles = null;
         this.promotedImage = null;
         this.allClearedImage = null;
         System.gc();
         return;
      case 5:
         // Scene 5 loads rather than drops. bz0 to bz3 are rebuilt on every call, while okButton
         // and gameTipsImage load only when missing.
         this.bzImages = new Image[4];

         for(int i = 0; i < this.bzImages.length; ++i) {
            this.bzImages[i] = loadImageOrPlaceholder((new StringBuffer()).append("/bz").append(i).append(".png").toString());
         }

         if (this.okButton == null) {
            this.okButton = loadImageOrPlaceholder("/okKey.png");
         }

         if (this.gameTipsImage == null) {
            this.gameTipsImage = loadImageOrPlaceholder("/gameTs.png");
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
         this.selectBackImage = null;
         this.swordImage = null;
         this.menuBackImage = null;

         // buttonImages and heroPortraitImages must be non-null here. Releasing scene 2 or 3 first
         // nulls one of them, and then this loop throws NullPointerException.
         for(int i = 0; i < this.buttonImages.length; ++i) {
            this.buttonImages[i] = null;
         }

         this.buttonImages = null;

         for(int i = 0; i < this.heroPortraitImages.length; ++i) {
            this.heroPortraitImages[i] = null;
         }

         this.heroPortraitImages = null;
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
         this.cityMapImage = null;
         this.barImage = null;
         this.houseImages = null;
         this.affordableSignImage = null;
         this.unaffordableSignImage = null;
         this.curtainImage = null;
         this.arrowIcon = null;
         // Only rulesText is dropped; wrappedRulesLines keeps the wrapped lines.
         this.rulesText = null;
         this.numImage = null;
         this.cityMapImage = null;
         this.moneyBar = null;
         this.moneyShowDigitsImage = null;
         this.playerImages = null;
         this.houseNameBackImage = null;
         this.cityNameImage = null;
         this.frameTiles = null;
         this.pigeonImage = null;
         this.cloudImage = null;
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
            menuImages = new Image[gameMenuEntryCount][2];
            for (int i = 0; i < gameMenuEntryCount; i++) {
                switch (i) {
                    case 0:
                        menuImages[i][0] = loadImage("/gameMenu0.png");
                        menuImages[i][1] = loadImage("/gameMenu0_1.png");
                        // menuActions is allocated in the constructor and must exist before this
                        // runs. Each slot maps to the action with the same number.
                        gameMenuActions[i] = 0;
                        break;
                    case 1:
                        menuImages[i][0] = loadImage("/gameMenu1.png");
                        menuImages[i][1] = loadImage("/gameMenu1_1.png");
                        gameMenuActions[i] = 1;
                        break;
                    case 2:
                        menuImages[i][0] = loadImage("/gameMenu2.png");
                        menuImages[i][1] = loadImage("/gameMenu2_1.png");
                        gameMenuActions[i] = 2;
                        break;
                    case 3:
                        menuImages[i][0] = loadImage("/gameMenu3.png");
                        menuImages[i][1] = loadImage("/gameMenu3_1.png");
                        gameMenuActions[i] = 3;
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
        heroPortraitImages = null;
        rocketImages = null;
        baseScorePanelImage = null;
        backgroundImages = null;
        arrowImage = null;
        rankScores = new int[10];
        rankValues = new int[10];
        rankNames = new String[10];
        dealer = 0;
        shopOfferRow = 0;
        listTopY = 80;
        listRowSpacing = 20;
        bombCount = 0;
        itemMenuIndex = 0;
        passCount = 0;
        seatOnePendingMoney = 0;
        new Random();
        currentSceneId = 0;
        promptOnExit = false;
        scrollOffset = 0;
        panelImage = null;
        frameImage = null;
        titleImage = null;
        bidButtonImage = null;
        cursorImage = null;
        numberImage = null;
        chipImage = null;
        cardBackImage = null;
        rulesWrapInset = 90;
        textY = 82;
        tableImage = null;
        avatarImage = null;
        landlordMarkImage = null;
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
        seatOneHeroIndex = -1;
        seatTwoHeroIndex = -1;
        currentPlayer = 0;
        multiple = 1;
        defaultBaseScore = 1;
        eliminationMoney = 1000;
        levelEntryFees = new int[]{310, 20, 120, 600, 440, 200};
        levelBaseScores = new int[]{1, 1, 1, 1, 1, 1};
        levelOpponentMoney = new int[]{400, 500, 600, 750, 900, 1000};
        currentLevel = -1;
        splashLogoCount = 0;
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
        freeMode = true;
        opponentHeroPool = new byte[12];
        inputLocked = true;
        paused = false;
        gameOver = false;
        demoMode = false;
        rightHeld = false;
        logoIndex = 0;
        gameMenuActions = new int[gameMenuEntryCount];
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
        scrollTextY = 26;
        // One pixel of spacing is added below each text line.
        smallFontLineHeight = smallFont.getHeight() + 1;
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
        heroDescriptionTopY = 179;
        textScroll = 0;
        textLineCount = 0;
        levelSignFrames = new byte[]{0, 0, 0, 0, 0, 0};
        levelSignDescending = new boolean[6];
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
        leftPigeonFlying = true;
        rightPigeonFlying = true;
        blinkTimer = 0;
        blinkCount = 0;
        blinkPhase = 0;
        bulletActive = true;
        popupImage = null;
        popupLeftImage = null;
        popupRightImage = null;
        humanLabelX = 50;
        humanLabelY = 250;
        seatOneLabelX = 170;
        seatOneLabelY = 76;
        seatTwoLabelX = 30;
        seatTwoLabelY = 76;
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
        currentSceneId = -1;
        soundLevel = 2;
        pointerX = 0;
        pointerY = 0;
        selectCounter = 0;
        touchX = 0;
        touchY = 0;
        smallFontHeight = smallFont.getHeight();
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
        serviceRequestUrl = dataReader.getServiceCode();
        rightHeld = dataReader.isMenuOptionEnabled();
        introText = dataReader.getIntroText();
        introLines = wrapLines(introText, 230, smallFont, '\n');
        splashLogoCount = dataReader.getGiftAmount();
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
        stageSettings = new Scheduler();
        loadStep = 1;
        soundPlayer = new MidiPlayer("/tittle.mid");
        // Music and volume are applied only when volumeLevel is exactly 50. With the initial 0
        // neither happens here.
        if (soundVolume == 50) {
            setVolume(soundVolume);
            soundPlayer.play();
            System.out.println("\u6267\u884c\u4e86\u5427");
        }
        currentSceneId = 12;
        loadScene(12, true);
    }

    // Saves the record without the two opponents (free mode picks them for each level), then
    // seats them again
    private void saveWithoutSelection() {
        byte savedFirst = this.seatOneHeroIndex;
        byte savedSecond = this.seatTwoHeroIndex;
        int firstValue = 0;
        int secondValue = 0;
        if (this.seatTwoHeroIndex != -1 && this.seatOneHeroIndex != -1) {
            // Both values are read before the indices are cleared. After saving they are written
            // back to the same two opponents, so anything saving does to those values is undone.
            // If either index is -1, nothing is captured or restored.
            firstValue = heroes[this.seatTwoHeroIndex].heroMoney;
            secondValue = heroes[this.seatOneHeroIndex].heroMoney;
        }
        this.seatOneHeroIndex = -1;
        this.seatTwoHeroIndex = -1;
        saveRecord();
        this.seatOneHeroIndex = savedFirst;
        this.seatTwoHeroIndex = savedSecond;
        // The indices were restored on the lines above, so this check sees the opponents as they
        // were before saving.
        if (this.seatTwoHeroIndex != -1 && this.seatOneHeroIndex != -1) {
            heroes[this.seatTwoHeroIndex].heroMoney = firstValue;
            heroes[this.seatOneHeroIndex].heroMoney = secondValue;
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
	 * Reads back exactly what saveState writes, in the same order: four bytes (humanHeroIndex,
	 * seatOneHeroIndex, seatTwoHeroIndex, tournamentRoundsPlayed), one score int, twelve
	 * stillInTournament bytes, then phase. Only one score is stored. heroes must already hold twelve
	 * entries.
	 */
	private void loadState(byte[] data) throws IOException {
		ByteArrayInputStream bytes = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bytes);
		humanHeroIndex = in.readByte();
		seatOneHeroIndex = in.readByte();
		seatTwoHeroIndex = in.readByte();
		tournamentRoundsPlayed = in.readByte();
		// This -1 check must match the one in saveState, or the stored score lands on a different
		// hero.
		if (humanHeroIndex == -1) {
			heroes[0].heroMoney = in.readInt();
		} else {
			heroes[humanHeroIndex].heroMoney = in.readInt();
		}
		for (int i = 0; i < 12; i++) {
			heroes[i].stillInTournament = in.readByte();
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
		(out = new DataOutputStream(bytes)).writeByte(humanHeroIndex);
		out.writeByte(seatOneHeroIndex);
		out.writeByte(seatTwoHeroIndex);
		out.writeByte(tournamentRoundsPlayed);
		if (humanHeroIndex == -1) {
			out.writeInt(heroes[0].heroMoney);
		} else {
			out.writeInt(heroes[humanHeroIndex].heroMoney);
		}
		for (int i = 0; i < 12; i++) {
			out.writeByte(heroes[i].stillInTournament);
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
		humanHeroIndex = -1;
		seatOneHeroIndex = -1;
		seatTwoHeroIndex = -1;
		tournamentRoundsPlayed = 0;
		// humanHeroIndex was just set to -1, so this always writes heroes[0].
		if (humanHeroIndex == -1) {
			heroes[0].heroMoney = 80;
		} else {
			heroes[humanHeroIndex].heroMoney = 80;
		}
		for (int i = 0; i < 12; i++) {
			heroes[i].stillInTournament = 1;
		}
		phase = -1;
		saveRecord();
	}

	// Score changes of the three seats; the active player wins or loses double.
	private void computeSeatScoreChanges() {
		// humanPendingMoney, seatOnePendingMoney and seatTwoPendingMoney are the changes for seats
		// 0, 1 and 2. With base = roundBaseScore * multiplier * bombMultiplier, the three changes
		// always sum to zero. Example: roundBaseScore 2, multiplier 1, bombMultiplier 3 gives base
		// 6. If winnerSeat equals landlordSeat 0, seat 0 gets +12 and seats 1 and 2 get -6 each.
		// Otherwise seat 0 gets -12 and the others +6.
		if (winnerSeat == landlordSeat) {
			if (landlordSeat == 0) {
				humanPendingMoney = (roundBaseScore * players[landlordSeat].multiplier * bombMultiplier) << 1;
				seatOnePendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
				seatTwoPendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
			} else if (landlordSeat == 1) {
				humanPendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
				seatOnePendingMoney = (roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier) << 1;
				seatTwoPendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
			} else {
				humanPendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
				seatOnePendingMoney = -roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier;
				seatTwoPendingMoney = (roundBaseScore * players[landlordSeat].multiplier
						* bombMultiplier) << 1;
			}
		} else if (landlordSeat == 0) {
			humanPendingMoney = (-roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier) << 1;
			seatOnePendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
			seatTwoPendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
		} else if (landlordSeat == 1) {
			humanPendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
			seatOnePendingMoney = (-roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier) << 1;
			seatTwoPendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
		} else {
			humanPendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
			seatOnePendingMoney = roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier;
			seatTwoPendingMoney = (-roundBaseScore * players[landlordSeat].multiplier
					* bombMultiplier) << 1;
		}
	}

	/**
	 * Returns the lowest of the twelve indices whose stillInTournament is nonzero and that is not
	 * one of the three seated indices, or -1 when none is left. stillInTournament 0 marks a hero
	 * taken out.
	 */
	private byte findSpareHeroIndex() {
		for (byte slot = 0; slot < 12; slot++) {
			if (heroes[slot].stillInTournament != 0 && slot != humanHeroIndex && slot != seatOneHeroIndex
					&& slot != seatTwoHeroIndex) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Full restart: every hero goes back to score 80 and stillInTournament 1, then it is saved.
	 * reset() below only returns to scene 0 and keeps all scores.
	 */
	private void restart() {
		tournamentRoundsPlayed = 0;
		count = 0;
		loadScene(0, true);
		for (int i = 0; i < 12; i++) {
			heroes[i].heroMoney = 80;
			heroes[i].stillInTournament = 1;
		}
		saveRecord();
	}

	private void reset() {
		tournamentRoundsPlayed = 0;
		count = 0;
		loadScene(0, true);
	}

	// Replaces opponents whose score fell below the limit.
	private void replaceOpponentsBelowLimit() {
		// The three seat indices must all be valid here; -1 would throw. If seat humanHeroIndex falls
		// below eliminationMoney, the run ends with reset().
		if (heroes[humanHeroIndex].heroMoney < eliminationMoney) {
			reset();
			return;
		}
		if (heroes[seatOneHeroIndex].heroMoney < eliminationMoney) {
			if (heroes[seatTwoHeroIndex].heroMoney < eliminationMoney) {
				// A replacement must exist before the seat's hero is taken out. If none is left,
				// everything restarts.
				if (findSpareHeroIndex() == -1) {
					restart();
					return;
				}
				// Setting stillInTournament 0 keeps the dropped hero from being picked in later
				// searches. This search already skips it while seatOneHeroIndex still points at it.
				heroes[seatOneHeroIndex].stillInTournament = 0;
				seatOneHeroIndex = findSpareHeroIndex();
				// This second search runs after seatOneHeroIndex has moved, so it skips the new
				// seatOneHeroIndex and yields a different hero for seatTwoHeroIndex.
				if (findSpareHeroIndex() == -1) {
					restart();
					return;
				}
				heroes[seatTwoHeroIndex].stillInTournament = 0;
				seatTwoHeroIndex = findSpareHeroIndex();
				resetTableForNewGame();
				return;
			}
			if (findSpareHeroIndex() == -1) {
				restart();
				return;
			}
			heroes[seatOneHeroIndex].stillInTournament = 0;
			seatOneHeroIndex = findSpareHeroIndex();
			resetTableForNewGame();
			return;
		}
		if (heroes[seatTwoHeroIndex].heroMoney < eliminationMoney) {
			if (findSpareHeroIndex() == -1) {
				restart();
				return;
			}
			heroes[seatTwoHeroIndex].stillInTournament = 0;
			seatTwoHeroIndex = findSpareHeroIndex();
			resetTableForNewGame();
		}
	}

	private void updateState() {
		// Scores are taken before any seat changes, so the ranking below uses the round's values.
		int ownScore = heroes[humanHeroIndex].heroMoney;
		int firstOpponentScore = heroes[seatOneHeroIndex].heroMoney;
		int secondOpponentScore = heroes[seatTwoHeroIndex].heroMoney;
		// tournamentRoundsPlayed counts rounds up to 15. Below 15, only seats under
		// eliminationMoney are refilled. At 15 the timer returns to 0 and the three scores are
		// ranked.
		if (tournamentRoundsPlayed < 15) {
			tournamentRoundsPlayed++;
			if (heroes[seatTwoHeroIndex].heroMoney >= eliminationMoney
					&& heroes[humanHeroIndex].heroMoney >= eliminationMoney
					&& heroes[seatOneHeroIndex].heroMoney >= eliminationMoney) {
				resetTableForNewGame();
			} else {
				replaceOpponentsBelowLimit();
			}
		} else {
			tournamentRoundsPlayed = 0;
			if (heroes[seatTwoHeroIndex].heroMoney >= eliminationMoney
					&& heroes[humanHeroIndex].heroMoney >= eliminationMoney
					&& heroes[seatOneHeroIndex].heroMoney >= eliminationMoney) {
				// humanHeroIndex strictly highest: both other seats are replaced.
				if (heroes[humanHeroIndex].heroMoney > heroes[seatTwoHeroIndex].heroMoney
						&& heroes[humanHeroIndex].heroMoney > heroes[seatOneHeroIndex].heroMoney) {
					tournamentRoundsPlayed = 0;
					if (findSpareHeroIndex() == -1) {
						restart();
						return;
					}
					heroes[seatOneHeroIndex].stillInTournament = 0;
					seatOneHeroIndex = findSpareHeroIndex();
					if (findSpareHeroIndex() == -1) {
						restart();
						return;
					}
					heroes[seatTwoHeroIndex].stillInTournament = 0;
					seatTwoHeroIndex = findSpareHeroIndex();
					resetTableForNewGame();
				} else if (ownScore < firstOpponentScore || ownScore < secondOpponentScore) {
					reset();
				} else if (ownScore == firstOpponentScore && ownScore == secondOpponentScore) {
					// On a full tie, the timer is set to 15 so the next call ranks again instead
					// of counting up.
					tournamentRoundsPlayed = 15;
					resetTableForNewGame();
				} else if (ownScore == firstOpponentScore && ownScore > secondOpponentScore) {
					if (findSpareHeroIndex() == -1) {
						restart();
						return;
					}
					heroes[seatTwoHeroIndex].stillInTournament = 0;
					seatTwoHeroIndex = findSpareHeroIndex();
					resetTableForNewGame();
					tournamentRoundsPlayed = 0;
				} else if (ownScore == secondOpponentScore && ownScore > firstOpponentScore) {
					if (findSpareHeroIndex() == -1) {
						restart();
						return;
					}
					heroes[seatOneHeroIndex].stillInTournament = 0;
					seatOneHeroIndex = findSpareHeroIndex();
					resetTableForNewGame();
					tournamentRoundsPlayed = 0;
				}
			} else {
				replaceOpponentsBelowLimit();
			}
		}
	}

	// Works out the outcome updateState would reach, without changing the seats.
	private void computeDecision() {
		// Decision codes follow updateState: 0 reset, 1 seatOneHeroIndex refilled, 2
		// seatTwoHeroIndex refilled, 3 restart for lack of free heroes, 4 replacements found, 5
		// full tie. Below 15 with all scores at or above eliminationMoney, decision keeps its
		// previous value. tournamentRoundsPlayed is not advanced here, so the prediction matches
		// only when made before updateState increments it.
		int ownScore = heroes[humanHeroIndex].heroMoney;
		int firstOpponentScore = heroes[seatOneHeroIndex].heroMoney;
		int secondOpponentScore = heroes[seatTwoHeroIndex].heroMoney;
		if (tournamentRoundsPlayed < 15) {
			if (heroes[seatTwoHeroIndex].heroMoney < eliminationMoney
					|| heroes[humanHeroIndex].heroMoney < eliminationMoney
					|| heroes[seatOneHeroIndex].heroMoney < eliminationMoney) {
				if (heroes[humanHeroIndex].heroMoney < eliminationMoney) {
					decision = 0;
				} else if (heroes[seatOneHeroIndex].heroMoney < eliminationMoney) {
					decision = 1;
				} else {
					decision = 2;
				}
			}
		} else if (heroes[seatTwoHeroIndex].heroMoney >= eliminationMoney
				&& heroes[humanHeroIndex].heroMoney >= eliminationMoney
				&& heroes[seatOneHeroIndex].heroMoney >= eliminationMoney) {
			if (heroes[humanHeroIndex].heroMoney > heroes[seatTwoHeroIndex].heroMoney
					&& heroes[humanHeroIndex].heroMoney > heroes[seatOneHeroIndex].heroMoney) {
				if (findSpareHeroIndex() == -1) {
					decision = 3;
					return;
				}
				// The first replacement is simulated by taking out seatOneHeroIndex's hero and
				// moving the seat, so the second search skips it as in updateState. Both are then
				// restored, the stillInTournament as 1.
				byte savedSeat = this.seatOneHeroIndex;
				heroes[this.seatOneHeroIndex].stillInTournament = 0;
				this.seatOneHeroIndex = findSpareHeroIndex();
				if (findSpareHeroIndex() == -1) {
					decision = 3;
				} else {
					decision = 4;
				}
				this.seatOneHeroIndex = savedSeat;
				heroes[this.seatOneHeroIndex].stillInTournament = 1;
			} else if (ownScore < firstOpponentScore || ownScore < secondOpponentScore) {
				decision = 0;
			} else if (ownScore == firstOpponentScore && ownScore == secondOpponentScore) {
				decision = 5;
			} else if (ownScore == firstOpponentScore && ownScore > secondOpponentScore) {
				if (findSpareHeroIndex() == -1) {
					decision = 3;
					return;
				}
				decision = 4;
			} else if (ownScore == secondOpponentScore && ownScore > firstOpponentScore) {
				if (findSpareHeroIndex() == -1) {
					decision = 3;
					return;
				}
				decision = 4;
			}
		} else {
			if (heroes[humanHeroIndex].heroMoney < eliminationMoney) {
				decision = 0;
			} else if (heroes[seatOneHeroIndex].heroMoney < eliminationMoney) {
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
	 * A scene switch is spread over one call per tick, counted by currentSceneId. Typically tick 1
	 * stops music and releases the old scene, tick 2 creates the next MidiPlayer, tick 3 enters the
	 * scene, and tick 21 sets nextScene, resets currentSceneId and plays if soundVolume is nonzero.
	 * play() at tick 21 relies on the player made at tick 2.
	 */
	private void stepSceneSwitch() {
		sceneLoadStep++;
		if (sceneLoadStep == 21) {
			frames = null;
		}
		sceneSwitch: switch (sceneBeforeLoading) {
		case 2:
			if (!freeMode) {
				if (sceneLoadStep == 21 && soundVolume != 0) {
					soundPlayer.play();
				}
				switch (sceneLoadStep) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(2);
					seatOneHeroIndex = -1;
					seatTwoHeroIndex = -1;
					loadRecord();
					phase = 6;
					// seatOneHeroIndex must be assigned before the second search so that
					// seatTwoHeroIndex gets a different hero.
					if (seatOneHeroIndex == -1) {
						seatOneHeroIndex = findSpareHeroIndex();
						seatTwoHeroIndex = findSpareHeroIndex();
					}
					// At timer 0 a new cycle starts, and both opponents take seat humanHeroIndex's
					// score.
					if (tournamentRoundsPlayed == 0) {
						heroes[seatTwoHeroIndex].heroMoney = heroes[humanHeroIndex].heroMoney;
						heroes[seatOneHeroIndex].heroMoney = heroes[humanHeroIndex].heroMoney;
					}
					roundBaseScore = defaultBaseScore;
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
				if (sceneLoadStep == 21) {
					if (soundVolume != 0) {
						soundPlayer.play();
					}
					dealDone = false;
				}
				loadScene(3, false);
				switch (sceneLoadStep) {
				case 1:
					releaseScene(2);
					if (soundPlayer != null) {
						soundPlayer.stop();
						break sceneSwitch;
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
			if (humanHeroIndex != -1) {
				switch (sceneLoadStep) {
				case 1:
					releaseScene(2);
					resetBoard();
					break;
				case 3:
					loadScene(89, false);
					break;
				case 21:
					selectionCursor = 1;
					currentSceneId = 89;
					break;
				default:
					break;
				}
			} else {
				switch (sceneLoadStep) {
				case 1:
					releaseScene(2);
					break;
				case 3:
					loadScene(88, false);
					break;
				case 21:
					currentSceneId = 88;
					break;
				default:
					break;
				}
			}
			if (sceneLoadStep == 1) {
				if (soundPlayer != null) {
					soundPlayer.stop();
					return;
				}
			} else {
				if (sceneLoadStep == 2) {
					soundPlayer = new MidiPlayer("/choose.mid");
					return;
				}
				if (sceneLoadStep == 21) {
					sceneLoadStep = 0;
					if (soundVolume != 0) {
						soundPlayer.play();
						return;
					}
				}
			}
			break;
		case 3:
			if (titleShown) {
				switch (sceneLoadStep) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
						break sceneSwitch;
					}
					break;
				case 2:
					soundPlayer = new MidiPlayer("/tittle.mid");
					break sceneSwitch;
				case 3:
					loadScene(89, false);
					break sceneSwitch;
				case 21:
					selectionCursor = 0;
					sceneLoadStep = 0;
					currentSceneId = 89;
					titleShown = false;
					if (soundVolume != 0) {
						soundPlayer.play();
					}
					break;
				default:
					break;
				}
				return;
			}
			switch (sceneLoadStep) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				soundPlayer = new MidiPlayer("/tittle.mid");
				break sceneSwitch;
			case 2:
				break sceneSwitch;
			case 3:
				loadScene(2, false);
				break sceneSwitch;
			case 21:
				sceneLoadStep = 0;
				currentSceneId = 2;
				currentLevel = 1;
				if (soundVolume != 0) {
					soundPlayer.play();
				}
				break;
			default:
				break;
			}
			return;
		case 7:
			switch (sceneLoadStep) {
			case 1:
				return;
			case 2:
				releaseScene(7);
				return;
			case 3:
				loadScene(2, false);
				return;
			case 21:
				sceneLoadStep = 0;
				currentSceneId = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			break;
		case 51:
		case 52:
			loadScene(3, false);
			switch (sceneLoadStep) {
			case 1:
				releaseScene(50);
				break;
			default:
				break;
			}
			return;
		case 55:
		case 90:
			switch (sceneLoadStep) {
			case 1:
				releaseScene(90);
				break sceneSwitch;
			case 5:
				// heroes is created only once, here before loadRecord. Other methods index it
				// without null checks.
				if (heroes == null) {
					heroes = new CardData[12];
					for (int i = 0; i < 12; i++) {
						heroes[i] = new CardData(i, true);
					}
				}
				loadRecord();
				break sceneSwitch;
			case 13:
				loadScene(2, false);
				break sceneSwitch;
			case 21:
				sceneLoadStep = 0;
				currentSceneId = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			return;
		case 88:
			if (confirmOn) {
				switch (sceneLoadStep) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(88);
					break sceneSwitch;
				case 2:
					soundPlayer = new MidiPlayer("/tittle.mid");
					loadScene(2, false);
					break sceneSwitch;
				case 21:
					sceneLoadStep = 0;
					currentSceneId = 2;
					confirmOn = false;
					currentLevel = 1;
					if (soundVolume != 0) {
						soundPlayer.play();
					}
					break;
				default:
					break;
				}
				return;
			}
			switch (sceneLoadStep) {
			case 1:
				releaseScene(88);
				break sceneSwitch;
			case 2:
				loadScene(89, false);
				break sceneSwitch;
			case 21:
				selectionCursor = 1;
				sceneLoadStep = 0;
				currentSceneId = 89;
				break;
			default:
				break;
			}
			return;
		case 89:
			if (!returningToMenu) {
				if (sceneLoadStep == 21 && soundVolume != 0) {
					soundPlayer.play();
				}
				loadScene(3, false);
				switch (sceneLoadStep) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(89);
					break sceneSwitch;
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
			switch (sceneLoadStep) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				releaseScene(89);
				break sceneSwitch;
			case 2:
				soundPlayer = new MidiPlayer("/tittle.mid");
				loadScene(2, false);
				break sceneSwitch;
			case 21:
				sceneLoadStep = 0;
				currentSceneId = 2;
				returningToMenu = false;
				currentLevel = 1;
				if (soundVolume != 0) {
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
	private void playComputerTurn() {
		// turnSeat is the seat to move, and seat 0 is skipped here. gameScreenSubState 11 skips the
		// whole method, and 13 skips the hand-off at the end.
		if (gameScreenSubState != 11) {
			if (turnSeat != 0) {
				playDialogColumn = CardRules.random(0, 4);
				// lastPlaySeat equal to turnSeat means this seat made the last play, so it leads
				// freely; otherwise it must answer board or pass.
				if (lastPlaySeat == turnSeat) {
					Board lead = GameData.findLeadPlay(players[turnSeat]);
					GameData.applyPlay(lead, players[turnSeat]);
					// Plays of type 5 or higher double bombMultiplier, e.g. 3 becomes 6.
					if (lead.type >= 5) {
						bombMultiplier <<= 1;
					}
					this.board = lead;
					lastPlaySeat = turnSeat;
					// playDialogRow follows type, cardCount and subType, and no match leaves it
					// unchanged. Type 5 with four cards and type 6 with two cards also clear the
					// three counters and set bombEffectActive.
					if (lead.type == 1 && lead.size == 1) {
						playDialogRow = 13;
					} else if (lead.type == 1) {
						playDialogRow = 7;
					} else if (lead.type == 2 && lead.size == 2) {
						playDialogRow = 10;
					} else if (lead.type == 2 && lead.size > 2) {
						playDialogRow = 11;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 0) {
						playDialogRow = 3;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 1) {
						playDialogRow = 4;
					} else if (lead.type == 3 && lead.size == 3 && lead.kicker == 2) {
						playDialogRow = 5;
					} else if (lead.type == 3 && lead.size == 6
							&& (lead.kicker == 0 || lead.kicker == 1)) {
						playDialogRow = 8;
					} else if (lead.type == 3 && lead.size == 6 && lead.kicker == 2) {
						playDialogRow = 9;
					} else if (lead.type == 5 && lead.size == 4) {
						rocketDropY = 0;
						rocketDropStep = 0;
						rocketFlameTick = 0;
						bombEffectActive = true;
						playDialogRow = 2;
					} else if (lead.type == 4 && lead.size == 4 && lead.kicker == 1) {
						playDialogRow = 6;
					} else if (lead.type == 6 && lead.size == 2) {
						rocketDropY = 0;
						rocketDropStep = 0;
						rocketFlameTick = 0;
						bombEffectActive = true;
						playDialogRow = 12;
					}
				} else {
					Branch response;
					if ((response = GameData.findResponse(
							this.board, players[turnSeat], lastPlaySeat)) != null) {
						GameData.applyPlay(response.board,
								players[turnSeat]);
						if (response.board.type >= 5) {
							bombMultiplier <<= 1;
						}
						this.board = response.board;
						lastPlaySeat = turnSeat;
						if (board.type == 1 && board.size == 1) {
							playDialogRow = 13;
						} else if (board.type == 1) {
							playDialogRow = 7;
						} else if (board.type == 2 && board.size == 2) {
							playDialogRow = 10;
						} else if (board.type == 2 && board.size > 2) {
							playDialogRow = 11;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 0) {
							playDialogRow = 3;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 1) {
							playDialogRow = 4;
						} else if (board.type == 3 && board.size == 3
								&& board.kicker == 2) {
							playDialogRow = 5;
						} else if (board.type == 3 && board.size == 6
								&& (board.kicker == 0 || board.kicker == 1)) {
							playDialogRow = 8;
						} else if (board.type == 3 && board.size == 6
								&& board.kicker == 2) {
							playDialogRow = 9;
						} else if (board.type == 5 && board.size == 4) {
							rocketDropY = 0;
							rocketDropStep = 0;
							rocketFlameTick = 0;
							bombEffectActive = true;
							playDialogRow = 2;
						} else if (board.type == 4 && board.size == 4
								&& board.kicker == 1) {
							playDialogRow = 6;
						} else if (board.type == 6 && board.size == 2) {
							rocketDropY = 0;
							rocketDropStep = 0;
							rocketFlameTick = 0;
							bombEffectActive = true;
							playDialogRow = 12;
						}
					} else {
						// No answer was found, so the seat passes and its selection and hints are
						// cleared.
						players[turnSeat].played.removeAllElements();
						players[turnSeat].playedFaces.removeAllElements();
					}
				}
			}
			if (gameScreenSubState != 13) {
				// turnSeat above 2 wraps to 0. gameScreenSubState is then set per seat: 3 for seat
				// 1, 4 for seat 2, 1 for seat 0.
				if (turnSeat > 2) {
					turnSeat = 0;
				}
				if (turnSeat == 1) {
					gameScreenSubState = 3;
					return;
				}
				if (turnSeat == 2) {
					gameScreenSubState = 4;
					return;
				}
				if (turnSeat == 0) {
					gameScreenSubState = 1;
				}
			}
		}
	}

   public final void run() {
      while (this.running != 0) {
         // States are tested in this order within one pass, so a state set by a later block, such
         // as 152 from 189, is handled on the next pass. While confirmPending is set, none of
         // these states read keys.
         if (this.currentSceneId == 150 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               // The cover image is loaded once and kept for later returns.
               if (this.coverImage == null) {
                  this.coverImage = loadImageOrPlaceholder("/cover.png");
               }

               this.currentSceneId = 2;
               // stateReady is cleared so the next state sets itself up again. clearKeys keeps
               // this press from being read again on the next pass.
               this.stateReady = false;
               this.clearKeyStates();
            }

            if (keyStates[15] > 0) {
               // If the platform request fails, the error is ignored and the app exits either way.
               try {
                  SK_MIDlet.instance.platformRequest(this.serviceRequestUrl);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.currentSceneId == 152 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               this.running = 0;
            }

            if (keyStates[15] > 0) {
               try {
                  SK_MIDlet.instance.platformRequest(this.serviceRequestUrl);
               } catch (Exception e) {
               }

               SK_MIDlet.exit();
               this.running = 0;
            }
         }

         if (this.currentSceneId == 189 && !this.confirmPending) {
            if (keyStates[16] > 0) {
               if (this.coverImage == null) {
                  this.coverImage = loadImageOrPlaceholder("/cover.png");
               }

               this.currentSceneId = 2;
               this.stateReady = false;
               this.clearKeyStates();
            }

            if (keyStates[15] > 0) {
               if (this.promptOnExit) {
                  this.currentSceneId = 152;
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
         if (this.currentSceneId == 69 && this.confirmPending) {
            FighterButton button = choiceState == 65 ? this.menuSounds : choiceState == 66 ? this.bgmPlayer
                  : choiceState == 67 ? this.buyMoneyButton : this.fighterBuyButton;
            this.currentSceneId = button.send(this.dataReader.getMessageNumber()) ? 70 : 71;
            this.confirmPending = false;
         }

         if (this.currentSceneId == 65 && !this.confirmPending) {
            // These screens act only when a key's state is exactly 1, not on any positive value.
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.currentSceneId = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.count = 0;
               this.currentSceneId = 3;
               this.loadScene(0, true);
            } else if (keyStates[0] == 1) {
               // scrollY moves in steps of 20 and stays between 0 and -200, which is ten steps in
               // all.
               if (this.popupTextScrollY < 0) {
                  this.popupTextScrollY += 20;
               }
            } else if (keyStates[1] == 1 && this.popupTextScrollY > -200) {
               this.popupTextScrollY += -20;
            }
         }

         if (this.currentSceneId == 69 && !this.confirmPending) {
            // Scrolling is not in the same else-chain as keys 15 and 16 here, so a scroll and a
            // soft key can both act in one pass.
            if (keyStates[0] == 1) {
               if (this.popupTextScrollY < 0) {
                  this.popupTextScrollY += 20;
               }
            } else if (keyStates[1] == 1 && this.popupTextScrollY > -200) {
               this.popupTextScrollY += -20;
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
                  this.currentSceneId = 3;
                  this.loadScene(0, true);
               }
               break;
            case 66:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.currentSceneId = 88;
               }
               break;
            case 67:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.returnToTableScreen();
               }
               break;
            case 68:
               if (keyStates[15] == 1) {
                  this.clearKeyStates();
                  this.confirmPending = true;
               } else if (keyStates[16] == 1) {
                  this.clearKeyStates();
                  this.count = 0;
                  this.currentSceneId = 3;
                  this.loadScene(0, true);
               }
            }
         }

         if (this.currentSceneId == 66 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.currentSceneId = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.currentSceneId = 88;
            } else if (keyStates[0] == 1) {
               if (this.popupTextScrollY < 0) {
                  this.popupTextScrollY += 20;
               }
            } else if (keyStates[1] == 1 && this.popupTextScrollY > -200) {
               this.popupTextScrollY += -20;
            }
         }

         if (this.currentSceneId == 67 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.currentSceneId = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.returnToTableScreen();
            } else if (keyStates[0] == 1) {
               if (this.popupTextScrollY < 0) {
                  this.popupTextScrollY += 20;
               }
            } else if (keyStates[1] == 1 && this.popupTextScrollY > -200) {
               this.popupTextScrollY += -20;
            }
         }

         if (this.currentSceneId == 68 && !this.confirmPending) {
            if (keyStates[15] == 1) {
               this.clearKeyStates();
               this.confirmPending = true;
               this.currentSceneId = 69;
            } else if (keyStates[16] == 1) {
               this.clearKeyStates();
               this.count = 0;
               this.currentSceneId = 3;
               this.loadScene(0, true);
            } else if (keyStates[0] == 1) {
               if (this.popupTextScrollY < 0) {
                  this.popupTextScrollY += 20;
               }
            } else if (keyStates[1] == 1 && this.popupTextScrollY > -200) {
               this.popupTextScrollY += -20;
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

   private void setHelpPage(int helpReturnScene) {
      this.helpReturnScene = helpReturnScene;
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
   private void removePlayerHeroFromPool() {
      // A removeIndex outside the array changes nothing. If it is the last index, that slot ends
      // as -1, so the copy must come before the -1 write.
      for(int index = 0; index < this.opponentHeroPool.length; ++index) {
         if (index == this.humanHeroIndex) {
            this.opponentHeroPool[index] = this.opponentHeroPool[this.opponentHeroPool.length - 1];
            this.opponentHeroPool[this.opponentHeroPool.length - 1] = -1;
            break;
         }
      }

   }

   private void pickLevelOpponents() {
      // Levels 0 to 2 take the fixed pair at indexes 2*level and 2*level+1, so level 2 reads 4 and
      // 5.
      if (this.phase < 3) {
         this.seatOneHeroIndex = this.opponentHeroPool[this.phase << 1];
         this.seatTwoHeroIndex = this.opponentHeroPool[(this.phase << 1) + 1];
      } else {
         int pick;
         switch(this.phase) {
         case 3:
            pick = CardRules.random(6, 8);
            this.seatOneHeroIndex = this.opponentHeroPool[pick];
            pick = pick + 1;
            // When the first index is 8, the second wraps back to 7, so it never goes past 8.
            // Levels 4 and 5 wrap to 8 in the same way. Levels above 5 leave both picks unchanged.
            if (pick == 9) {
               pick = 7;
            }

            this.seatTwoHeroIndex = this.opponentHeroPool[pick];
            break;
         case 4:
            pick = CardRules.random(7, 9);
            this.seatOneHeroIndex = this.opponentHeroPool[pick];
            pick = pick + 1;
            if (pick == 10) {
               pick = 8;
            }

            this.seatTwoHeroIndex = this.opponentHeroPool[pick];
            break;
         case 5:
            pick = CardRules.random(8, 10);
            this.seatOneHeroIndex = this.opponentHeroPool[pick];
            pick = pick + 1;
            if (pick == 11) {
               pick = 8;
            }

            this.seatTwoHeroIndex = this.opponentHeroPool[pick];
         }
      }

   }

    /**
     * This runs one frame of the screen state machine. currentSceneId selects the screen, and on the
     * game screen (3) gameScreenSubState selects the sub-state. Key slots are read from keyStates and
     * usually cleared once handled.
     */
    private synchronized void update() {
        switch (currentSceneId) {
            case -77:
                if (keyStates[16] <= 0) {
                    return;
                }
                currentSceneId = 103;
                hudBlink = false;
                clearKeyStates();
                return;
            case 0:
                stepSceneSwitch();
                return;
            case 2: {// 主界面
                scrollOffset = 0;
                if (!freeModeFirstNoticeShown && !emptySaveNoticeShown && !overwriteSavePromptShown && keyStates[2] > 0) {
                    currentLevel--;
                    // Index 3 is skipped in both directions: left from 4 gives 3, which becomes 2,
                    // and right from 2 gives 3, which becomes 4.
                    if (currentLevel == 3) {
                        currentLevel = 2;
                    }
                    clearKeyStates();
                } else if (!freeModeFirstNoticeShown && !overwriteSavePromptShown && !emptySaveNoticeShown && keyStates[3] > 0) {
                    currentLevel++;
                    if (currentLevel == 3) {
                        currentLevel = 4;
                    }
                    clearKeyStates();
                }
                // The menu index is clamped to 0..7 and does not wrap.
                currentLevel = currentLevel < 0 ? 0 : currentLevel;
                currentLevel = currentLevel > 7 ? 7 : currentLevel;
                if (!freeModeFirstNoticeShown && !emptySaveNoticeShown && keyStates[4] > 0 || keyStates[15] > 0) {
                    hudBlink = false;
                    switch (currentLevel) {
                        case 0:
                            if (humanHeroIndex != -1 && heroes[humanHeroIndex].heroMoney > eliminationMoney) {
                                freeMode = false;
                                phase = 6;
                                loadScene(0, true);
                                break;
                            }
                            freeModeFirstNoticeShown = true;
                            break;
                        case 1:
                            isPendingResume = true;
                            // On a second confirm, after overwriteSavePromptShown was set by the
                            // first, all 12 heroes go back to 80 money and the game resets. heroes
                            // must have at least 12 entries.
                            if (overwriteSavePromptShown) {
                                for (int i = 0; i < 12; i++) {
                                    heroes[i].heroMoney = 80;
                                }
                                resetGame();
                                overwriteSavePromptShown = false;
                                freeMode = true;
                                phase = 0;
                                selectionCursor = 0;
                                loadScene(0, true);
                                break;
                            }
                            // With a game in progress, the first confirm only sets
                            // overwriteSavePromptShown; the reset happens on the next confirm.
                            if (phase != -1 && humanHeroIndex != -1) {
                                overwriteSavePromptShown = true;
                                break;
                            }
                            selectionCursor = 0;
                            freeMode = true;
                            phase = 0;
                            loadScene(0, true);
                            break;
                        case 2:
                            if (phase != -1 && humanHeroIndex != -1) {
                                if (!freeMode && heroes[humanHeroIndex].heroMoney >= eliminationMoney) {
                                    freeMode = false;
                                    phase = 6;
                                    loadScene(0, true);
                                    break;
                                }
                                // phase 6 is turned back into 0 before it indexes levelBaseScores and
                                // levelOpponentMoney.
                                if (phase == 6) {
                                    phase = 0;
                                }
                                dealDone = true;
                                freeMode = true;
                                levelSelectUnlocked = false;
                                introDone = false;
                                listStart = 0;
                                arrowOffset = 3;
                                roundBaseScore = levelBaseScores[phase];
                                selectionCursor = 0;
                                animTick = 0;
                                resetBattle();
                                prepareRound();
                                heroes[seatOneHeroIndex].heroMoney = levelOpponentMoney[phase];
                                heroes[seatTwoHeroIndex].heroMoney = levelOpponentMoney[phase];
                                loadScene(0, true);
                                break;
                            }
                            emptySaveNoticeShown = true;
                            break;
                        case 3:
                            clearKeyStates();
                            try {
                                SK_MIDlet.instance.platformRequest(serviceRequestUrl);
                            } catch (Exception ex) {
                            }
                            SK_MIDlet.exit();
                            delta = 0;
                            listStart = 0;
                            break;
                        case 4:
                            currentSceneId = 98;
                            break;
                        case 5:
                            currentSceneId = 107;
                            break;
                        case 6:
                            // The help text is wrapped to 235 pixels in smallFont, with '\n' also
                            // forcing a break. It is scrolled in state 104.
                            scrollTextLines = wrapLines("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002",
                                    235, smallFont, '\n');
                            scrollTextY = 26;
                            setHelpPage(2);
                            currentSceneId = 104;
                            break;
                        case 7:
                            currentSceneId = 189;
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
                            // Back while overwriteSavePromptShown is set leaves it and returns to
                            // screen 0 with phase 0, without resetting hero money.
                            if (overwriteSavePromptShown) {
                                overwriteSavePromptShown = false;
                                freeMode = true;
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
                if (gameScreenSubState != 17 && gameScreenSubState != 2 && gameScreenSubState != 9 && gameScreenSubState != 30 && gameScreenSubState != 31
                        && gameScreenSubState != 16 && gameScreenSubState != 13 && gameScreenSubState != 11 && gameScreenSubState != 7 && gameScreenSubState != 22
                        && keyStates[15] == 1) {
                    // mainScreenId keeps the interrupted sub-state so the pause menu has a state
                    // to go back to. The rocket images are dropped before the collection to free
                    // memory for the pause screen.
                    mainScreenId = gameScreenSubState;
                    if (rocketImages != null) {
                        for (int i = 0; i < 6; i++) {
                            rocketImages[i] = null;
                        }
                        rocketImages = null;
                    }
                    System.gc();
                    loadScene(7, false);
                    gameMenuIndex = 0;
                    dealer = 0;
                    hudBlink = false;
                    gameScreenSubState = 7;
                    clearKeyStates();
                }
                switch (gameScreenSubState) {
                    case 0:
                        // After more than moveWaitLimit frames (the 4th with the default 3),
                        // playSeatAfterWait runs.
                        moveWaitTicks++;
                        if (moveWaitTicks > moveWaitLimit) {
                            playSeatAfterWait();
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
                                // Passing is refused while the human holds the lead (lastPlaySeat 0)
                                // or has no cards.
                                if (players[0].cards.size() > 0 && lastPlaySeat != 0) {
                                    playDialogColumn = CardRules.random(0, 4);
                                    playDialogRow = 0;
                                    players[0].playedFaces.removeAllElements();
                                    players[0].played.removeAllElements();
                                    players[0].selected.removeAllElements();
                                    players[0].cursor = players[0].cards.size();
                                    gameScreenSubState = 10;
                                }
                                clearKeyStates();
                            }
                        } else {
                            clearKeyStates();
                            playDialogColumn = CardRules.random(0, 4);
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
                                    // A null result means the selection is not a valid combination.
                                    // State 18 shows that for turnWaitLimit frames and then returns
                                    // to state 1.
                                    if ((hand = CardRules.analyze(selectedCards)) == null) {
                                        playDialogRow = 16;
                                        gameScreenSubState = 18;
                                    } else {
                                        // Combinations not listed here keep the previous
                                        // playDialogRow.
                                        if (hand.type == 1 && hand.size == 1) {
                                            playDialogRow = 13;
                                        } else if (hand.type == 1) {
                                            playDialogRow = 7;
                                        } else if (hand.type == 2 && hand.size == 2) {
                                            playDialogRow = 10;
                                        } else if (hand.type == 2 && hand.size > 2) {
                                            playDialogRow = 11;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 0) {
                                            playDialogRow = 3;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 1) {
                                            playDialogRow = 4;
                                        } else if (hand.type == 3 && hand.size == 3 && hand.kicker == 2) {
                                            playDialogRow = 5;
                                        } else if (hand.type == 3 && hand.size == 6 && (hand.kicker == 0 || hand.kicker == 1)) {
                                            playDialogRow = 8;
                                        } else if (hand.type == 3 && hand.size == 6 && hand.kicker == 2) {
                                            playDialogRow = 9;
                                        } else if (hand.type == 5 && hand.size == 4) {
                                            rocketDropY = 0;
                                            rocketDropStep = 0;
                                            rocketFlameTick = 0;
                                            bombEffectActive = true;
                                            playDialogRow = 2;
                                        } else if (hand.type == 4 && hand.size == 4 && (hand.kicker == 1 || hand.kicker == 2)) {
                                            playDialogRow = 6;
                                        } else if (hand.type == 6 && hand.size == 2) {
                                            rocketDropY = 0;
                                            rocketDropStep = 0;
                                            rocketFlameTick = 0;
                                            bombEffectActive = true;
                                            playDialogRow = 12;
                                        }
                                        if (board == null) {
                                            board = new Board(0, 0, 0);
                                        }
                                        // lastPlaySeat 0 means the human holds the lead, so the
                                        // previous board is replaced by an empty one and any valid
                                        // hand can be played.
                                        if (lastPlaySeat == 0) {
                                            board = new Board(0, 0, 0);
                                        }
                                        if (!CardRules.canBeat(board, hand) && board != null) {
                                            playDialogRow = 16;
                                            gameScreenSubState = 18;
                                        } else {
                                            // Hands of type 5 and above double bombMultiplier, for
                                            // example 10 to 20.
                                            if (hand.type >= 5) {
                                                bombMultiplier <<= 1;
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
                                                // winnerSeat records the first player to empty
                                                // their hand; -1 means no winner yet.
                                                if (players[0].cards.size() == 0 && winnerSeat == -1) {
                                                    winnerSeat = 0;
                                                    settleScores();
                                                }
                                                if (players[0].played.size() != 0) {
                                                    activePlayer = 0;
                                                }
                                                gameScreenSubState = 10;
                                                moveWaitTicks = 0;
                                                lastPlaySeat = 0;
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
                                gameScreenSubState = 10;
                                playDialogRow = 0;
                                clearKeyStates();
                            }
                        }
                        // Once there is a winner, the round is closed and the result waits for a
                        // confirm in state 13.
                        if (winnerSeat != -1) {
                            computeSeatScoreChanges();
                            gameScreenSubState = 13;
                            return;
                        }
                        return;
                    case 2:
                        count++;
                        // The deal advances one card per ticksPerDealtCard frames. Example: with
                        // ticksPerDealtCard 2 and a 10-card hand it lasts until count reaches 20.
                        if (count / ticksPerDealtCard < players[0].cards.size()) {
                            gameScreenSubState = 2;
                            return;
                        }
                        popupTextScrollY = 0;
                        // A FighterButton prompt is shown once unless enabled is set. choiceState
                        // records which prompt screen was opened; after the prompt, play continues
                        // with bidding in state 16.
                        if (!freeMode) {
                            popupTextScrollY = 0;
                            choiceState = 68;
                            if (!enabled && !fighterBuyButton.isDone()) {
                                menuItems = fighterBuyButton.lines;
                                loadScene(68, true);
                                return;
                            }
                            gameScreenSubState = 16;
                            count = 0;
                            return;
                        }
                        if (!enabled && !menuSounds.isDone()) {
                            popupTextScrollY = 0;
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
                            gameScreenSubState = 16;
                            count = 0;
                            return;
                        }
                        gameScreenSubState = 16;
                        count = 0;
                        return;
                    // Players 1 and 2 wait more than turnWaitLimit frames (the 14th with the default
                    // 13). While bombEffectActive is set the turn does not pass.
                    case 3:
                        elapsed++;
                        if (elapsed > this.elapsedTickLimit) {
                            elapsed = 0;
                        }
                        turnWaitTicks++;
                        if (players[1].played.size() != 0) {
                            activePlayer = 1;
                        }
                        if (turnWaitTicks > turnWaitLimit && !bombEffectActive) {
                            // turnSeat must be 0..2 here, since it indexes players.
                            if (players[turnSeat].cards.size() == 0) {
                                if (winnerSeat == -1) {
                                    winnerSeat = turnSeat;
                                    computeSeatScoreChanges();
                                    gameScreenSubState = 13;
                                    return;
                                }
                                return;
                            }
                            turnWaitTicks = 0;
                            moveWaitTicks = 0;
                            // Turn order is 0, then 1, then 2, then back to 0. State 10 hands over
                            // to 1, state 3 to 2, and state 4 to 0.
                            turnSeat = 2;
                            gameScreenSubState = 0;
                            return;
                        }
                        return;
                    case 4:
                        elapsed++;
                        if (elapsed > this.elapsedTickLimit) {
                            elapsed = 0;
                        }
                        turnWaitTicks++;
                        if (players[2].played.size() != 0) {
                            activePlayer = 2;
                        }
                        if (turnWaitTicks > turnWaitLimit && !bombEffectActive) {
                            if (players[turnSeat].cards.size() == 0) {
                                if (winnerSeat == -1) {
                                    winnerSeat = turnSeat;
                                    computeSeatScoreChanges();
                                    gameScreenSubState = 13;
                                    return;
                                }
                                return;
                            }
                            turnWaitTicks = 0;
                            moveWaitTicks = 0;
                            turnSeat = 0;
                            gameScreenSubState = 0;
                            return;
                        }
                        return;
                    case 6:
                        turnWaitTicks++;
                        if (turnWaitTicks > turnWaitLimit) {
                            turnWaitTicks = 0;
                            gameScreenSubState = 0;
                            return;
                        }
                        return;
                    case 7:
                        updateMenuSelection();
                        return;
                    case 8:
                        // This always moves on to state 9 the same frame.
                        gameScreenSubState = 9;
                        elapsed++;
                        if (elapsed > this.elapsedTickLimit) {
                            gameScreenSubState = 9;
                            elapsed = 0;
                            return;
                        }
                        return;
                    // After 23 frames the hand is dealt again (state 2). State 22 leads here
                    // through state 8.
                    case 9:
                        elapsed++;
                        if (elapsed > 22) {
                            gameScreenSubState = 2;
                            elapsed = 0;
                            return;
                        }
                        return;
                    case 10:
                        elapsed++;
                        if (elapsed > this.elapsedTickLimit) {
                            elapsed = 0;
                        }
                        turnWaitTicks++;
                        if (turnWaitTicks > turnWaitLimit && !bombEffectActive) {
                            turnWaitTicks = 0;
                            moveWaitTicks = 0;
                            turnSeat = 1;
                            gameScreenSubState = 0;
                            return;
                        }
                        return;
                    case 11:
                        if (!autosavePending) {
                            if (!freeMode) {
                                // This confirm path runs only when humanPendingMoney,
                                // seatOnePendingMoney and seatTwoPendingMoney are all 0.
                                if (humanPendingMoney == 0 && seatOnePendingMoney == 0 && seatTwoPendingMoney == 0) {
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
                                    scoreTallyDelay = 40;
                                    byte oldShield = this.seatTwoHeroIndex;
                                    byte oldHp = this.seatOneHeroIndex;
                                    updateState();
                                    // When tournamentRoundsPlayed is 0, both opponents take the
                                    // money of the humanHeroIndex hero before the record is saved.
                                    if (tournamentRoundsPlayed == 0) {
                                        heroes[this.seatTwoHeroIndex].heroMoney = heroes[humanHeroIndex].heroMoney;
                                        heroes[this.seatOneHeroIndex].heroMoney = heroes[humanHeroIndex].heroMoney;
                                    }
                                    saveRecord();
                                    // Portraits are reloaded only when the index changed. The old
                                    // images are dropped first so both versions are never held at
                                    // once.
                                    if (oldShield != this.seatTwoHeroIndex) {
                                        playerImages[1] = null;
                                        seatTwoWinkImage = null;
                                        playerImages[1] = loadImageOrPlaceholder("/player_" + this.seatTwoHeroIndex + ".png");
                                        seatTwoWinkImage = loadImageOrPlaceholder("/wink" + this.seatTwoHeroIndex + ".png");
                                    }
                                    if (oldHp != this.seatOneHeroIndex) {
                                        playerImages[0] = null;
                                        seatOneWinkImage = null;
                                        seatOneWinkImage = loadImageOrPlaceholder("/wink" + this.seatOneHeroIndex + ".png");
                                        playerImages[0] = loadImageOrPlaceholder("/player_" + this.seatOneHeroIndex + ".png");
                                    }
                                    autosavePending = true;
                                    animTick = 0;
                                    firstIntroStageDone = false;
                                    secondIntroStageDone = false;
                                    boxX = 0;
                                    boxY = 0;
                                    statusPanelTimer = 0;
                                    baseScoreOverlayShown = false;
                                    bottomCardsRevealed = false;
                                    scoreTallyFrames = 0;
                                    humanMoneyRising = true;
                                    seatOneMoneyRising = true;
                                    seatTwoMoneyRising = true;
                                    autosavePending = true;
                                    autosaveNoticeFrames = 0;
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
                            autosavePending = true;
                            animTick = 0;
                            firstIntroStageDone = false;
                            secondIntroStageDone = false;
                            boxX = 0;
                            boxY = 0;
                            statusPanelTimer = 0;
                            baseScoreOverlayShown = false;
                            bottomCardsRevealed = false;
                            scoreTallyFrames = 0;
                            humanMoneyRising = true;
                            seatOneMoneyRising = true;
                            seatTwoMoneyRising = true;
                            autosavePending = true;
                            autosaveNoticeFrames = 0;
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            // Music is restarted with a random track, and it plays only while
                            // soundVolume is nonzero.
                            int track = CardRules.random(0, 2);
                            String path = "/ziyou" + track + ".mid";
                            soundPlayer = new MidiPlayer(path);
                            if (soundVolume != 0) {
                                soundPlayer.play();
                            }
                            // A new round starts only if both opponents still have money and the
                            // humanHeroIndex hero can cover levelEntryFees[phase]. Otherwise the
                            // title screen is shown.
                            if (heroes[this.seatOneHeroIndex].heroMoney > 0 && heroes[this.seatTwoHeroIndex].heroMoney > 0) {
                                if (heroes[humanHeroIndex].heroMoney < levelEntryFees[phase]) {
                                    titleShown = true;
                                    loadScene(0, true);
                                    return;
                                }
                                resetTableForNewGame();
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
                        if (elapsed > this.elapsedTickLimit) {
                            // Once the reveal has run more than elapsedTickLimit frames, the human
                            // winner goes to play (state 1) and any other winner to state 0.
                            if (turnSeat == 0) {
                                gameScreenSubState = 1;
                            } else {
                                gameScreenSubState = 0;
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
                        if (humanPendingMoney > 0) {
                            humanMoneyRising = true;
                        } else {
                            humanMoneyRising = false;
                        }
                        if (seatOnePendingMoney > 0) {
                            seatOneMoneyRising = true;
                        } else {
                            seatOneMoneyRising = false;
                        }
                        if (seatTwoPendingMoney > 0) {
                            seatTwoMoneyRising = true;
                        } else {
                            seatTwoMoneyRising = false;
                        }
                        gameScreenSubState = 11;
                        return;
                    case 16:
                        if (bidChoiceIndex < 4) {
                            if (keyStates[2] == 1 || keyStates[2] == 3) {
                                bidChoiceIndex--;
                            }
                            if (keyStates[3] == 1 || keyStates[3] == 3) {
                                bidChoiceIndex++;
                            }
                            // The bid choice wraps over 0..3.
                            bidChoiceIndex = bidChoiceIndex > 3 ? 0 : bidChoiceIndex;
                            bidChoiceIndex = bidChoiceIndex < 0 ? 3 : bidChoiceIndex;
                            if (keyStates[4] == 1) {
                                hudBlink = false;
                                // The highlighted entry maps to a bid of 3 - bidChoiceIndex:
                                // bidChoiceIndex 0 bids 3, 1 bids 2, 2 bids 1, and 3 bids 0, which
                                // is stored as -1 (no bid).
                                players[0].bid = 3 - bidChoiceIndex;
                                if (players[0].bid == 0) {
                                    players[0].bid = -1;
                                }
                                if (players[0].bid == 3) {
                                    offsetX2 = 3;
                                    turnSeat = 0;
                                } else if (players[0].bid != -1 || players[1].bid != -1 || players[2].bid != -1) {
                                    if (players[1].bid > players[0].bid) {
                                        if (players[2].bid > players[1].bid) {
                                            offsetX2 = players[2].bid;
                                            turnSeat = 2;
                                        } else {
                                            offsetX2 = players[1].bid;
                                            turnSeat = 1;
                                        }
                                    } else if (players[2].bid > players[0].bid) {
                                        offsetX2 = players[2].bid;
                                        turnSeat = 2;
                                    } else {
                                        offsetX2 = players[0].bid;
                                        turnSeat = 0;
                                    }
                                }
                                // This only applies when turnSeat was still -1 on entry and nobody
                                // bid; player 1 then takes the hand with a bid of 1.
                                if (turnSeat == -1) {
                                    turnSeat = 1;
                                    offsetX2 = 1;
                                }
                                // The winner becomes both the next player to act (lastPlaySeat) and
                                // landlordSeat, and receives the three cards held in bottomCards
                                // before play starts in state 12.
                                CardRules.prepareLandlord(players[turnSeat]);
                                lastPlaySeat = turnSeat;
                                landlordSeat = (byte) turnSeat;
                                for (int i = 0; i < 3; i++) {
                                    CardRules.addCard(players[landlordSeat], bottomCards[i]);
                                }
                                gameScreenSubState = 12;
                                bottomCardsRevealed = true;
                            }
                        }
                        clearKeyStates();
                        return;
                    case 17:
                        playComputerTurn();
                        return;
                    case 18:
                        turnWaitTicks++;
                        if (turnWaitTicks > turnWaitLimit) {
                            turnWaitTicks = 0;
                            gameScreenSubState = 1;
                            return;
                        }
                        return;
                    case 22:
                        elapsed++;
                        if (elapsed > 22) {
                            elapsed = 0;
                            gameScreenSubState = 8;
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
                        if (listStart + 2 >= wrappedRulesLines.length) {
                            animTick = 0;
                            listStart = 0;
                            gameScreenSubState = 31;
                            return;
                        }
                        listStart += 2;
                        return;
                    case 31:
                        // Choices move in a cycle 0..2 in both directions. Back leaves through
                        // state 8 without buying anything.
                        if (shopOffersReady && !itemShopNoMoneyNoteShown) {
                            if (keyStates[0] == 1) {
                                clearKeyStates();
                                if (shopOfferRow != 0) {
                                    shopOfferRow--;
                                    return;
                                }
                                shopOfferRow = 2;
                                return;
                            }
                            if (keyStates[1] == 1) {
                                clearKeyStates();
                                if (shopOfferRow != 2) {
                                    shopOfferRow++;
                                    return;
                                }
                                shopOfferRow = 0;
                                return;
                            }
                            if (keyStates[15] != 1 && keyStates[4] != 1) {
                                if (keyStates[16] == 1) {
                                    clearKeyStates();
                                    elapsed = 0;
                                    shopOfferRow = 0;
                                    gameScreenSubState = 8;
                                    firstIntroStageDone = false;
                                    secondIntroStageDone = false;
                                    statusPanelDone = false;
                                    shopOffersReady = false;
                                    isFolded = false;
                                    animTick = 0;
                                    return;
                                }
                                return;
                            }
                            clearKeyStates();
                            // The three choices map to the shopCards indexes held in firstShopOffer,
                            // secondShopOffer and thirdShopOffer. The value is narrowed to a byte.
                            switch (shopOfferRow) {
                                case 0:
                                    chosenShopCard = (byte) firstShopOffer;
                                    break;
                                case 1:
                                    chosenShopCard = (byte) secondShopOffer;
                                    break;
                                case 2:
                                    chosenShopCard = (byte) thirdShopOffer;
                                    break;
                                default:
                                    break;
                            }
                            // The purchase only goes through if at least 20 money is left
                            // afterwards. Otherwise itemShopNoMoneyNoteShown is set and the choice
                            // stays open.
                            if (heroes[humanHeroIndex].heroMoney - shopCards[chosenShopCard].price >= 20) {
                                heroes[humanHeroIndex].heroMoney -= shopCards[chosenShopCard].price;
                                saveWithoutSelection();
                                // The flag for the chosen item is set only for the duration of
                                // CardRules.applyItem and is then cleared with the others.
                                // chosenShopCard must be below 9 to index appliedItemFlags.
                                appliedItemFlags[chosenShopCard] = true;
                                CardRules.applyItem();
                                for (int i = 0; i < 9; i++) {
                                    appliedItemFlags[i] = false;
                                }
                                shopOfferRow = 0;
                                elapsed = 0;
                                gameScreenSubState = 22;
                                firstIntroStageDone = false;
                                secondIntroStageDone = false;
                                statusPanelDone = false;
                                shopOffersReady = false;
                                isFolded = false;
                                animTick = 0;
                                return;
                            }
                            itemShopNoMoneyNoteShown = true;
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
                    coverImage = loadImageOrPlaceholder("/cover.png");
                }
                currentSceneId = 2;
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
                    currentSceneId = helpReturnScene;
                    // The cursor image is released when going back to the main menu.
                    if (helpReturnScene == 2) {
                        if (coverImage == null) {
                            coverImage = loadImageOrPlaceholder("/cover.png");
                        }
                        cursorImage = null;
                    }
                    hudBlink = false;
                    offsetY = pageTotal;
                }
                clearKeyStates();
                return;
            case 12:
                logoTimer++;
                // splashLogoCount 0 leaves at once, 1 after 25 frames, and 2 after 50. Any other
                // value stays here.
                switch (splashLogoCount) {
                    case 0:
                        releaseScene(12);
                        currentSceneId = 55;
                        logoTimer = 0;
                        return;
                    case 1:
                        if (logoTimer == 25) {
                            clearKeyStates();
                            releaseScene(12);
                            currentSceneId = 55;
                            logoTimer = 0;
                            return;
                        }
                        break;
                    case 2:
                        if (logoTimer == 50) {
                            clearKeyStates();
                            releaseScene(12);
                            currentSceneId = 55;
                            logoTimer = 0;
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
                    currentSceneId = 51;
                    return;
                }
                if (currentLevel == 1) {
                    currentLevel = 0;
                    currentSceneId = 52;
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
                resetTableForNewGame();
                return;
            case 88:
                if (keyStates[1] == 1) {
                    // Scrolling stops when textWidth is no longer above 9 + scrollOffset. Example:
                    // a width of 12 allows offsets 0..3.
                    if (heroes[selectionCursor].wrappedLineCount > 9 + scrollOffset) {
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
                    if (selectionCursor < 11) {
                        scrollOffset = 0;
                        selectionCursor++;
                        return;
                    }
                } else if (keyStates[2] == 1) {
                    clearKeyStates();
                    if (selectionCursor > 0) {
                        scrollOffset = 0;
                        selectionCursor--;
                        return;
                    }
                } else {
                    if (keyStates[15] == 1 || keyStates[4] == 1) {
                        clearKeyStates();
                        // Stages above 1 show the bgmPlayer prompt first unless it is done or
                        // enabled is set.
                        if (!bgmPlayer.isDone() && selectionCursor > 1 && !enabled) {
                            popupTextScrollY = 0;
                            choiceState = 66;
                            menuItems = bgmPlayer.lines;
                            loadScene(66, true);
                            return;
                        }
                        animTick = 0;
                        humanHeroIndex = selectionCursor;
                        selectionCursor = 0;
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
                // Moving only works after the hints were read (levelSelectUnlocked).
                if (introDone && !notEnoughMoneyShown && levelSelectUnlocked && (keyStates[1] == 1 || keyStates[3] == 1)) {
                    clearKeyStates();
                    if (selectionCursor >= 5) {
                        arrowOffset = 3;
                        selectionCursor = 0;
                        return;
                    }
                    arrowOffset = 3;
                    selectionCursor++;
                    return;
                }
                if (introDone && !notEnoughMoneyShown && levelSelectUnlocked && (keyStates[0] == 1 || keyStates[2] == 1)) {
                    clearKeyStates();
                    if (selectionCursor <= 0) {
                        arrowOffset = 3;
                        selectionCursor = 5;
                        return;
                    }
                    arrowOffset = 3;
                    selectionCursor--;
                    return;
                }
                if (introDone && !notEnoughMoneyShown && introDone && keyStates[4] == 1 || keyStates[15] == 1) {
                    clearKeyStates();
                    if (levelSelectUnlocked) {
                        // The level starts only if the humanHeroIndex hero can pay levelEntryFees
                        // for it; otherwise notEnoughMoneyShown is set.
                        if (heroes[humanHeroIndex].heroMoney >= levelEntryFees[selectionCursor]) {
                            levelSelectUnlocked = false;
                            introDone = false;
                            listStart = 0;
                            arrowOffset = 3;
                            phase = selectionCursor;
                            roundBaseScore = levelBaseScores[phase];
                            selectionCursor = 0;
                            animTick = 0;
                            prepareRound();
                            saveWithoutSelection();
                            heroes[seatOneHeroIndex].heroMoney = levelOpponentMoney[phase];
                            heroes[seatTwoHeroIndex].heroMoney = levelOpponentMoney[phase];
                            expGained = 0;
                            expNeeded = 0;
                            leftPigeonFlying = true;
                            rightPigeonFlying = true;
                            bulletSpeed = 0;
                            bulletDamage = 0;
                            rollPos1 = 0;
                            rollPos2 = 0;
                            returningToMenu = false;
                            loadScene(0, true);
                        } else {
                            notEnoughMoneyShown = true;
                        }
                        return;
                    }
                    // Reaching the end of the hints sets levelSelectUnlocked, which unlocks level
                    // selection.
                    if (listStart + 2 >= wrappedRulesLines.length) {
                        levelSelectUnlocked = true;
                        return;
                    }
                    listStart += 2;
                    return;
                }
                if (introDone && !notEnoughMoneyShown && levelSelectUnlocked && keyStates[16] == 1) {
                    clearKeyStates();
                    listStart = 0;
                    returningToMenu = true;
                    levelSelectUnlocked = false;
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
                    coverImage = loadImageOrPlaceholder("/cover.png");
                }
                currentSceneId = 2;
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
                    currentSceneId = 2;
                }
                clearKeyStates();
                return;
            case 103:
                return;
            case 104:
                if (keyStates[16] <= 0) {
                    if (keyStates[0] <= 0 && keyStates[2] <= 0) {
                        if (keyStates[1] <= 0 && keyStates[3] <= 0
                                || scrollTextY <= -(scrollTextLines.length - (320 / smallFontHeight - 1)) * smallFontHeight) {
                            return;
                        }
                        scrollTextY -= 16;
                        return;
                    }
                    // 26 is the starting offset set when the help text is built, so it also acts
                    // as the top limit. Each press moves 16 pixels.
                    if (scrollTextY < 26) {
                        scrollTextY += 16;
                        return;
                    }
                    return;
                }
                // Back returns to the screen stored in helpReturnScene, restoring the cover for the
                // main menu.
                currentSceneId = helpReturnScene;
                if (helpReturnScene == 2 && coverImage == null) {
                    coverImage = loadImageOrPlaceholder("/cover.png");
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
                currentSceneId = 3;
                gameScreenSubState = 16;
                selectBackImage = null;
                hudBlink = false;
                clearKeyStates();
                return;
            case 108:
                if (keyStates[16] > 0) {
                    currentSceneId = 103;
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
                    SK_MIDlet.instance.platformRequest(serviceRequestUrl);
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
                        currentSceneId = 2;
                    }
                    return;
                }
                // Confirm moves to 377, and back returns to the main menu.
                currentSceneId = 377;
                return;
            case 380:
                return;
            default:
                return;
        }
        // Only cases that break out of the switch (108 and 109) reach this check.
        if (keyStates[16] > 0) {
            currentSceneId = 103;
            return;
        }
    }

	// 结算得分：landlordSeat 的一方得失加倍，其余两家相反
	private void settleScores() {
		// When the active player wins, they collect double the stake and the other two each lose
		// one stake; otherwise the signs flip. For example, multiple 2 and baseScore 10 give
		// +40/−20/−20 on a win and −40/+20/+20 on a loss, so the three changes always sum to zero.
		if (landlordSeat == winnerSeat) {
			for (int i = 0; i < 3; i++) {
				players[i].scoreChange = multiple * defaultBaseScore;
				if (i == landlordSeat) {
					players[i].scoreChange <<= 1;
				} else {
					players[i].scoreChange = 0L - players[i].scoreChange;
				}
			}
			return;
		}
		for (int i = 0; i < 3; i++) {
			players[i].scoreChange = multiple * defaultBaseScore;
			if (i == landlordSeat) {
				players[i].scoreChange = 0L - 2L * players[i].scoreChange;
			}
		}
	}

	/**
	 * Draws a column of 6 − level copies stacked one pixel apart, plus one more copy that cycles
	 * between below, right and left on successive frames. At level 6 or above the column is empty.
	 */
	private void drawDealingDeck(Graphics g, int level) {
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
		switch (dealingDeckTick % 3) {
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
		dealingDeckTick++;
		// Wraps the counter so it stays small; the three-way cycle only skips a step at the wrap.
		if (dealingDeckTick > 1000) {
			dealingDeckTick = 0;
		}
	}

	private void reloadMenuImages() {
		if (m_scoreViewSprite == null) {
			m_scoreViewSprite = loadImageOrPlaceholder("/cover.png");
		}
		m_choiceBut = new Image[6];
		for (int index = 0; index < m_choiceBut.length; ++index) {
			if (m_choiceBut[index] == null) {
				m_choiceBut[index] = loadImageOrPlaceholder("/tx" + index + ".png");
			}
		}
		if (m_stickImage == null) {
			m_stickImage = loadImageOrPlaceholder("/sword.png");
		}
		if (m_mainMenu == null) {
			m_mainMenu = loadImageOrPlaceholder("/menuback.png");
		}
		loadPhase = 2;
	}

	//分步加载资源
	private void loadStage(int stage){
		if(stage == 0){
			switch(++sceneLoadStep){
				case 1:
					((Object[]) null)[0] = loadImageOrPlaceholder("/net.png");
					((Object[]) null)[1] = loadImageOrPlaceholder("/sp.png");
					m_scoreViewSprite  = loadImageOrPlaceholder("/cover.png");
					m_choiceBut = new Image[6];
					for (int index = 0; index
					     < m_choiceBut.length; ++index) {
					  m_choiceBut[index] = loadImageOrPlaceholder("/tx"+index
					       +".png");
					}
					m_stickImage = loadImageOrPlaceholder("/sword.png");
					m_mainMenu = loadImageOrPlaceholder("/menuback.png");
					loadPhase = 1;
				return;
				
				case 2:
					cursorImage = loadImageOrPlaceholder("/cursor.png");
					optionImage = loadImageOrPlaceholder("/option.png");
				return;
					
  				case 21:
  					loadPhase = 2;
  					sceneLoadStep = 0;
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
			
			// Picks background "/b<n>.png" from stageSettings.values[6]; a value of 0 also yields
			// "/b0.png".
			if (stageSettings.values[6] != 0) {
				background = loadImageOrPlaceholder("/b" +
				       stageSettings.values[6] +".png");
			} else {
				background = loadImageOrPlaceholder("/b"+"0"+".png");
			}
		}
		
		else if(stage == 2){
			background = loadImageOrPlaceholder("/selback.png");
			m_choiceBut = new Image[2];
			for (int index = 0; index < m_choiceBut.length; ++index) {
			  m_choiceBut[index] =loadImageOrPlaceholder("/tx"+(index+6)+".png");
			}
			m_stickImage = loadImageOrPlaceholder("/sword.png");
			m_mainMenu= loadImageOrPlaceholder("/menuback.png");
			
			heroFaceImages = new Image[6];
			for (int index = 0; index < heroFaceImages.length; ++index) {
			  heroFaceImages[index] = loadImageOrPlaceholder("/h"+index+".png");
			}
		}
		
		else if(stage == 3){
			switch (++sceneLoadStep) {
				case 1:
					m_mainMenu = null;
					m_stickImage = null;
					heroFaceImages = null;
					m_choiceBut = null;
					background = null;
				break;
				case 2:
					landlordMarkImage = loadImageOrPlaceholder("/dizhu.png");
					jfImage = loadImageOrPlaceholder("/jf.png");
					loadImageOrPlaceholder("/jf2.png");
					cardImage = loadImageOrPlaceholder("/card.png");
					vcardImage = loadImageOrPlaceholder("/vcard.png");
					mkImage = loadImageOrPlaceholder("/mk.png");
					numImage = loadImageOrPlaceholder("/Num.png");
					loadImageOrPlaceholder("/mingzikuang.png");
				break;
				case 3:
					// Only the three heroes at the table get their portrait and face loaded; every
					// other slot stays null.
					playerImages = new Image[6];
					heroFaceImages = new Image[6];
					for (int index = 0; index < 6; ++index) {
						if(index == humanHeroIndex || index == seatOneHeroIndex || index == seatTwoHeroIndex){
							playerImages[index] = loadImageOrPlaceholder("/player_"+index+".png");
							heroFaceImages[index] = loadImageOrPlaceholder("/h"+index+".png");
						}
					}
					background = loadImageOrPlaceholder("/b"+humanHeroIndex+".png");
				break;
				case 4:
					loadImageOrPlaceholder("/m.png");
					loadImageOrPlaceholder("/daojucmd.png");
					loadImageOrPlaceholder("/daojucmd1.png");
					cardBack = loadImageOrPlaceholder("/lst.png");
					loadImageOrPlaceholder("/up.png");
					loadImageOrPlaceholder("/down.png");
					loadImageOrPlaceholder("/giveup.png");
				break;
				case 5:
					bzStrs = new Image[4];
					for (int index = 0; index < bzStrs.length; ++index) {
					  bzStrs[index] = loadImageOrPlaceholder("/bz" + index +".png");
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
					playerImages[humanHeroIndex].getWidth();
					playerImages[humanHeroIndex].getHeight();
					resetTableForNewGame();
					sceneLoadStep = 0;
				break;
			}
		}
	}
	
	// 竖条擦除转场，返回 false 表示结束
	private boolean drawWipe(Graphics g, boolean opening) {
		// Draws 14 vertical strips 20 px apart that sweep right as wipeProgress rises. For the
		// opening wipe the strips widen (0, 2, 4 … px), otherwise they narrow (18, 16 … px).
		// Returns true while the wipe runs and false on the 15th call, when wipeProgress goes back
		// to 0.
		int spacing = 20;
		g.setColor(0, 255, 0);
		
		for (wipeStripIndex = 0; wipeStripIndex < 14; ++wipeStripIndex) {
			if (opening) {
			  // x = (wipeProgress + i) * 20 − 160, so on the first frame strip 0 starts at −160, off
			  // screen to the left.
			  g.fillRect((wipeProgress+wipeStripIndex)*spacing-160,
			     0, (wipeStripIndex << 1), 320);
			} else {
			  g.fillRect((wipeProgress+wipeStripIndex)*spacing-160,
			     0, 18-(wipeStripIndex<<1), 320);
			}
		}
		if (opening) {
			g.fillRect((wipeProgress+wipeStripIndex)*spacing-160,
			           0, 290,
			           320);
		} else {
			g.fillRect(-160, 0, (wipeProgress)*spacing, 320);
		}
		++wipeProgress;
		if (wipeProgress > 14) {
			wipeProgress = 0;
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
		    // rankingInitialIndexes[i][j] indexes letters, so each entry must be in 0..25. Each of
		    // the five rows shows three initials.
		    g.drawString("" + letters[rankingInitialIndexes[i][j]], 60+12*i,
	          30+18*j, Graphics.TOP | Graphics.LEFT);
		    g.drawString("" + rankingScores[j], 106,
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
	private void drawHeroSelect(Graphics g) {
		// 滚动的平铺背景
		for (int j = 0; j < 7; ++j) {
		       for (int i = 0; i < 9; ++i) {
		          // The grid starts one tile (43 px) up and left of the screen and shifts
		          // diagonally by heroSelectTileOffset. 7×43 covers 240+43 and 9×43 covers 320+43,
		          // so no gap shows before heroSelectTileOffset wraps at 43.
		          g.drawImage(bagImage, -43+j*43+heroSelectTileOffset,
				       -43+i*43+heroSelectTileOffset,
				       Graphics.TOP | Graphics.LEFT);
		       }
		}

		++heroSelectTileOffset;
		if (heroSelectTileOffset == 43) {
			heroSelectTileOffset = 0;
		}
		g.drawImage(arrowImage2, 120, 10, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, 240, 160);
		g.drawImage(playerImages[selectionCursor], 120, 5, Graphics.TOP |
		     Graphics.HCENTER);
		g.setClip(0, 0, 240, 320);
		if (!bgmPlayer.isDone() && !enabled
		     && selectionCursor > 1) {
			g.drawImage(notOpenImage, 45, 40, Graphics.TOP |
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
		switch(selectionCursor) {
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
		animTick++;
		int shake = 2;
		// Shake offset is 1 px for ticks 0–3 and 2 px for ticks 4–7; tick 8 resets the counter.
		if (animTick < 4) {
			shake = 1;
		} else if (animTick < 8) {
			shake = 2;
		} else {
			animTick = 0;
		}
		int rightX = 240-dealerImage.getWidth()-shake;
		// No right arrow on the last entry (11) and no left arrow on the first (0).
		if (selectionCursor != 11) {
			g.drawImage(dealerImage, rightX, 95, 20);
		}
		if (selectionCursor != 0) {
			drawFlipped(g, dealerImage,
			     shake, 95, 20);
		}
		int startY = heroDescriptionTopY + 7;
		String[] lines = heroes[selectionCursor].wrappedLines;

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
	private void drawLevelSign(Graphics g, Image image, int startX,
				   int startY, int level) {
		// The image holds three frames side by side. The clip shows one frame, and the image is
		// shifted left by frame × width.
		int width = image.getWidth()/3;
		g.setClip(startX, startY, width, image.getHeight());
		g.drawImage(image, startX -
		     levelSignFrames[level] * width, startY,
		     Graphics.TOP | Graphics.LEFT);
		// Every 5 ticks the frame steps 0,1,2,1,0,1,2…; levelSignDescending marks the way down from
		// frame 2 so that the next frame 1 goes to 0.
		if (animTick % 5 == 0) {
			switch (levelSignFrames[level]) {
			case 0:
				levelSignFrames[level] = 1;
				break;
			case 1:
				if (levelSignDescending[level]) {
					levelSignDescending[level] = false;
					levelSignFrames[level] = 0;
				} else {
					levelSignFrames[level] = 2;
				}

				break;
			case 2:
				levelSignFrames[level] = 1;
				levelSignDescending[level] = true;
				break;
			}
		}
		if (animTick >= 70000) {
			animTick = 0;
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
			if (selectionCursor != 0
			     && selectionCursor != 1) {
				drawSignedNumber(g, levelEntryFees[selectionCursor],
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
				drawSignedNumber(g, levelEntryFees[selectionCursor],
				     numImage, startX+70, startY+2+5);
			}
		}
		if (arrowOffset > 0) {
			arrowOffset--;
		}
		g.setClip(0, 0, 240, 320);
	}
	private void drawCityMap(Graphics g) {
		int[][] points = {{145, 244}, {194, 217}, {120, 54}, {193, 48},
				  {37, 5}, {154, 111}};
		g.drawImage(cityMapImage, 0, 0, 20);
		{
			if (leftPigeonFlying) {
				if (leftPigeonX == 0) {
					leftPigeonBaseY = CardRules
						.random(0, 100);
				}
				++leftPigeonX;
				++leftPigeonFrameTick;
				// drawScrollArrows returning true ends a run. The counters are then cleared and
				// the flag set back, so the next frame starts a new run at a new random x.
				leftPigeonFlying = !drawPigeonFrame(g,
				     leftPigeonBaseY, leftPigeonX, leftPigeonFrameTick);
				if (leftPigeonFrameTick == frameSpan*3-1) {
				  leftPigeonFrameTick = 0;
				}
				if (!leftPigeonFlying) {
					leftPigeonX = 0;
					leftPigeonFrameTick = 0;
					leftPigeonFlying = true;
				}
			}
			if (rightPigeonFlying) {
				if (rightPigeonX == 0) {
					rightPigeonBaseY = CardRules.
						random(130, 180);
				}
				++rightPigeonX;
				++rightPigeonFrameTick;
				rightPigeonFlying = !drawPigeonFrame(g,
				     rightPigeonBaseY, rightPigeonX, rightPigeonFrameTick);
				if (rightPigeonFrameTick == frameSpan*3-1) {
				  rightPigeonFrameTick = 0;
				}
				if (!rightPigeonFlying ) {
					rightPigeonFlying = true;
					rightPigeonX = 0;
					rightPigeonFrameTick = 0;
				}
			}

			g.setClip(0, 0, 240, 320);
			// A new random vertical offset is chosen each time the chest restarts at x 0. It then
			// moves one pixel right and down every second frame until it leaves the right or
			// bottom edge.
			if (cloudX == 0) {
				cloudOffsetY = CardRules.random(0, 180);
			}
			g.drawImage(cloudImage, cloudX-cloudImage
				.getWidth(), cloudOffsetY+cloudX, 20);
			++cloudMoveTick;
			if (cloudMoveTick%2 == 0) {
				cloudX++;
			}
			if (cloudX > 240+cloudImage.getWidth()
			     || cloudOffsetY+cloudX-cloudImage.getWidth()
			     > 320) {
			  cloudX = 0;
			}
		}
		int selectedLevel = 0;
		if (levelSelectUnlocked) {
			for (int i = 0; i < 6; ++i) {
				int startX = points[i][0];
				int startY = points[i][1];
				if (levelSelectUnlocked && selectionCursor == i) {
				  selectedLevel = i;
				} else {
					// Diamond marker when money covers that level's bid cost, spade marker
					// otherwise. The selected level is skipped here and drawn below with its fee
					// card.
					if (heroes[humanHeroIndex].heroMoney
					    >= levelEntryFees[i]) {
						drawLevelSign(g, affordableSignImage,
						       startX, startY, i);
					} else {
						drawLevelSign(g, unaffordableSignImage,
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
		if (levelSelectUnlocked) {
			int startX = points[selectedLevel][0];
			int startY = points[selectedLevel][1];
			int charW = houseNameBackImage.getWidth();
			// levelTagImage holds 7 rows; the row shown is m_selectIndex.
			int charH = houseNameBackImage.getHeight()/7;
			switch(selectionCursor) {
			case 0:
			case 1:
				startX += 6;
				drawEntryFee(g, houseImages[selectedLevel], startX+affordableSignImage.getWidth()/3/2
				     -houseImages[selectedLevel].getWidth(),
				     startY+affordableSignImage.getHeight()-houseImages
				     [selectedLevel].getHeight());
				break;
			case 2:
				drawEntryFee(g, houseImages[selectedLevel], startX+affordableSignImage.getWidth()/3/2
				     -houseImages[selectedLevel].getWidth(),
				     startY+affordableSignImage.getHeight());
				break;
			case 3:
				drawEntryFee(g, houseImages[selectedLevel], startX+affordableSignImage.getWidth()/3/2
				     -houseImages[selectedLevel].getWidth(),
				     startY+affordableSignImage.getHeight());
				break;
			case 4:
				drawEntryFee(g, houseImages[selectedLevel], startX+affordableSignImage.getWidth()/3/2,
				     startY+affordableSignImage.getHeight());
				break;
			case 5:
				drawEntryFee(g, houseImages[selectedLevel], startX+affordableSignImage.getWidth()/3/2
				     -houseImages[selectedLevel].getWidth(),
				     startY+affordableSignImage.getHeight());
				break;
			}
			g.setClip(startX+affordableSignImage.getWidth()/3/2-charW/2,
			     startY+affordableSignImage.getHeight()-charH/2, charW, charH);
			g.drawImage(houseNameBackImage, startX+affordableSignImage.getWidth()/3/2-charW/2,
			     startY+affordableSignImage.getHeight()-charH/2
			     -charH*selectionCursor,
			     Graphics.TOP | Graphics.LEFT);
		}
		animTick++;
		g.setClip(0, 0, 240, 320);

		if (!levelSelectUnlocked) {
			if (introDone) {
				int targetHeight = 320 - barImage
					.getHeight();
				drawEdgeRow(g, 0, targetHeight, 240, 9);
				switch (humanHeroIndex) {
				case 0:
					// Per-hero right edge (rulesPortraitRightX) and downward offset
					// (rulesPortraitDropY) for the mirrored portrait.
					rulesPortraitRightX = 94;
					rulesPortraitDropY = 0;
					break;
				case 1:
					rulesPortraitRightX = 83;
					rulesPortraitDropY = 0;
					break;
				case 2:
					rulesPortraitRightX = 100;
					rulesPortraitDropY = 0;
					break;
				case 3:
					rulesPortraitRightX = 96;
					rulesPortraitDropY = 14;
					break;
				case 4:
					rulesPortraitRightX = 92;
					rulesPortraitDropY = 0;
					break;
				case 5:
					rulesPortraitRightX = 87;
					rulesPortraitDropY = 0;
					break;
				case 6:
					rulesPortraitRightX = 87;
					rulesPortraitDropY = 0;
					break;
				case 7:
					rulesPortraitRightX = 87;
					rulesPortraitDropY = 0;
					break;
				case 8:
					rulesPortraitRightX = 83;
					rulesPortraitDropY = 8;
					break;
				case 9:
					rulesPortraitRightX = 82;
					rulesPortraitDropY = 0;
					break;
				case 10:
					rulesPortraitRightX = 86;
					rulesPortraitDropY = 0;
					break;
				case 11:
					rulesPortraitRightX = 82;
					rulesPortraitDropY = 0;
					break;

				}
				drawFlipped(g, playerImages[0],
				     rulesPortraitRightX-playerImages[0].getWidth(),
				     320-playerImages[0].getHeight()+rulesPortraitDropY,
				     20);
				drawScrollingLines(g, 240, textY, 275, wrappedRulesLines);
				drawBlinkIcon(g, 222, 305);
			}
		}
		// 关卡标题闪现
		if (!introDone) {
			// animTick was already incremented above, so while the tip is hidden it rises by 2
			// per frame. The banner shows after 30 and the tip takes over at 85.
			animTick++;

			if (animTick >= 85) {
				animTick = 0;
				introDone = true;
			}
			if (animTick > 30) {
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
		String numStr= String.valueOf(heroes[humanHeroIndex]
		     .heroMoney);
		// Right-aligns the number assuming moneyShowDigitsImage holds 10 digits side by side. For
		// example, 3 digits at 10 px each give startX = 240 − 30 − 14 = 196.
		int startX = 240-moneyShowDigitsImage.getWidth()
		     /10*numStr.length()-14;
		int startY = moneyBar.getHeight()/2+2;
		drawSignedNumber(g, heroes[humanHeroIndex].heroMoney,
		     moneyShowDigitsImage, startX, startY);
		g.setClip(0, 0, 240, 320);
		if (notEnoughMoneyShown) {
			drawLabel(g, "\u91d1\u94b1\u4e0d\u8db3", 0,  140, -1);
			notEnoughMoneyNoteTick++;
			// The "not enough money" note stays up for 21 frames.
			if (notEnoughMoneyNoteTick > 20) {
				notEnoughMoneyNoteTick = 0;
				notEnoughMoneyShown = false;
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
            drawRotated180(g, frameTiles[0], x + 20 + i * 10, y + 25 + rows * 10, 0);
        }

        for(int i = 0; i < rows; i++) {
            drawFlipped(g, frameTiles[2], x, y + 10 + i * 10, 0);
        }

        for(int i = 0; i < rows; i++) {
            g.drawImage(frameTiles[2], x + 20 + columns * frameTiles[0].getWidth() + 15, y + 10 + i * 10, 0);
        }

        // Corners are drawn after the edges so they cover the ends of the edge runs.
        drawFlippedVertical(g, frameTiles[1], x, y, 0);
        drawRotated180(g, frameTiles[1], x, (y + 20) - 10 + rows * 10, 0);
        g.drawImage(frameTiles[1], x + 20 + columns * frameTiles[0].getWidth(), y, 0);
        // Transform 5 is the MIDP 90-degree rotation, used for the bottom-right corner.
        g.drawRegion(frameTiles[1], 0, 0, frameTiles[1].getWidth(), frameTiles[1].getHeight(), 5, x + 20 + columns * frameTiles[0].getWidth(), y + 20 + (rows - 1) * 10, 0);
    }

    // style: -2 plain at x, 55 fixed three-line notice, -1 centred, 0/2 arrow on the left, 1 arrow
    // on the right ending at x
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
     * panel, panel grows again, offer screen. animTick is shared between stages and is zeroed at
     * each handover.
     */
    private void drawShopScreen(Graphics graphics) {
        if(!firstIntroStageDone) {
            if(boxY <= baseScorePanelImage.getHeight()) {
                // Moves 3 px per frame and is clamped to the image height, so the background stops
                // exactly at y = 0.
                boxY += 3;
                if(boxY > baseScorePanelImage.getHeight()) {
                    boxY = baseScorePanelImage.getHeight();
                    firstIntroStageDone = true;
                    animTick = 0;
                }
            }
            boxX = 120;
            graphics.drawImage(baseScorePanelImage, boxX, boxY + (-baseScorePanelImage.getHeight()), 17);
        } else
        if(!secondIntroStageDone) {
            graphics.drawImage(baseScorePanelImage, 120, 0, 17);
            // the panel grows over a few frames
            int width;
            int height;
            if(animTick <= 0) {
                width = 15;
                height = 12;
            } else
            if(animTick < 2) {
                width = 30;
                height = 24;
            } else
            if(animTick < 3) {
                width = 45;
                height = 36;
            } else
            if(animTick < 4) {
                width = 60;
                height = 48;
            } else
            if(animTick < 5) {
                width = 150;
                height = 122;
            } else {
                animTick = 0;
                secondIntroStageDone = true;
                width = 150;
                height = 122;
            }
            // The final size of 150 by 122 centres to x = (240 - 190) / 2 = 25 and y = (320 - 162)
            // / 2 + 7 = 86. These match the fixed boxX and boxY used by the next stage.
            boxX = (240 - (width + 40)) / 2;
            boxY = (320 - (height + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, width / 10, height / 10);
        } else
        if(!statusPanelDone) {
            graphics.drawImage(baseScorePanelImage, 120, 0, 17);
            boxX = 25;
            boxY = 86;
            // Shows only the middle third of titleImage: the image top sits 2/3 of its height
            // above the clip band.
            graphics.setClip(0, boxY - wenziImage.getHeight() / 3, 240, wenziImage.getHeight() / 3);
            graphics.drawImage(wenziImage, 120, boxY - (wenziImage.getHeight() / 3 << 1), 17);
            graphics.setClip(0, 0, 240, 320);
            drawPanelFrame(graphics, boxX, boxY, 15, 12);
            graphics.setColor(6788851);
            // pointsLabelImage is handled as three equal frames. Frames 0, 1 and 2 go at the left,
            // the centre, and a right position mirrored about the centre.
            graphics.setClip(boxX + 15, (boxY + 28) - pointsLabelImage.getHeight(), pointsLabelImage.getWidth() / 3, pointsLabelImage.getHeight());
            graphics.drawImage(pointsLabelImage, boxX + 15, (boxY + 28) - pointsLabelImage.getHeight(), 20);
            int middleX = (240 - pointsLabelImage.getWidth() / 3) / 2;
            graphics.setClip(middleX, (boxY + 28) - pointsLabelImage.getHeight(), pointsLabelImage.getWidth() / 3, pointsLabelImage.getHeight());
            graphics.drawImage(pointsLabelImage, middleX - pointsLabelImage.getWidth() / 3, (boxY + 28) - pointsLabelImage.getHeight(), 20);
            graphics.setClip(middleX + (middleX - (boxX + 15)), (boxY + 28) - pointsLabelImage.getHeight(), pointsLabelImage.getWidth() / 3, pointsLabelImage.getHeight());
            graphics.drawImage(pointsLabelImage, (middleX + (middleX - (boxX + 15))) - (pointsLabelImage.getWidth() / 3 << 1), (boxY + 28) - pointsLabelImage.getHeight(), 20);
            graphics.setClip(0, 0, 240, 320);
            graphics.drawLine(boxX + 15, boxY + 28, (boxX + 40 + 150) - 15, boxY + 28);
            graphics.drawLine(boxX + 15, boxY + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28);
            graphics.setColor(1);
            // The name shows for 12 frames and is hidden for about 8, because animTick wraps
            // after 18.
            if(animTick < 12) {
                graphics.drawString(heroes[humanHeroIndex].name, boxX + 15, (boxY + 28 + 28) - 18, 20);
            } else
            if(animTick > 18) {
                animTick = 0;
            }
            drawDigitCell(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28) - 15);
            // moneyDigitsImage is treated as ten equal digit columns. Subtracting digits times column
            // width right-aligns the value on the line end.
            drawNumber(graphics, heroes[humanHeroIndex].heroMoney, moneyDigitsImage, (boxX + 40 + 150 - 15) - countDigits(heroes[humanHeroIndex].heroMoney) * (moneyDigitsImage.getWidth() / 10), (boxY + 28 + 28) - 15);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28 + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28 + 28);
            graphics.setColor(1);
            graphics.drawString(heroes[seatOneHeroIndex].name, boxX + 15, (boxY + 28 + 28 + 28) - 18, 20);
            drawDigitCell(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28 + 28) - 15);
            drawNumber(graphics, heroes[seatOneHeroIndex].heroMoney, moneyDigitsImage, (boxX + 40 + 150 - 15) - countDigits(heroes[seatOneHeroIndex].heroMoney) * (moneyDigitsImage.getWidth() / 10), (boxY + 28 + 28 + 28) - 15);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28 + 28 + 28 + 28, (boxX + 40 + 150) - 15, boxY + 28 + 28 + 28 + 28);
            graphics.setColor(1);
            graphics.drawString(heroes[seatTwoHeroIndex].name, boxX + 15, (boxY + 28 + 28 + 28 + 28) - 18, 20);
            drawDigitCell(graphics, 10, barBackground, 97 + barOffset, (boxY + 28 + 28 + 28 + 28) - 15);
            drawNumber(graphics, 0, barBackground, 133, (boxY + 28 + 28 + 28 + 28) - 15);
            drawNumber(graphics, heroes[seatTwoHeroIndex].heroMoney, moneyDigitsImage, (boxX + 40 + 150 - 15) - countDigits(heroes[seatTwoHeroIndex].heroMoney) * (moneyDigitsImage.getWidth() / 10), (boxY + 28 + 28 + 28 + 28) - 15);
            graphics.setColor(6788851);
            int roundsLeft = 16 - tournamentRoundsPlayed;
            graphics.setColor(1);
            if(!freeMode) {
                graphics.drawString("\u5269  " + roundsLeft + "  \u5C40", 120, boxY + 11 + 28 + 28 + 28 + 28, 17);
            }
            statusPanelTimer++;
            // The status panel stays up for 40 frames before the next stage starts.
            if(statusPanelTimer == 40) {
                statusPanelTimer = 0;
                statusPanelDone = true;
                animTick = 0;
            }
        } else
        if(!shopOffersReady) {
            graphics.drawImage(baseScorePanelImage, 120, 0, 17);
            int width;
            int height;
            if(animTick <= 0) {
                width = 15;
                height = 12;
            } else
            if(animTick < 2) {
                width = 30;
                height = 24;
            } else
            if(animTick < 3) {
                width = 45;
                height = 36;
            } else
            if(animTick < 4) {
                width = 60;
                height = 48;
            } else
            if(animTick < 5) {
                width = 150;
                height = 122;
            } else {
                animTick = 0;
                shopOffersReady = true;
                baseScoreOverlayShown = true;
                width = 150;
                height = 122;
                // The three offers come from separate index bands of shopCards, so no two rows
                // repeat a card.
                firstShopOffer = CardRules.random(0, 2);
                secondShopOffer = CardRules.random(3, 5);
                thirdShopOffer = CardRules.random(6, 8);
            }
            boxX = (240 - (width + 40)) / 2;
            boxY = (320 - (height + 40)) / 2 + 7;
            drawPanelFrame(graphics, boxX, boxY, width / 10, height / 10);
        } else {
            switch(phase) {
            case 0:
                baseX = 22;
                arrowOffset = 0;
                baseScorePanelImage.getWidth();
                break;

            case 1:
                baseX = 22;
                arrowOffset = 7;
                baseScorePanelImage.getWidth();
                break;

            case 2:
                baseX = 30;
                arrowOffset = 7;
                baseScorePanelImage.getWidth();
                break;

            case 3:
                baseX = 17;
                arrowOffset = 6;
                baseScorePanelImage.getWidth();
                break;

            case 4:
                baseX = 31;
                arrowOffset = 9;
                baseScorePanelImage.getWidth();
                break;

            case 5:
                baseX = 35;
                arrowOffset = 8;
                baseScorePanelImage.getWidth();
                break;

            case 6:
                baseX = 10;
                arrowOffset = 7;
                baseScorePanelImage.getWidth();
                break;

            default:
                break;
            }
            graphics.drawImage(baseScorePanelImage, 120, 0, 17);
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
            drawNumber(graphics, heroes[humanHeroIndex].heroMoney, moneyDigitsImage, boxX + 15 + 103, lineY + 3);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 28, (boxX + 40 + 150) - 15, boxY + 28);
            graphics.setColor(1);
            String offerText = shopCards[firstShopOffer].name + "\uFF0C" + "\u9700" + shopCards[firstShopOffer].price + "\u91D1";
            int rowStep = offerMarkerImage.getHeight() + 6;
            // the selection marker sits behind the chosen offer
            graphics.drawImage(offerMarkerImage, 120, boxY + 28 + 4 + (rowStep - 7) * shopOfferRow, 17);
            graphics.drawString(offerText, 120, boxY + 28 + 6, 17);
            offerText = shopCards[secondShopOffer].name + "\uFF0C" + "\u9700" + shopCards[secondShopOffer].price + "\u91D1";
            graphics.drawString(offerText, 120, boxY + 28 + rowStep, 17);
            offerText = shopCards[thirdShopOffer].name + "\uFF0C" + "\u9700" + shopCards[thirdShopOffer].price + "\u91D1";
            graphics.drawString(offerText, 120, boxY + 28 + (rowStep << 1) - 7, 17);
            graphics.setColor(6788851);
            graphics.drawLine(boxX + 15, boxY + 120, (boxX + 40 + 150) - 15, boxY + 120);
            graphics.setColor(1);
            // shopOfferRow picks the offer row. A value outside 0..2 leaves chosenShopCard at its
            // previous value.
            switch(shopOfferRow) {
            case 0:
                chosenShopCard = (byte)firstShopOffer;
                break;

            case 1:
                chosenShopCard = (byte)secondShopOffer;
                break;

            case 2:
                chosenShopCard = (byte)thirdShopOffer;
                break;

            default:
                break;
            }
            graphics.drawString(shopCards[chosenShopCard].description, 120, boxY + 120 + 3, 17);
            int buttonY = boxY + 122 + 40;
            // okButton holds two halves side by side. The clips show the left half at the left and
            // the right half at the right.
            graphics.setClip(boxX + 5, buttonY, okButton.getWidth() / 2, 100);
            graphics.drawImage(okButton, boxX + 5, buttonY, 20);
            int rightX = (boxX + 150 + 40) - 5 - okButton.getWidth() / 2;
            graphics.setClip(rightX, buttonY, okButton.getWidth() / 2, 100);
            graphics.drawImage(okButton, rightX - okButton.getWidth() / 2, buttonY, 20);
            graphics.setClip(0, 0, 240, 320);
            if(itemShopNoMoneyNoteShown) {
                drawLabel(graphics, "\u91D1\u94B1\u4E0D\u8DB3", 0, 180 - 40, -1);
                noMoneyMessageTimer++;
                // The message stays up for 19 frames, then clears itself.
                if(noMoneyMessageTimer >= 19) {
                    noMoneyMessageTimer = 0;
                    itemShopNoMoneyNoteShown = false;
                }
            }
        }
        animTick++;
    }

    // returns true once the drop-in animation has finished
    private boolean drawRocketAnimation(Graphics g) {
        g.setClip(0, 0, 240, 320);
        // The fall speeds up by 10 px each frame: rocketDropY goes 0, 20, 50, 90, 140, 200, 270,
        // 340, so it passes 320 on the 8th call. rocketDropY and rocketDropStep are never reset
        // here, so the caller must reset them before the next run.
        if(rocketDropY < 320) {
            g.drawImage(rocketImages[0], 120, rocketDropY + (-rocketImages[0].getHeight()), 17);
            rocketDropY += 20 + 10 * rocketDropStep;
            rocketDropStep++;
        } else {
            // The pieces settle 80 px above the last drop position and are bottom-aligned with
            // rocketImages[0].
            int baseY = (rocketDropY + (-rocketImages[0].getHeight())) - 80;
            if(rocketFlameTick < 2) {
                // Each of rocketImages 1 to 5 shows for two frames as a pair mirrored about x =
                // 120. After ten frames rocketFlameTick resets and the method returns true.
                g.drawImage(rocketImages[1], 120 - rocketImages[1].getWidth(), baseY + (rocketImages[0].getHeight() - rocketImages[1].getHeight()), 20);
                drawFlipped(g, rocketImages[1], 120, baseY + (rocketImages[0].getHeight() - rocketImages[1].getHeight()), 20);
            } else
            if(rocketFlameTick < 4) {
                g.drawImage(rocketImages[2], 120 - rocketImages[2].getWidth(), baseY + (rocketImages[0].getHeight() - rocketImages[2].getHeight()), 20);
                drawFlipped(g, rocketImages[2], 120, baseY + (rocketImages[0].getHeight() - rocketImages[2].getHeight()), 20);
            } else
            if(rocketFlameTick < 6) {
                g.drawImage(rocketImages[3], 120 - rocketImages[3].getWidth(), baseY + (rocketImages[0].getHeight() - rocketImages[3].getHeight()), 20);
                drawFlipped(g, rocketImages[3], 120, baseY + (rocketImages[0].getHeight() - rocketImages[3].getHeight()), 20);
            } else
            if(rocketFlameTick < 8) {
                g.drawImage(rocketImages[4], 120 - rocketImages[4].getWidth(), baseY + (rocketImages[0].getHeight() - rocketImages[4].getHeight()), 20);
                drawFlipped(g, rocketImages[4], 120, baseY + (rocketImages[0].getHeight() - rocketImages[4].getHeight()), 20);
            } else
            if(rocketFlameTick < 10) {
                g.drawImage(rocketImages[5], 120 - rocketImages[5].getWidth(), baseY + (rocketImages[0].getHeight() - rocketImages[5].getHeight()), 20);
                drawFlipped(g, rocketImages[5], 120, baseY + (rocketImages[0].getHeight() - rocketImages[5].getHeight()), 20);
            } else {
                rocketFlameTick = 0;
                return true;
            }
            rocketFlameTick++;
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

        g.drawImage(tableBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        int bannerX = 250;
        int bannerY = 72;
        int leftWidth = 72;
        int rightWidth = 72;
        int leftFlashX = 0;
        int leftFlashY = 0;
        int rightFlashX = 0;
        int rightFlashY = 0;

        // Sprite offsets of the left character.
        switch (seatOneHeroIndex) {
            case 0: heroSpriteOffsetX = -22; heroSpriteOffsetY = -21; break;
            case 1: heroSpriteOffsetX = -37; heroSpriteOffsetY = -12; break;
            case 2: heroSpriteOffsetX = -61; heroSpriteOffsetY = -25; break;
            case 3: heroSpriteOffsetX = -32; heroSpriteOffsetY = -4; break;
            case 4: heroSpriteOffsetX = -3;  heroSpriteOffsetY = -14; break;
            case 5: heroSpriteOffsetX = -33; heroSpriteOffsetY = -13; break;
            case 6: heroSpriteOffsetX = -19; heroSpriteOffsetY = -12; break;
            case 7: heroSpriteOffsetX = -8;  heroSpriteOffsetY = -12; break;
            case 8: heroSpriteOffsetX = -30; heroSpriteOffsetY = -7;  break;
            case 9: heroSpriteOffsetX = -8;  heroSpriteOffsetY = -14; break;
            case 10: heroSpriteOffsetX = -31; heroSpriteOffsetY = -9; break;
            case 11: heroSpriteOffsetX = -45; heroSpriteOffsetY = -10; break;
        }

        switch (seatOneHeroIndex) {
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

        // The left character is selected by seatOneHeroIndex and the right one by seatTwoHeroIndex.
        // Both index the same twelve-entry offset tables.
        switch (seatTwoHeroIndex) {
            // Flash positions for the right character mirror the left table because its sprite and
            // effect are drawn flipped. With a 80-pixel sprite and a 20-pixel effect, case 0 gives
            // 80 - (41 + 20) = 19.
            case 0: rightFlashX = playerImages[1].getWidth() - (41 + seatTwoWinkImage.getWidth()); rightFlashY = 34; break;
            case 1: rightFlashX = playerImages[1].getWidth() - (42 + seatTwoWinkImage.getWidth()); rightFlashY = 39; break;
            case 2: rightFlashX = playerImages[1].getWidth() - (53 + seatTwoWinkImage.getWidth()); rightFlashY = 44; break;
            case 3: rightFlashX = playerImages[1].getWidth() - (44 + seatTwoWinkImage.getWidth()); rightFlashY = 41; break;
            case 4: rightFlashX = playerImages[1].getWidth() - (28 + seatTwoWinkImage.getWidth()); rightFlashY = 39; break;
            case 5: rightFlashX = playerImages[1].getWidth() - (51 + seatTwoWinkImage.getWidth()); rightFlashY = 35; break;
            case 6: rightFlashX = playerImages[1].getWidth() - (30 + seatTwoWinkImage.getWidth()); rightFlashY = 36; break;
            case 7: rightFlashX = playerImages[1].getWidth() - (26 + seatTwoWinkImage.getWidth()); rightFlashY = 40; break;
            case 8: rightFlashX = playerImages[1].getWidth() - (20 + seatTwoWinkImage.getWidth()); rightFlashY = 35; break;
            case 9: rightFlashX = playerImages[1].getWidth() - (16 + seatTwoWinkImage.getWidth()); rightFlashY = 46; break;
            case 10: rightFlashX = playerImages[1].getWidth() - (32 + seatTwoWinkImage.getWidth()); rightFlashY = 31; break;
            case 11: rightFlashX = playerImages[1].getWidth() - (34 + seatTwoWinkImage.getWidth()); rightFlashY = 45; break;
        }

        // Extra horizontal room for some characters.
        switch (seatOneHeroIndex) {
            case 0: leftWidth += 20; break;
            case 1: case 3: case 5: leftWidth += 6; break;
            case 4: case 6: case 7: case 9: leftWidth += 15; break;
        }
        switch (seatTwoHeroIndex) {
            case 0: rightWidth += 20; break;
            case 1: case 3: case 5: rightWidth += 6; break;
            case 4: case 6: case 7: case 9: rightWidth += 15; break;
        }

        // Characters stand on a baseline at y = 250, so each sprite's bottom sits at 250 plus its
        // offset.
        g.drawImage(playerImages[0], W - leftWidth + heroSpriteOffsetX, 250 - playerImages[0].getHeight() + heroSpriteOffsetY,
                Graphics.TOP | Graphics.LEFT);

        // The flash sheet holds three frames stacked vertically; each frame is shown for three ticks.
        if (seatOneWinkPause != 0 && seatOneWinkPause != 45) {
            seatOneWinkPause++;
        } else {
            int effectX = W - leftWidth + heroSpriteOffsetX + leftFlashX;
            int effectY = 250 - playerImages[0].getHeight() + leftFlashY + heroSpriteOffsetY;
            if (seatOneWinkTick < 3) {
                int h = seatOneWinkImage.getHeight() / 3;
                // The clip is one frame tall, and the image is shifted up by whole frames to select
                // one. With a 60-pixel sheet, h is 20, and the second frame is drawn at effectY -
                // 20 so that rows 20 to 39 fall inside the clip.
                g.setClip(effectX, effectY, seatOneWinkImage.getWidth(), h);
                g.drawImage(seatOneWinkImage, effectX, effectY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                seatOneWinkTick++;
            } else if (seatOneWinkTick < 6) {
                int h = seatOneWinkImage.getHeight() / 3;
                g.setClip(effectX, effectY, seatOneWinkImage.getWidth(), h);
                g.drawImage(seatOneWinkImage, effectX, effectY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                seatOneWinkTick++;
            } else {
                // The tick that reaches 9 draws nothing and restarts the pause.
                if (seatOneWinkTick >= 9) {
                    seatOneWinkTick = 0;
                    seatOneWinkPause = 1;
                } else {
                    int h = seatOneWinkImage.getHeight() / 3;
                    g.setClip(effectX, effectY, seatOneWinkImage.getWidth(), h);
                    g.drawImage(seatOneWinkImage, effectX, effectY - (h << 1), Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, W, H);
                    seatOneWinkTick++;
                }
            }
        }
        g.setClip(0, 0, W, H);

        // Sprite offsets of the right character.
        switch (seatTwoHeroIndex) {
            case 0: heroSpriteOffsetX = -22; heroSpriteOffsetY = -21; break;
            case 1: heroSpriteOffsetX = -37; heroSpriteOffsetY = -12; break;
            case 2: heroSpriteOffsetX = -61; heroSpriteOffsetY = -25; break;
            case 3: heroSpriteOffsetX = -32; heroSpriteOffsetY = -4; break;
            case 4: heroSpriteOffsetX = -3;  heroSpriteOffsetY = -14; break;
            case 5: heroSpriteOffsetX = -33; heroSpriteOffsetY = -13; break;
            case 6: heroSpriteOffsetX = -19; heroSpriteOffsetY = -12; break;
            case 7: heroSpriteOffsetX = -8;  heroSpriteOffsetY = -12; break;
            case 8: heroSpriteOffsetX = -30; heroSpriteOffsetY = -7; break;
            case 9: heroSpriteOffsetX = -8;  heroSpriteOffsetY = -14; break;
            case 10: heroSpriteOffsetX = -31; heroSpriteOffsetY = -9; break;
            case 11: heroSpriteOffsetX = -45; heroSpriteOffsetY = -10; break;
        }
        drawFlipped(g, playerImages[1], rightWidth - heroSpriteOffsetX - playerImages[1].getWidth(),
                250 - playerImages[1].getHeight() + heroSpriteOffsetY, Graphics.TOP | Graphics.LEFT);

        // The right effect waits 89 ticks (seatTwoWinkPause 1 to 90) between bursts instead of 44.
        if (seatTwoWinkPause != 0 && seatTwoWinkPause != 90) {
            seatTwoWinkPause++;
        } else {
            int effectX = rightWidth - playerImages[1].getWidth() + rightFlashX - heroSpriteOffsetX;
            int effectY = 250 - playerImages[1].getHeight() + rightFlashY + heroSpriteOffsetY;
            if (seatTwoWinkTick < 3) {
                int h = seatTwoWinkImage.getHeight() / 3;
                g.setClip(effectX, effectY, seatTwoWinkImage.getWidth(), h);
                drawFlipped(g, seatTwoWinkImage, effectX, effectY - 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                seatTwoWinkTick++;
            } else if (seatTwoWinkTick < 6) {
                int h = seatTwoWinkImage.getHeight() / 3;
                g.setClip(effectX, effectY, seatTwoWinkImage.getWidth(), h);
                drawFlipped(g, seatTwoWinkImage, effectX, effectY - h, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                seatTwoWinkTick++;
            } else if (seatTwoWinkTick >= 9) {
                // This resets to -1, not 0, so after the first burst the first frame shows for
                // four ticks (-1 to 2).
                seatTwoWinkTick = -1;
                seatTwoWinkPause = 1;
            } else {
                int h = seatTwoWinkImage.getHeight() / 3;
                g.setClip(effectX, effectY, seatTwoWinkImage.getWidth(), h);
                drawFlipped(g, seatTwoWinkImage, effectX, effectY - (h << 1), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                seatTwoWinkTick++;
            }
        }
        g.setClip(0, 0, W, H);

        g.drawImage(phaseTableImage, 0, H - phaseTableImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        switch (landlordSeat) {
            case 0: bannerX = W - landlordMarkImage.getWidth() / 3 - 1; bannerY = 300 - landlordMarkImage.getHeight(); break;
            case 1: bannerX = 207; bannerY = 70; break;
            case 2: bannerX = 36 - landlordMarkImage.getWidth() / 2; bannerY = 70; break;
        }
        // The banner sheet holds three frames side by side; each frame is shown for four ticks.
        landlordBannerTick++;
        int frameOffset = 0;
        if (landlordBannerTick >= 4) {
            if (landlordBannerTick < 8) {
                frameOffset = 0 + landlordMarkImage.getWidth() / 3;
            } else if (landlordBannerTick < 12) {
                frameOffset = 0 + (landlordMarkImage.getWidth() / 3 << 1);
            } else {
                landlordBannerTick = 0;
            }
        }
        // The clip is one frame wide, so with a 90-pixel banner only 30 pixels show, and frame 2
        // is drawn 60 pixels to the left.
        g.setClip(bannerX, bannerY, landlordMarkImage.getWidth() / 3, landlordMarkImage.getHeight());
        g.drawImage(landlordMarkImage, bannerX - frameOffset, bannerY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, W, H);

        if (baseScoreOverlayShown) {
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
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift;
                    break;
                case 1:
                    overlayShift = 22;
                    arrowOffset = 7;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift - 12 - 4;
                    break;
                case 2:
                    overlayShift = 30;
                    arrowOffset = 7;
                    overlayLift = 3;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift - 10;
                    break;
                case 3:
                    overlayShift = 17;
                    arrowOffset = 6;
                    overlayLift = -25;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift - 17;
                    overlayY += 2;
                    break;
                case 4:
                    overlayShift = 31;
                    arrowOffset = 9;
                    overlayY++;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift;
                    break;
                case 5:
                    overlayShift = 35;
                    arrowOffset = 8;
                    overlayLift = -13;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift - 12;
                    break;
                case 6:
                    overlayShift = 10;
                    arrowOffset = 7;
                    overlayLift = 1;
                    overlayX = (W - baseScorePanelImage.getWidth()) / 2 + overlayShift + 14;
                    break;
                default:
                    break;
            }
            g.drawImage(baseScorePanelImage, W / 2, 0, Graphics.TOP | Graphics.HCENTER);
            // With no active player, placeholder values of 1 are drawn instead of reading players.
            if (landlordSeat != -1) {
                // overlayLift is subtracted from y, so a negative lift moves the numbers and cards
                // down, while arrowOffset moves the numbers left.
                drawSignedNumber(g, players[landlordSeat].score, overlayDigitsImage, 158 - arrowOffset, 12 - overlayLift);
                drawSignedNumber(g, bombMultiplier, overlayDigitsImage, 158 - arrowOffset, 32 - overlayLift);
            } else {
                drawSignedNumber(g, 1, overlayDigitsImage, 158 - arrowOffset, 12 - overlayLift);
                drawSignedNumber(g, 1, overlayDigitsImage, 158 - arrowOffset, 32 - overlayLift);
            }
            g.setClip(0, 0, W, H);
            for (int slot = 0; slot < 3; slot++) {
                if (bottomCardsRevealed) {
                    // Cards sit side by side with a 3-pixel gap, using the card-back width even
                    // when faces are shown.
                    int cardX = overlayX + slot * (3 + cardBack1Image.getWidth());
                    // Each score packs a card as row * 100 + rank. The row picks a 36-pixel strip
                    // of cardImage and rank - 3 picks a 26-pixel column. For example, 105 gives
                    // row 1 and column 2, so the source cell starts at (52, 36).
                    int rank = bottomCards[slot] % 100;
                    int row = bottomCards[slot] / 100;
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
        if (gameScreenSubState != 2 && gameScreenSubState != 8 && gameScreenSubState != 9 && gameScreenSubState != 7 && gameScreenSubState != 30 && gameScreenSubState != 31 && gameScreenSubState != 22 && gameScreenSubState != 23) {
            players[0].drawHandBottom(g);
            players[1].drawHandRight(g);
            players[2].drawHandLeft(g);
        }

        if (gameScreenSubState == 13) {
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
                case 0: pileX = pile.played.size() != 1 ? (W - ((pile.played.size() - 1) * 10 + 26)) / 2 : 107; pileY = 231; break;
            }
            for (int i = 0; i < pile.played.size(); i++) {
                CardPile.drawCard(g, pileX + i * 10, pileY, CardRules.intAt(pile.played, i), CardRules.intAt(pile.playedFaces, i), cardImage);
            }
        }
        g.setClip(0, 0, W, H);
        // card counts badges for players 1 & 2
        if (gameScreenSubState != 31 && gameScreenSubState != 22 && gameScreenSubState != 30 && gameScreenSubState != 23 && gameScreenSubState != 8 && gameScreenSubState != 9 && gameScreenSubState != 7) {
            if (players[2] != null) {
                if (gameScreenSubState == 2) {
                    // During dealing (gameScreenSubState 2) the badge shows count /
                    // ticksPerDealtCard rather than the hand size. With ticksPerDealtCard 2, a
                    // count of 24 shows 12. The units digit moves 3 pixels right when a tens digit
                    // is also drawn.
                    if (count / ticksPerDealtCard > 9) {
                        // The badge image is a strip of ten digit glyphs, so width / 10 is one
                        // glyph.
                        drawDigitCell(g, count / ticksPerDealtCard % 10, leftCardCountDigits, 41 + leftCardCountDigits.getWidth() / 10 - 3, 246);
                    } else {
                        drawDigitCell(g, count / ticksPerDealtCard % 10, leftCardCountDigits, 38 + leftCardCountDigits.getWidth() / 10 - 3, 246);
                    }
                    if (count / ticksPerDealtCard > 9) {
                        drawDigitCell(g, count / ticksPerDealtCard / 10, leftCardCountDigits, 41, 246);
                    }
                } else {
                    if (players[2].cards.size() > 9) {
                        drawDigitCell(g, players[2].cards.size() % 10, leftCardCountDigits, 41 + leftCardCountDigits.getWidth() / 10 - 3, 246);
                    } else {
                        drawDigitCell(g, players[2].cards.size() % 10, leftCardCountDigits, 38 + leftCardCountDigits.getWidth() / 10 - 3, 246);
                    }
                    if (players[2].cards.size() > 9) {
                        drawDigitCell(g, players[2].cards.size() / 10, leftCardCountDigits, 41, 246);
                    }
                }
            }
            if (players[1] != null) {
                if (gameScreenSubState == 2) {
                    if (count / ticksPerDealtCard > 9) {
                        drawDigitCell(g, count / ticksPerDealtCard % 10, rightCardCountDigits, 179 + rightCardCountDigits.getWidth() / 10 - 3, 246);
                    } else {
                        drawDigitCell(g, count / ticksPerDealtCard % 10, rightCardCountDigits, 176 + rightCardCountDigits.getWidth() / 10 - 3, 246);
                    }
                    if (count / ticksPerDealtCard > 9) {
                        drawDigitCell(g, count / ticksPerDealtCard / 10, rightCardCountDigits, 179, 246);
                    }
                } else {
                    if (players[1].cards.size() > 9) {
                        drawDigitCell(g, players[1].cards.size() % 10, rightCardCountDigits, 179 + rightCardCountDigits.getWidth() / 10 - 3, 246);
                    } else {
                        drawDigitCell(g, players[1].cards.size() % 10, rightCardCountDigits, 176 + rightCardCountDigits.getWidth() / 10 - 3, 246);
                    }
                    if (players[1].cards.size() > 9) {
                        drawDigitCell(g, players[1].cards.size() / 10, rightCardCountDigits, 179, 246);
                    }
                }
            }
        }
        if (gameScreenSubState == 9 || gameScreenSubState == 30 || gameScreenSubState == 8 || gameScreenSubState == 31 || gameScreenSubState == 22) {
            int startX = (W - cardBack2Image.getWidth()) / 2;
            g.setClip(0, 0, W, H);
            for (int i = 0; i < 6; i++) {
                // Six copies, each one pixel higher, make a stacked deck 6 pixels tall.
                g.drawImage(cardBack2Image, startX, 230 - i, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The selection highlight is hidden in dealing, menu and overlay states.
        if (gameScreenSubState != 16 && gameScreenSubState != 49 && gameScreenSubState != 50 && gameScreenSubState != 51 && gameScreenSubState != 2 && gameScreenSubState != 8
                && gameScreenSubState != 9 && gameScreenSubState != 7 && gameScreenSubState != 30 && gameScreenSubState != 31 && gameScreenSubState != 22 && gameScreenSubState != 23) {
            players[0].drawSelection(g);
        }

        g.setClip(0, 0, W, H);
        // handCursorVisible is recomputed every frame from gameScreenSubState. It is false only for
        // 16, 22, 30 and 31.
        if (gameScreenSubState != 16 && gameScreenSubState != 30 && gameScreenSubState != 31 && gameScreenSubState != 22) {
            handCursorVisible = true;
        } else {
            handCursorVisible = false;
        }
        switch (gameScreenSubState) {
            case 0:
                break;
            case 1:
                g.setClip(0, 0, W, H);
                g.setClip(0, 0, gameTipsImage.getWidth() / 3, H);
                // The axe sheet holds three columns, and each clip shows one column's width. The
                // right draw is anchored at W + w/3, so its second column lands in the right-hand
                // clip. The centre draw puts the first column in the middle clip.
                g.drawImage(gameTipsImage, (-gameTipsImage.getWidth() / 3 << 1) - 4, H, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(W - gameTipsImage.getWidth() / 3, 0, gameTipsImage.getWidth() / 3, H);
                g.drawImage(gameTipsImage, W + gameTipsImage.getWidth() / 3, H, Graphics.BOTTOM | Graphics.RIGHT);
                g.setClip((W - gameTipsImage.getWidth() / 3) / 2, 0, gameTipsImage.getWidth() / 3, H);
                g.drawImage(gameTipsImage, (W - gameTipsImage.getWidth() / 3) / 2, H - gameTipsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, W, H);
                break;
            case 2:
                // Dealing draws only while the dealt count is below the hand size. The side panel
                // advances once per three cards, so (n + 1) / 3 gives 0 for n = 0 or 1 and 1 for n
                // = 2 to 4.
                if (count / ticksPerDealtCard < players[0].cards.size()) {
                    players[0].drawDealt(g, count / ticksPerDealtCard);
                    drawDealingDeck(g, (count / ticksPerDealtCard + 1) / 3);
                }
                break;
            case 3:
                // Until player 1 has played a card, dialog row 0 is used whatever playDialogRow
                // holds.
                if (players[1].playedFaces.size() == 0) {
                    drawLabel(g, dialogLines[0][playDialogColumn], seatOneLabelX, seatOneLabelY, 1);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[playDialogRow][playDialogColumn], seatOneLabelX, seatOneLabelY, 1);
                    if (bombEffectActive) {
                        // The rocket frames are loaded on first use and kept for cases 3, 4 and 10.
                        // bombEffectActive stays true until drawRocketAnimation returns true.
                        if (rocketImages == null) {
                            rocketImages = new Image[6];
                            for (int i = 0; i < 6; i++) {
                                rocketImages[i] = loadImageOrPlaceholder("/huojian" + i + ".png");
                            }
                        }
                        bombEffectActive = !drawRocketAnimation(g);
                    }
                }
                break;
            case 4:
                if (players[2].playedFaces.size() == 0) {
                    drawLabel(g, dialogLines[0][playDialogColumn], seatTwoLabelX, seatTwoLabelY, 2);
                } else {
                    g.setClip(0, 0, W, H);
                    drawLabel(g, dialogLines[playDialogRow][playDialogColumn], seatTwoLabelX, seatTwoLabelY, 2);
                    if (bombEffectActive) {
                        if (rocketImages == null) {
                            rocketImages = new Image[6];
                            for (int i = 0; i < 6; i++) {
                                rocketImages[i] = loadImageOrPlaceholder("/huojian" + i + ".png");
                            }
                        }
                        bombEffectActive = !drawRocketAnimation(g);
                    }
                }
                break;
            case 6:
                break;
            case 7:
                drawGameMenu(g);
                break;
            case 8:
                break;
            case 9:
                if (elapsed < elapsedTickLimit) {
                    drawLabel(g, "开始发牌", 0, 140, -1);
                }
                break;
            case 10:
                drawLabel(g, dialogLines[playDialogRow][playDialogColumn], humanLabelX, humanLabelY, 0);
                if (bombEffectActive) {
                    if (rocketImages == null) {
                        rocketImages = new Image[6];
                        for (int i = 0; i < 6; i++) {
                            rocketImages[i] = loadImageOrPlaceholder("/huojian" + i + ".png");
                        }
                    }
                    bombEffectActive = !drawRocketAnimation(g);
                }
                break;
            case 11:
                paintRoundResultPanel(g);
                break;
            case 12: {
                expGained = 0;
                if (landlordSeat == 0) {
                    expGained = screenWidth;
                } else if (landlordSeat == 1) {
                    expGained = screenHeight;
                } else {
                    expGained = frameCount2;
                }
                if (elapsed < elapsedTickLimit) {
                    // Only the label drops the sign; the stored score keeps it.
                    int labelPoints = players[landlordSeat].score;
                    if (labelPoints < 0) {
                        labelPoints = -labelPoints;
                    }
                    String label = labelPoints + "分";
                    if (landlordSeat == 0) {
                        drawLabel(g, label, humanLabelX, humanLabelY, landlordSeat);
                    } else if (landlordSeat == 1) {
                        drawLabel(g, label, seatOneLabelX, seatOneLabelY, landlordSeat);
                    } else if (landlordSeat == 2) {
                        drawLabel(g, label, seatTwoLabelX, seatTwoLabelY, landlordSeat);
                    }
                }
                break;
            }
            case 16:
                drawBidButtons(g);
                break;
            case 17:
                drawItemMenu(g);
                break;
            case 18:
                drawLabel(g, dialogLines[playDialogRow][0], 0, 140, -1);
                break;
            case 22: {
                // The hero name is indexed by humanHeroIndex and the card name by chosenShopCard,
                // so both must be valid indices of their arrays.
                String text = heroes[humanHeroIndex].name + "使用" + shopCards[chosenShopCard].name;
                drawLabel(g, text, 0, 140, -1);
                break;
            }
            case 23:
                // Cases 23 and 30 use the same per-phase table for the right sprite's x and drop.
                switch (humanHeroIndex) {
                    case 0: heroPortraitRightX = 94; heroPortraitDropY = 0; break;
                    case 1: heroPortraitRightX = 83; heroPortraitDropY = 0; break;
                    case 2: heroPortraitRightX = 100; heroPortraitDropY = 0; break;
                    case 3: heroPortraitRightX = 96; heroPortraitDropY = 14; break;
                    case 4: heroPortraitRightX = 92; heroPortraitDropY = 0; break;
                    case 5: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 6: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 7: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 8: heroPortraitRightX = 83; heroPortraitDropY = 8; break;
                    case 9: heroPortraitRightX = 82; heroPortraitDropY = 0; break;
                    case 10: heroPortraitRightX = 86; heroPortraitDropY = 0; break;
                    case 11: heroPortraitRightX = 82; heroPortraitDropY = 0; break;
                }
                drawEdgeRow(g, 0, H - barImage.getHeight(), W, 9);
                drawFlipped(g, playerImages[2], heroPortraitRightX - playerImages[2].getWidth(),
                        H - playerImages[2].getHeight() + heroPortraitDropY, Graphics.TOP | Graphics.LEFT);
                g.setColor(1);
                // W * 9 / 8 is 270 for the 240-pixel screen.
                drawScrollingLines(g, W, textY, W * 9 / 8, wrappedRulesLines);
                drawBlinkIcon(g, 222, 305);
                break;
            case 30:
                switch (humanHeroIndex) {
                    case 0: heroPortraitRightX = 94; heroPortraitDropY = 0; break;
                    case 1: heroPortraitRightX = 83; heroPortraitDropY = 0; break;
                    case 2: heroPortraitRightX = 100; heroPortraitDropY = 0; break;
                    case 3: heroPortraitRightX = 96; heroPortraitDropY = 14; break;
                    case 4: heroPortraitRightX = 92; heroPortraitDropY = 0; break;
                    case 5: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 6: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 7: heroPortraitRightX = 87; heroPortraitDropY = 0; break;
                    case 8: heroPortraitRightX = 83; heroPortraitDropY = 8; break;
                    case 9: heroPortraitRightX = 82; heroPortraitDropY = 0; break;
                    case 10: heroPortraitRightX = 86; heroPortraitDropY = 0; break;
                    case 11: heroPortraitRightX = 82; heroPortraitDropY = 0; break;
                }
                drawEdgeRow(g, 0, H - barImage.getHeight(), W, 9);
                drawFlipped(g, playerImages[2], heroPortraitRightX - playerImages[2].getWidth(),
                        H - playerImages[2].getHeight() + heroPortraitDropY, Graphics.TOP | Graphics.LEFT);
                g.setColor(1);
                drawScrollingLines(g, W, textY, W * 9 / 8, wrappedRulesLines);
                drawBlinkIcon(g, 222, 305);
                break;
            case 31:
                drawShopScreen(g);
                break;
        }
    }

    // Draws one of the three frames of the strip image; returns true once the position is off screen.
    private boolean drawPigeonFrame(Graphics g, int baseY, int x, int tick) {
        // y also moves with x, so as x grows the frame travels down and right along a diagonal.
        int y = baseY + x;
        // The strip holds three frames side by side, and the clip shows one frame's width. With a
        // 90 px strip, frames are 30 px wide and frame two is drawn at x - 30. The clip is left
        // narrowed for the caller to reset.
        g.setClip(x, y, pigeonImage.getWidth() / 3, pigeonImage.getHeight());
        if (tick < frameSpan) {
            g.drawImage(pigeonImage, x, y, 20);
        } else if (tick < frameSpan << 1) {
            g.drawImage(pigeonImage, x - pigeonImage.getWidth() / 3, y, 20);
        } else if (tick < frameSpan * 3) {
            g.drawImage(pigeonImage, x - (pigeonImage.getWidth() / 3 << 1), y, 20);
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

    private void returnToTableScreen() {
        // Returns to screen 3, with gameScreenSubState taken from savedBidValue.
        currentSceneId = 3;
        gameScreenSubState = savedBidValue;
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
        if (bombEffectActive) {
            if (rocketDropY >= 320) {
                // The whole frame is offset by (3,3) only on a frame where rocketShakeTick is not
                // positive. Each frame then increments it, and a value of 2 or more is first reset
                // to 0.
                if (rocketShakeTick <= 0) {
                    g.translate(3, 3);
                } else if (rocketShakeTick >= 2) {
                    rocketShakeTick = 0;
                }
                rocketShakeTick++;
            }
        }

        // currentSceneId selects the screen. Most screens also read their keys here, so input is
        // handled at the repaint rate.
        switch (currentSceneId) {
            case -77:
                g.setClip(0, 0, 240, 320);
                g.setColor(0, 255, 0);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(selectBackImage, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.setColor(0, 255, 0);
                g.drawString("购买失败", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                return;
            case 0: {
                g.drawImage(frames[0], 0, 0, 20);
                // sceneLoadStep is a progress count, with 20 steps of 5 percent each. Above 20 only
                // the background shows.
                if (sceneLoadStep <= 20) {
                    int barY = 320 - frames[1].getHeight() - 40;
                    g.drawImage(frames[1], 4, barY, 20);
                    // The fill is revealed 11 px per step starting at x = 18. sceneLoadStep 1 gives a
                    // width of 0, and sceneLoadStep 10 gives 99 px and a reading of 50.
                    g.setClip(18, 0, 11 * (sceneLoadStep - 1), 320);
                    g.drawImage(frames[2], 4, barY, 20);
                    g.setClip(0, 0, 240, 320);

                    // The number's x depends on its digit count: 100 sits at 102, one digit at
                    // 115, two digits at 110.
                    if (sceneLoadStep * 5 == 100) {
                        drawNumber(g, sceneLoadStep * 5, frames[3], 102, barY - 15);
                    } else if (sceneLoadStep * 5 < 10) {
                        drawNumber(g, sceneLoadStep * 5, frames[3], 115, barY - 15);
                    } else {
                        drawNumber(g, sceneLoadStep * 5, frames[3], 110, barY - 15);
                    }

                    drawDigitCell(g, 10, frames[3], 130, barY - 15);
                }
                return;
            }
            case 2: {
                g.drawImage(coverImage, 0, 0, 20);

                int startX = (240 - coverMenuLabelsImage.getWidth()) / 2;
                g.drawImage(arrowImage, 120, 287, 17);

                // Levels run from 0 to 7. Banner slices 0 and 1 are swapped for the first two
                // levels; from level 2 on, the slice index equals the level.
                if (currentLevel > 1) {
                    drawImageSlice(g, coverMenuLabelsImage, currentLevel, startX, 290);
                } else if (currentLevel == 1) {
                    drawImageSlice(g, coverMenuLabelsImage, 0, startX, 290);
                } else {
                    drawImageSlice(g, coverMenuLabelsImage, 1, startX, 290);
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

                // emptySaveNoticeShown and freeModeFirstNoticeShown share menuNoticeTimer. The
                // first clears after 21 frames and the second after 51; if both are set, the
                // counter runs twice as fast. Key states are flushed when each one clears.
                if (emptySaveNoticeShown) {
                    drawLabel(g, "存档为空", 0, 140, -1);
                    menuNoticeTimer++;
                    if (menuNoticeTimer > 20) {
                        menuNoticeTimer = 0;
                        emptySaveNoticeShown = false;
                        clearKeyStates();
                    }
                }

                if (freeModeFirstNoticeShown) {
                    drawLabel(g, "请先在自由模式中选择", 0, 140, 55);
                    menuNoticeTimer++;
                    if (menuNoticeTimer > 50) {
                        menuNoticeTimer = 0;
                        freeModeFirstNoticeShown = false;
                        clearKeyStates();
                    }
                }

                // This dialog has no timeout here; it stays until overwriteSavePromptShown is
                // cleared.
                if (overwriteSavePromptShown) {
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
                g.drawImage(selectBackImage, 0, 0, 20);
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
                switch (splashLogoCount) {
                    case 0:
                        break;
                    case 1:
                        g.setColor(-1);
                        g.fillRect(0, 0, 240, 320);
                        g.drawImage(logoImages[0], 120, 160, 3);
                        break;
                    case 2:
                        // The first logo shows until logoTimer reaches 25, then the second
                        // one.
                        if (logoTimer < 25) {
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
                g.drawImage(selectBackImage, 0, 0, 0);
                g.drawImage(heroPortraitImages[5], columnX[0], 63, 0);
                g.drawImage(heroPortraitImages[0], columnX[1], 63, 0);
                g.drawImage(heroPortraitImages[1], columnX[2], 63, 0);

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
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }

                if (soundOff2Image == null) {
                    soundOff2Image = loadImage("/soundOff2.png");
                }

                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                int x = (240 - soundOff2Image.getWidth()) / 2;
                int y = (320 - soundOff2Image.getHeight()) / 2;
                if (soundOff2Image != null) {
                    g.drawImage(soundOff2Image, x, y - 5, 20);
                }
                if (soundOff3Image == null) {
                    soundOff3Image = loadImage("/soundOff3.png");
                }
                // The fill image shares the frame's origin and is clipped to 11 px per 10 volume
                // points, starting 99 px in. Volume 30 shows 33 px.
                g.setClip(x + 99, y - 5, 11 * (soundVolume / 10), 140);
                if (soundOff3Image != null) {
                    g.drawImage(soundOff3Image, x, y - 5, 20);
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
                    if (soundVolume != 0) {
                        soundVolume -= 10;
                        setVolume(soundVolume);
                        // Sound is muted on reaching 0 and resumed only on the step from 0 to 10,
                        // so play() is not repeated at higher levels.
                        if (soundVolume == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (soundVolume != 50) {
                        soundVolume += 10;
                        setVolume(soundVolume);
                        if (soundVolume == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 56: {
                g.drawImage(selectBackImage, 0, 0, 0);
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
                        drawHeroSelect(g);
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
                    // screen 3 with gameScreenSubState 16, 66 to the table screen 88, and 67 through
                    // reset().
                    switch (choiceState) {
                        case 65:
                            count = 0;
                            currentSceneId = 3;
                            gameScreenSubState = 16;
                            break;
                        case 66:
                            currentSceneId = 88;
                            break;
                        case 67:
                            returnToTableScreen();
                            break;
                        case 68:
                            count = 0;
                            currentSceneId = 3;
                            gameScreenSubState = 16;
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
                g.drawString("发送失败", 120, 160 - smallFontLineHeight, 17);
                g.drawString("是否重试", 120, 145 + smallFontLineHeight + 3, 17);
                g.drawString("是", 0, 290, 36);
                g.drawString("否", 240, 290, 40);
                switch (choiceState) {
                    case 65:
                        // Retry jumps to currentSceneId 65, the same value as choiceState, which
                        // reopens the popup that failed.
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            currentSceneId = 65;
                        } else if (keyStates[16] > 0) {
                            count = 0;
                            clearKeyStates();
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            currentSceneId = 3;
                            loadScene(0, true);
                        }
                        break;
                    case 66:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            currentSceneId = 66;
                        } else if (keyStates[16] > 0) {
                            clearKeyStates();
                            currentSceneId = 88;
                        }
                        break;
                    case 67:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            currentSceneId = 67;
                        } else if (keyStates[16] > 0) {
                            clearKeyStates();
                            returnToTableScreen();
                        }
                        break;
                    case 68:
                        if (keyStates[15] > 0) {
                            clearKeyStates();
                            currentSceneId = 68;
                        } else if (keyStates[16] > 0) {
                            count = 0;
                            clearKeyStates();
                            if (soundPlayer != null) {
                                soundPlayer.stop();
                            }
                            currentSceneId = 3;
                            loadScene(0, true);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 88:
                drawHeroSelect(g);
                return;
            case 89:
                drawCityMap(g);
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
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("暂停", 120, 130, 17);
                g.drawString("按右软键返回", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                // Only key 16 leaves the pause. It returns to the screen saved in sceneIdBeforeHide
                // and resumes music unless the volume is 0.
                if (keyStates[16] <= 0) break;
                clearKeyStates();
                currentSceneId = sceneIdBeforeHide;
                if (soundVolume != 0) {
                    soundPlayer.play();
                }
                break;
            case 98: {
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOff2Image == null) {
                    soundOff2Image = loadImage("/soundOff2.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                int x = (240 - soundOff2Image.getWidth()) / 2;
                int y = (320 - soundOff2Image.getHeight()) / 2;
                if (soundOff2Image != null) {
                    g.drawImage(soundOff2Image, x, y - 5, 20);
                }
                if (soundOff3Image == null) {
                    soundOff3Image = loadImage("/soundOff3.png");
                }
                g.setClip(x + 99, y - 5, 11 * (soundVolume / 10), 140);
                if (soundOff3Image != null) {
                    g.drawImage(soundOff3Image, x, y - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, false, true);

                if (keyStates[16] > 0) {
                    clearKeyStates();
                    currentSceneId = 2;
                } else if (keyStates[2] > 0) {
                    clearKeyStates();
                    if (soundVolume != 0) {
                        soundVolume -= 10;
                        setVolume(soundVolume);
                        if (soundVolume == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (soundVolume != 50) {
                        soundVolume += 10;
                        setVolume(soundVolume);
                        if (soundVolume == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 99: {
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOff2Image == null) {
                    soundOff2Image = loadImage("/soundOff2.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                int x = (240 - soundOff2Image.getWidth()) / 2;
                int y = (320 - soundOff2Image.getHeight()) / 2;
                if (soundOff2Image != null) {
                    g.drawImage(soundOff2Image, x, y - 5, 20);
                }
                if (soundOff3Image == null) {
                    soundOff3Image = loadImage("/soundOff3.png");
                }
                g.setClip(x + 99, y - 5, 11 * (soundVolume / 10), 140);
                if (soundOff3Image != null) {
                    g.drawImage(soundOff3Image, x, y - 5, 20);
                }
                g.setClip(0, 0, 240, 320);
                g.setColor(-1);
                g.drawString("左右方向键调节音量大小", 120, 222, 17);

                drawOkButtons(g, false, true);

                if (keyStates[16] > 0) {
                    clearKeyStates();
                    currentSceneId = 3;
                } else if (keyStates[2] > 0) {
                    clearKeyStates();
                    if (soundVolume != 0) {
                        soundVolume -= 10;
                        setVolume(soundVolume);
                        if (soundVolume == 0) {
                            soundPlayer.mute();
                        }
                    }
                } else if (keyStates[3] > 0) {
                    clearKeyStates();
                    if (soundVolume != 50) {
                        soundVolume += 10;
                        setVolume(soundVolume);
                        if (soundVolume == 10) {
                            soundPlayer.play();
                        }
                    }
                }
                break;
            }
            case 100:
                g.drawImage(selectBackImage, 0, 0, 20);
                g.drawString("英雄榜", 120, 16, 17);

                g.setColor(0, 255, 0);
                // heroBoardScores sets the row count, so heroBoardNames must be at least as long.
                // Rows are 15 px apart, starting at y = 30.
                for (int i = 0; i < heroBoardScores.length; i++) {
                    g.drawString(Integer.toString(i + 1), 15, 30 + i * 15, 0);
                    g.drawString(heroBoardNames[i], 40, 30 + i * 15, 0);
                    g.drawString(Integer.toString(heroBoardScores[i]) + " 分", 125, 30 + i * 15, 0);
                }
                g.drawString("返回", 208, 298, 0);
                return;
            case 101:
                g.drawImage(selectBackImage, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.drawString("英雄榜", 120, 16, 17);

                drawRanking(g);
                return;
            case 103:
                g.setColor(0, 0, 255);
                g.fillRect(0, 0, 240, 320);

                drawSkillList(g);
                return;
            case 104: {
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }

                if (soundOff3Image == null) {
                    soundOff3Image = loadImage("/soundOff3.png");
                }

                drawOkButtons(g, false, true);

                g.setColor(-1);
                int fontHeight = smallFont.getHeight();

                g.drawString("游戏帮助", 120, 1, 17);

                // The clip keeps the scrolling lines between the title and the soft-key strip.
                // scrollTextY is the y of the first line.
                g.setClip(0, 26, 240, 268);
                for (int i = 0; i < scrollTextLines.length; i++) {
                    g.drawString(scrollTextLines[i], 2, scrollTextY + i * fontHeight, 0);
                }
                g.setClip(0, 0, 240, 320);
                return;
            }
            case 105:
                selectBackImage = null;
                g.drawImage(selectBackImage, 0, 0, 20);
                g.drawImage(null, 240 - ((Image) null).getWidth() - 4, 320 - ((Image) null).getHeight() - 3, 20);
                return;
            case 107:
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                if (soundOff3Image == null) {
                    soundOff3Image = loadImage("/soundOff3.png");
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
                    g.drawString(null, 120, scrollTextY + i * fontHeight + defensePower, 17);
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
                g.drawImage(selectBackImage, 0, 0, 20);
                g.setColor(0, 255, 0);
                g.drawString("恭喜购买成功", 120, 160, 17);
                g.drawString("返回", 240, 320, 40);
                return;
            case 111: {
                g.drawImage(selectBackImage, 0, 0, 20);
                int fontHeight = smallFont.getHeight();

                g.setColor(255, 0, 0);
                g.setClip(0, 0, 240, 295);
                for (int i = 0; i < scrollTextLines.length; i++) {
                    g.drawString(scrollTextLines[i], 120, scrollTextY + i * fontHeight, 17);
                }
                g.setClip(0, 0, 240, 320);

                g.drawString("跳过", 240, 320, 40);

                // The text rises 2 px per frame. It counts as gone once the top line is more than
                // the whole block's height above the screen: with 10 lines of 16 px, that is below
                // -160.
                scrollTextY -= 2;
                if (scrollTextY < -scrollTextLines.length * fontHeight) {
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
                    currentSceneId = 50;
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
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("是否退出？", 120, 151, 17);

                drawOkButtons(g, true, true);
                return;
            case 190:
                if (soundOffImage == null) {
                    soundOffImage = loadImage("/soundOff.png");
                }
                if (soundOffImage != null) {
                    g.drawImage(soundOffImage, 0, 0, 20);
                }
                g.setColor(-1);
                g.drawString("是否返回主菜单？", 120, 151, 17);
                drawOkButtons(g, true, true);

                // Key 16 stays on screen 3. Key 15 stops the music and goes to state 0. Key states
                // are cleared every frame, so any other press is dropped.
                if (keyStates[16] > 0) {
                    currentSceneId = 3;
                } else if (keyStates[15] > 0) {
                    currentSceneId = 3;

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
                    g.drawString(null, 120, scrollTextY + i * smallFontHeight + defensePower, 17);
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
    private void paintRoundResultPanel(Graphics g) {
        // Once scoreTallyDelay frames have passed, each frame moves one unit of every pending
        // change (humanPendingMoney, seatOnePendingMoney, seatTwoPendingMoney) into the matching
        // money, so totals count up or down one per frame until the change reaches zero. Before
        // that, only the frame counter advances.
        if (this.scoreTallyFrames > this.scoreTallyDelay) {
            if (this.humanPendingMoney > 0) {
                if (this.humanPendingMoney != 0) {
                    this.heroes[this.humanHeroIndex].heroMoney++;
                    this.humanPendingMoney--;
                }
            } else if (this.humanPendingMoney != 0) {
                if (this.heroes[this.humanHeroIndex].heroMoney > 0) {
                    this.heroes[this.humanHeroIndex].heroMoney--;
                }
                this.humanPendingMoney++;
            }
            if (this.seatOnePendingMoney > 0) {
                if (this.seatOnePendingMoney != 0) {
                    this.heroes[this.seatOneHeroIndex].heroMoney++;
                    this.seatOnePendingMoney--;
                }
            } else if (this.seatOnePendingMoney != 0) {
                if (this.heroes[this.seatOneHeroIndex].heroMoney > 0) {
                    this.heroes[this.seatOneHeroIndex].heroMoney--;
                }
                this.seatOnePendingMoney++;
            }
            if (this.seatTwoPendingMoney > 0) {
                if (this.seatTwoPendingMoney != 0) {
                    this.heroes[this.seatTwoHeroIndex].heroMoney++;
                    this.seatTwoPendingMoney--;
                }
            } else if (this.seatTwoPendingMoney != 0) {
                if (this.heroes[this.seatTwoHeroIndex].heroMoney > 0) {
                    this.heroes[this.seatTwoHeroIndex].heroMoney--;
                }
                this.seatTwoPendingMoney++;
            }
        } else {
            this.scoreTallyFrames++;
        }
        g.setClip(0, 0, 240, 320);
        if (!this.firstIntroStageDone) {
            g.drawImage(this.baseScorePanelImage, 120, 0, 17);
            int panelWidth;
            int panelHeight;
            // The intro panel grows over five frames. At tick 0 it is 15x12, giving
            // boxX=(240-55)/2=92 and boxY=(320-52)/2+7=141. It ends at 150x122, giving boxX=25 and
            // boxY=86, the fixed position the title stage uses.
            if (this.animTick <= 0) {
                panelWidth = 15;
                panelHeight = 12;
            } else if (this.animTick < 2) {
                panelWidth = 30;
                panelHeight = 24;
            } else if (this.animTick < 3) {
                panelWidth = 45;
                panelHeight = 36;
            } else if (this.animTick < 4) {
                panelWidth = 60;
                panelHeight = 48;
            } else if (this.animTick < 5) {
                panelWidth = 150;
                panelHeight = 122;
            } else {
                this.animTick = 0;
                this.firstIntroStageDone = true;
                panelWidth = 150;
                panelHeight = 122;
            }
            this.boxX = (240 - (panelWidth + 40)) / 2;
            this.boxY = (320 - (panelHeight + 40)) / 2 + 7;
            // The frame is drawn in cells of 10 px, so 150x122 becomes 15x12.
            this.drawPanelFrame(g, this.boxX, this.boxY, panelWidth / 10, panelHeight / 10);
        } else if (!this.secondIntroStageDone) {
            g.drawImage(this.baseScorePanelImage, 120, 0, 17);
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
            int y = this.boxY + 28 - this.pointsLabelImage.getHeight();
            // pointsLabelImage holds three cells side by side. The left cell sits at the panel's
            // inner left edge, the middle cell is centred on the screen, and the right cell is
            // placed as far right of centre as the left one is left of it.
            g.setClip(x, y, this.pointsLabelImage.getWidth() / 3, this.pointsLabelImage.getHeight());
            g.drawImage(this.pointsLabelImage, x, y, 20);
            x = (240 - this.pointsLabelImage.getWidth() / 3) / 2;
            g.setClip(x, y, this.pointsLabelImage.getWidth() / 3, this.pointsLabelImage.getHeight());
            g.drawImage(this.pointsLabelImage, x - this.pointsLabelImage.getWidth() / 3, y, 20);
            x += x - (this.boxX + 15);
            g.setClip(x, y, this.pointsLabelImage.getWidth() / 3, this.pointsLabelImage.getHeight());
            g.drawImage(this.pointsLabelImage, x - (this.pointsLabelImage.getWidth() / 3 << 1), y, 20);
            g.setClip(0, 0, 240, 320);

            x = this.boxX + 15;
            y = this.boxY + 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            // The first name blinks. It shows while animTick is below 12, is hidden from 12 to
            // 18, and after 18 the tick restarts at 0.
            if (this.animTick < 12) {
                g.drawString(this.heroes[this.humanHeroIndex].name, x, y - 18, 20);
            } else if (this.animTick > 18) {
                this.animTick = 0;
            }
            if (this.humanMoneyRising) {
                // Index 10 selects the eleventh cell of an 11-cell strip, the one after the
                // digits 0-9.
                drawDigitCell(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.humanPendingMoney, this.barBackground, 133, y - 15);
            } else if (this.humanPendingMoney != 0) {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                // A non-zero change is drawn at 126 instead of 133, leaving room for its extra
                // leading cell.
                drawNumber(g, this.humanPendingMoney, this.amuletImage, 126, y - 15);
            } else {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.humanPendingMoney, this.amuletImage, 133, y - 15);
            }
            // Right-aligns the money against the inner edge boxX+175. With boxX=25 and a 110 px
            // strip of 11 cells, three digits start at 200-3*10=170.
            drawNumber(g, this.heroes[this.humanHeroIndex].heroMoney, this.moneyDigitsImage, this.boxX + 40 + 150 - 15 - countDigits(this.heroes[this.humanHeroIndex].heroMoney) * (this.moneyDigitsImage.getWidth() / 11), y - 15);
            g.setColor(6788851);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            g.drawString(this.heroes[this.seatOneHeroIndex].name, x, y - 18, 20);
            if (this.seatOneMoneyRising) {
                drawDigitCell(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatOnePendingMoney, this.barBackground, 133, y - 15);
            } else if (this.seatOnePendingMoney != 0) {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatOnePendingMoney, this.amuletImage, 126, y - 15);
            } else {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatOnePendingMoney, this.amuletImage, 133, y - 15);
            }
            drawNumber(g, this.heroes[this.seatOneHeroIndex].heroMoney, this.moneyDigitsImage, this.boxX + 40 + 150 - 15 - countDigits(this.heroes[this.seatOneHeroIndex].heroMoney) * (this.moneyDigitsImage.getWidth() / 11), y - 15);
            g.setColor(6788851);
            y += 28;
            g.drawLine(x, y, this.boxX + 40 + 150 - 15, y);
            g.setColor(1);
            g.drawString(this.heroes[this.seatTwoHeroIndex].name, x, y - 18, 20);
            if (this.seatTwoMoneyRising) {
                drawDigitCell(g, 10, this.barBackground, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatTwoPendingMoney, this.barBackground, 133, y - 15);
            } else if (this.seatTwoPendingMoney != 0) {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatTwoPendingMoney, this.amuletImage, 126, y - 15);
            } else {
                drawDigitCell(g, 10, this.amuletImage, 97 + (this.barOffset << 1), y - 15);
                drawNumber(g, this.seatTwoPendingMoney, this.amuletImage, 133, y - 15);
            }
            drawNumber(g, this.heroes[this.seatTwoHeroIndex].heroMoney, this.moneyDigitsImage, this.boxX + 40 + 150 - 15 - countDigits(this.heroes[this.seatTwoHeroIndex].heroMoney) * (this.moneyDigitsImage.getWidth() / 11), y - 15);
            g.setColor(6788851);
            // Rounds left. When tournamentRoundsPlayed is 0 this shows 15.
            int roundsLeft = 16 - this.tournamentRoundsPlayed - 1;
            g.setColor(1);
            if (!this.freeMode) {
                g.drawString("剩  " + roundsLeft + "  局", 120, y + 11, 17);
            }
            // The autosave notice waits until all three pending changes have drained. It then
            // stays up for 30 frames before the round is saved or finished and the next decision
            // is computed.
            if (this.autosavePending) {
                if (this.seatTwoPendingMoney == 0 && this.seatOnePendingMoney == 0 && this.humanPendingMoney == 0) {
                    ++this.autosaveNoticeFrames;
                    drawLabel(g, "自动存档成功", 0, 140, -1);
                    if (this.autosaveNoticeFrames == 30) {
                        if (!this.freeMode) {
                            saveRecord();
                        } else {
                            this.saveWithoutSelection();
                        }
                        // autosaveNoticeFrames is reset so the next result starts its 30-frame
                        // count from zero.
                        this.autosaveNoticeFrames = 0;
                        this.autosavePending = false;
                        this.computeDecision();
                    }
                }
            } else {
                g.setClip(0, 0, 240, 320);
                if (!this.freeMode) {
                    // decision picks the result message. Cases 3 and 4 show an image instead of
                    // text.
                    switch (this.decision) {
                        case 0: {
                            drawLabel(g, "您失败了！", 0, 140, -1);
                            break;
                        }
                        case 1: {
                            drawLabel(g, String.valueOf(String.valueOf(this.heroes[this.seatOneHeroIndex].name)) + "被淘汰了！", 0, 140, -1);
                            break;
                        }
                        case 2: {
                            drawLabel(g, String.valueOf(String.valueOf(this.heroes[this.seatTwoHeroIndex].name)) + "被淘汰了！", 0, 140, -1);
                            break;
                        }
                        case 3: {
                            g.drawImage(this.allClearedImage, 120, (320 - this.allClearedImage.getHeight()) / 2, 17);
                            break;
                        }
                        case 4: {
                            g.drawImage(this.promotedImage, 120, (320 - this.promotedImage.getHeight()) / 2, 17);
                            break;
                        }
                        case 5: {
                            drawLabel(g, "金钱一样，在开一局！", 0, 140, -1);
                            break;
                        }
                    }
                } else if (this.heroes[this.humanHeroIndex].heroMoney < this.levelEntryFees[this.phase]) {
                    drawLabel(g, "金钱不足！", 0, 140, -1);
                } else if (this.heroes[this.seatOneHeroIndex].heroMoney <= 0 || this.heroes[this.seatTwoHeroIndex].heroMoney <= 0) {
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
        ++this.animTick;
    }

    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void drawBidButtons(Graphics g) {
        // Centres four buttons with 5 px gaps: total width is 4*w+15.
        int startX = (240 - (bidButtonImage.getWidth() << 2) - 15) / 2;
        for (int i = 0; i < 4; i++) {
            if (this.bidChoiceIndex == i) {
                g.drawImage(bidButtonImage, startX + i * (bidButtonImage.getWidth() + 5), 240, 20);
                int button;
                // bidNumberImage has 8 rows. Selected button i uses row 2*(i+1) and a dim one uses
                // row 2*(i+1)+1. Button 3 is mapped to -1, so it uses rows 0 and 1. For example,
                // button 0 uses row 2 when selected and row 3 when dim.
                if ((button = this.bidChoiceIndex) == 3) {
                    button = -1;
                }
                int x = startX + i * (bidButtonImage.getWidth() + 5) + (bidButtonImage.getWidth() - bidNumberImage.getWidth()) / 2;
                int y = 240 + (bidButtonImage.getHeight() - bidNumberImage.getHeight() / 8) / 2;
                g.setClip(x, y, bidNumberImage.getWidth(), bidNumberImage.getHeight() / 8);
                g.drawImage(bidNumberImage, x, y - ((button + 1) * bidNumberImage.getHeight() / 8 << 1), 20);
                g.setClip(0, 0, 240, 320);
            } else {
                g.drawImage(bidButtonDimImage, startX + i * (bidButtonImage.getWidth() + 5), 240, 20);
                int button;
                if ((button = i) == 3) {
                    button = -1;
                }
                int x = startX + i * (bidButtonImage.getWidth() + 5) + (bidButtonImage.getWidth() - bidNumberImage.getWidth()) / 2;
                int y = 240 + (bidButtonImage.getHeight() - bidNumberImage.getHeight() / 8) / 2;
                g.setClip(x, y, bidNumberImage.getWidth(), bidNumberImage.getHeight() / 8);
                g.drawImage(bidNumberImage, x, y - ((button + 1 << 1) + 1) * bidNumberImage.getHeight() / 8, 20);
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
        drawRotated180(g, backImage,  240, height + 0, 40);
    }

    public static void drawFlipped(Graphics g, Image img, int x, int y, int anchor) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
    }
    private static void drawRotated180(Graphics g, Image img, int x, int y, int anchor) {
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
    private static void drawDigitCell(Graphics g, int index, Image image, int x, int y) {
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
    private void resetTableForNewGame() {
        this.bombEffectActive = false;
        this.playDialogRow = 0;
        this.playDialogColumn = 0;
        this.scoreTallyFrames = 0;
        this.autosaveNoticeFrames = 0;
        this.autosavePending = true;
        this.animTick = 0;
        this.firstIntroStageDone = false;
        this.secondIntroStageDone = false;
        this.boxX = 0;
        this.boxY = 0;
        this.statusPanelTimer = 0;
        this.baseScoreOverlayShown = false;
        this.bottomCardsRevealed = false;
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
            GameData.shuffleAndDeal();
            GameData.chooseComputerBid(1);
            GameData.chooseComputerBid(2);
            GameData.resetPlayer(players[0]);
            landlordSeat = -1;
            turnSeat = -1;
            lastPlaySeat = -1;
            bidChoiceIndex = 0;
            board = new Board(0, 0, 0);
            winnerSeat = -1;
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
                writeFastGameState();
            }
            bombMultiplier = 1;
            currentSceneId = 3;
            // The next gameScreenSubState depends on whether the round is cash or normal and on the
            // one-shot flags, which are cleared once used.
            if (!this.freeMode) {
                if (this.inputLocked) {
                    this.inputLocked = false;
                    this.gameScreenSubState = 30;
                } else {
                    this.gameScreenSubState = 31;
                }
            } else {
                if (this.isPendingResume) {
                    this.gameScreenSubState = 23;
                } else {
                    this.gameScreenSubState = 31;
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

    private static Image loadImageOrPlaceholder(String fileName) {
        try {
            return Image.createImage(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns a 2x2 image if loading fails, so drawing code still gets an image.
        return Image.createImage(2, 2);
    }

    protected final void hideNotify() {
        // 93 marks the hidden state. The guard stops a second hide from overwriting sceneIdBeforeHide
        // with 93, which would lose the state to resume.
        if (this.currentSceneId != 93) {
            this.sceneIdBeforeHide = this.currentSceneId;
            this.currentSceneId = 93;
            if (soundVolume != 0) {
                this.soundPlayer.pause();
            }
        }
    }

   private void updateItemMenu() {
      if (keyStates[0] > 0 || keyStates[2] > 0) {
         this.itemMenuIndex--;
         clearKeyStates();
      } else if (keyStates[1] > 0 || keyStates[3] > 0) {
         this.itemMenuIndex++;
         clearKeyStates();
      }

      // Wraps the selection around the six items, so moving up from 0 selects 5.
      this.itemMenuIndex = this.itemMenuIndex < 0 ? 5 : this.itemMenuIndex;
      this.itemMenuIndex = this.itemMenuIndex > 5 ? 0 : this.itemMenuIndex;
      if (keyStates[16] > 0) {
         this.bulletImages = null;
         this.cursorImage = null;
         this.gameScreenSubState = 16;
      }

      if (keyStates[4] > 0 || keyStates[15] > 0) {
         this.hudBlink = false;
         switch(this.itemMenuIndex) {
         case 0:
            if (this.itemStock[0] > 0) {
               --this.itemStock[0];
               // `lastRank` records which item was used, as 4 plus its index.
               this.lastRank = 4;
            }
            break;
         case 1:
            if (this.itemStock[1] > 0) {
               --this.itemStock[1];
               this.lastRank = 5;
            }
            break;
         case 2:
            if (this.itemStock[2] > 0) {
               --this.itemStock[2];
               this.lastRank = 6;
            }
            // Items 0 to 2 are counted one per use. Item 3 is stored in units of 10 and items 4
            // and 5 in units of 20, which is why drawItemMenu divides by the same amounts.
            break;
         case 3:
            if (this.itemStock[3] > 0) {
               this.itemStock[3] -= 10;
               this.lastRank = 7;
            }
            break;
         case 4:
            if (this.itemStock[4] > 0) {
               this.itemStock[4] -= 20;
               this.lastRank = 8;
            }
            break;
         case 5:
            if (this.itemStock[5] > 0) {
               this.itemStock[5] -= 20;
               this.lastRank = 9;
            }
         }
      }

      // Key states are cleared every frame, so a held key acts only once.
      clearKeyStates();
   }

   private void drawSkillList(Graphics g) {
      ++this.frameCount;
      this.drawFrame(g, 0, 0, 240, 73);
      g.setColor(251, 239, 176);

      int i;
      Vector lines;
      for(i = 0; i < skillNames.length; ++i) {
         if (i == 0) {
            g.drawString(skillNames[i], 71, this.listTopY + i * this.listRowSpacing, 20);
            g.drawImage(null, 41, this.listTopY + i * this.listRowSpacing, 20);
            lines = wrapText(skillHints[i], smallFont, 200, "");

            for(int line = 0; line < lines.size(); ++line) {
               g.drawString((String)lines.elementAt(line), 10, 3 + this.smallFontHeight * line, 20);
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
            g.drawString(skillNames[i], 71, this.listTopY + i * this.listRowSpacing, 20);
            g.drawImage(null, 41, this.listTopY + i * this.listRowSpacing, 20);
         }
      }

      // the cursor image holds three frames side by side
      g.setClip(131, 85, this.cursorImage.getWidth() / 3, this.cursorImage.getHeight());
      // `animFrame` % 9 / 3 steps through frames 0, 1, 2, each held for three ticks. For example,
      // 7 gives frame 2, shifting the image left by two frame widths.
      g.drawImage(this.cursorImage, 131 - this.animFrame % 9 / 3 * (this.cursorImage.getWidth() / 3), 85 + 0, 20);
      g.setClip(0, 0, 240, 320);
   }

   private void drawGameMenu(Graphics g) {
      FrameBuffer.drawPixelBuffer(g, backgroundColor, 0, 0, 240, 320);
      g.setClip(0, 0, 240, 320);
      // Centres the rows vertically. For example, rows 40 pixels high with a 5-pixel gap give (320
      // - 45 * 3) / 2 = 92.
      int top = (320 - (this.menuImages[0][0].getHeight() + 5) * (gameMenuEntryCount - 1)) / 2;

      int i;
      for(i = 0; i < gameMenuEntryCount; ++i) {
         g.drawImage(this.menuImages[i][1], 120, top + i * (this.menuImages[0][0].getHeight() + 5), 17);
      }

      this.menuImages[0][0].getHeight();
      // The selected row is drawn again with its first image on top of the plain one.
      g.drawImage(this.menuImages[this.gameMenuIndex][0], 120, top + this.gameMenuIndex * (this.menuImages[0][0].getHeight() + 5), 17);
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
         if (i == this.itemMenuIndex) {
            if (i == 3) {
               g.drawString(Integer.toString(this.itemStock[3] / 10) + "", 158, 18 + i * 20, 20);
            } else if (i == 4) {
               g.drawString(Integer.toString(this.itemStock[4] / 20) + "", 158, 18 + i * 20, 20);
            } else if (i == 5) {
               g.drawString(Integer.toString(this.itemStock[5] / 20) + "", 158, 18 + i * 20, 20);
            } else {
               g.drawString(Integer.toString(this.itemStock[i]) + "", 158, 18 + i * 20, 20);
            }

            g.drawString(itemNames[i], 43, 18 + i * 20, 20);
            g.drawImage(null, 18, 18 + i * 20, 20);
            g.setClip(145, 25 + 20 * this.itemMenuIndex, 20, 20);
            // The cursor image holds 20-pixel frames side by side, chosen the same way as in
            // drawSkillList.
            g.drawImage(this.cursorImage, 145 - this.animFrame % 9 / 3 * 20, 25 + this.listRowSpacing * this.itemMenuIndex, 20);
            g.setClip(0, 0, 240, 320);
            if (this.itemStock[i] > 0) {
               g.setColor(194, 192, 184);
               g.drawString("使用", 0, 320, 36);
               g.setColor(251, 239, 176);
            }

            this.scrollTextLines = wrapLines(itemHints[i], 224, smallFont, '\n');

            for(int line = 0; line < this.scrollTextLines.length; ++line) {
               g.drawString(this.scrollTextLines[line], 2, 168 + line * this.smallFontHeight, 0);
            }
         }
      }

      g.setClip(0, 0, 240, 320);

      for(i = 0; i < itemNames.length; ++i) {
         if (i != this.itemMenuIndex) {
            if (i == 3) {
               g.drawString(Integer.toString(this.itemStock[3] / 10) + "", 158, 18 + i * 20, 20);
            } else if (i == 4) {
               g.drawString(Integer.toString(this.itemStock[4] / 20) + "", 158, 18 + i * 20, 20);
            } else if (i == 5) {
               g.drawString(Integer.toString(this.itemStock[5] / 20) + "", 158, 18 + i * 20, 20);
            } else {
               g.drawString(Integer.toString(this.itemStock[i]) + "", 158, 18 + i * 20, 20);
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
         this.gameMenuIndex--;
         clearKeyStates();
      } else if (keyStates[1] > 0 || keyStates[3] > 0) {
         this.gameMenuIndex++;
         clearKeyStates();
      }

      // Wraps the selection within 0 to `gameMenuEntryCount` - 1, and `gameMenuActions` maps the
      // row to the action run below.
      this.gameMenuIndex = this.gameMenuIndex < 0 ? gameMenuEntryCount - 1 : this.gameMenuIndex;
      this.gameMenuIndex = this.gameMenuIndex > gameMenuEntryCount - 1 ? 0 : this.gameMenuIndex;
      this.selectedMenuAction = this.gameMenuActions[this.gameMenuIndex];
      // Key 16 clears the keys and fakes key 4 with action 0, taking the same path as choosing the
      // first action.
      if (keyStates[16] > 0) {
         clearKeyStates();
         keyStates[4] = 1;
         this.selectedMenuAction = 0;
      }

      if (keyStates[4] > 0 || keyStates[15] > 0) {
         clearKeyStates();
         switch(this.selectedMenuAction) {
         case 0:
            this.releaseScene(7);
            // These six images are loaded only on first use and kept for later visits.
            if (this.rocketImages == null) {
               this.rocketImages = new Image[6];

               for(int i = 0; i < 6; ++i) {
                  this.rocketImages[i] = loadImageOrPlaceholder("/huojian" + i + ".png");
               }
            }

            this.currentSceneId = 3;
            this.gameScreenSubState = this.mainScreenId;
            break;
         case 1:
            this.currentSceneId = 99;
            break;
         case 2:
            this.scrollTextLines = wrapLines("[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u9009\u62e9\u83dc\u5355\u3002", 235, smallFont, '\n');
            this.scrollTextY = 26;
            this.helpReturnScene = 3;
            this.currentSceneId = 104;
            break;
         case 3:
            this.currentSceneId = 190;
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
         g.drawString(lines[i], 120, 42 + this.popupTextScrollY + i * this.smallFontLineHeight, 17);
      }

      g.setClip(0, 0, 240, 320);
      g.drawString("确定", 0, 290, 36);
      g.drawString("返回", 240, 290, 40);
      g.setColor(16777215);
      // The page counter sits one line above the button labels.
      g.drawString("" + page + "/" + pageCount, 120, 290 - this.smallFontLineHeight, 17);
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
    // After the wait of sub-state 0 the seat in turnSeat moves; seat 0 gets its turn (sub-state 1).
    private void playSeatAfterWait() {
        moveWaitTicks = 0;
        playComputerTurn();
    }

    // Seats the two opponents of level phase: your hero leaves the pool, then the level's pair is picked.
    private void prepareRound() {
        for (byte i = 0; i < 12; i++) {
            opponentHeroPool[i] = i;
        }
        removePlayerHeroFromPool();
        pickLevelOpponents();
    }

    // A new or continued free game: the tournament's round count and the deal count start over.
    private void resetBattle() {
        tournamentRoundsPlayed = 0;
        count = 0;
    }

    // A hero going back to level select has no level in play until one is chosen.
    private void resetBoard() {
        phase = -1;
    }

    // Later rounds write the run's state byte back into the "fastGame" slot the first round made.
    private void writeFastGameState() {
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
