import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Static, so the setting is shared and survives a new GameCanvas.
     */
    private static byte speedSetting = 2;
    private static byte difficultySetting;
    private int cursorIndex;
    private int cursorRow;
    private Image[] cardImages;
    /**
     * letterIndex selects from these 26 letters during name entry.
     */
    private char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private int[] scores = {0, 0, 0, 0, 0};
    private int nameCursor;
    private int letterIndex;
    private boolean nameEntered;
    private boolean editingName;
    private int[][] roundScores = new int[3][5];
    private Image[] iconImages = null;
    /**
     * Assigned at the end of the constructor, after the players exist.
     */
    public static GameCanvas instance;
    public static CardPile[] players;
    private int menuIndex;
    private int lastMenuIndex;
    private Tracker tracker;
    private int stateIndex;
    private int stateStep;
    private MidiPlayer soundPlayer;
    private Scheduler itemPool;
    private Image[] handImages;
    private Image[] comboImages;
    private Image backgroundImage;
    private Image[] backgroundImages;
    private Image arrowImage;
    private int[] rankScores;
    private int[] rankValues;
    private String[] rankNames;
    private byte dealer;
    private byte currentSuit;
    private byte listTopY;
    private byte delay;
    private byte bombCount;
    private int bet;
    private byte passCount;
    private int betIndex;
    /**
     * MIDP constants for a proportional face, plain style and small size.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private int loopCount;
    private ConfigReader dataReader;
    private int totalFee;
    private int feePerMessage;
    private String introText;
    private String[] introLines;
    private String helpText;
    private String[] helpLines;
    private boolean chargeEnabled;
    private String serviceCode;
    private int scrollOffset;
    private Image panelImage;
    private Image frameImage;
    private Image titleImage;
    private Image buttonImage;
    private Image cursorImage;
    private Image numberImage;
    private Image chipImage;
    private Image cardBackImage;
    private int panelX;
    private int panelY;
    private Image tableImage;
    private Image avatarImage;
    private Image landlordImage;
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
    private Image backImage;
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
    private byte selectedFirst;
    private byte selectedSecond;
    private byte currentPlayer;
    private int multiple;
    private int baseScore;
    private int chipTotal;
    private int[] levelScores;
    private int[] levelFlags;
    private int[] levelCosts;
    private int currentLevel;
    private int giftAmount;
    private boolean trialVersion;
    private byte talkPlayer;
    private int talkTimer;
    private String[][] dialogLines;
    private boolean soundOn;
    private byte[] cardRanks;
    private boolean firstRun;
    private boolean paused;
    private boolean gameOver;
    private static String[] packNames;
    private Image[] logoImages;
    private static int[] packOffsets;
    private static int[] packSizes;
    private boolean demoMode;
    private boolean menuOptionEnabled;
    private int logoIndex;
    private static String hint0;
    private static String hint1;
    private static String hint2;
    private static String hint3;
    private FighterButton startCharge;
    private FighterButton openPeopleCharge;
    private FighterButton buyMoneyCharge;
    private FighterButton extraBuyMoneyCharge;
    public static VolumeControl volumeControl;
    /**
     * Music starts in the constructor only when this equals 50.
     */
    public static int volumeLevel = 0;
    private static int menuCount = 4;
    private int[] menuActions;
    private Image[][] menuImages;
    private String recordName;
    private int menuOffsetX;
    private int menuOffsetY;
    private int menuTick;
    private byte pendingAction;
    private boolean menuOpening;
    private boolean menuClosing;
    boolean busy;
    private int rowHeight;
    private int textLineHeight;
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
    private int textAreaHeight;
    private int textScroll;
    private int textLineCount;
    private byte[] playedCounts;
    private boolean[] cardFlags;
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
    private int animX;
    private int animY;
    private int animFrame;
    private int animTick;
    private int animCount;
    private int animLimit;
    private boolean cursorVisible;
    private boolean hintVisible;
    private int blinkTimer;
    private int blinkCount;
    private int blinkPhase;
    private boolean blinkOn;
    private Image popupImage;
    private Image popupLeftImage;
    private Image popupRightImage;
    private int popupX;
    private int popupWidth;
    private int popupHeight;
    private int selectCounter;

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
            for (int i1 = 0; i1 < count; i1++) {
                packNames[i1] = stream.readUTF();
                // Stored offsets are relative to the header offset read first. A stored 100 with a
                // header offset of 40 gives 140.
                packOffsets[i1] = stream.readInt() + headerOffset;
                packSizes[i1] = stream.readShort();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        logoImages = new Image[3];
        for (int i1 = 0; i1 < 3; i1++) {
            try {
                // readPackEntry returns null for an unknown name. bs.length then throws, and the
                // catch leaves only this slot null, so the other logos still load.
                byte[] bs = readPackEntry(new StringBuffer().append("logo").append(i1).append(".png").toString());
                logoImages[i1] = Image.createImage(bs, 0, bs.length);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    // Entries are stored as "/_<index>" with their first byte shifted by 8
    private static byte[] readPackEntry(String s) throws IOException {
        // This is a linear search by name. With duplicate names, the first match wins.
        for (int i1 = 0; i1 < packNames.length; i1++) {
            if (s.equals(packNames[i1])) {
                // s.getClass() is String.class. The path is absolute, so the class only supplies
                // the resource lookup. The entry is read from its own resource "/_<index>", not
                // from the offset stored in logo.pak.
                DataInputStream stream = new DataInputStream(s.getClass()
                        .getResourceAsStream(new StringBuffer().append("/_").append(i1).toString()));
                // The buffer size comes from the pak table. readFully throws EOFException if the
                // resource is shorter than that.
                byte[] bs = new byte[packSizes[i1]];
                stream.readFully(bs);
                stream.close();
                // The subtraction wraps within the byte range, so a stored 3 becomes -5. An entry
                // of size zero has no first byte, so this line throws
                // ArrayIndexOutOfBoundsException.
                bs[0] -= 8;
                return bs;
            }
        }
        // An unknown name gives null, not an exception, so callers must check for it.
        return null;
    }

    public static void setVolume(int i1) {
        // The level is doubled, so 50 becomes 100. MMAPI's VolumeControl limits levels to 0–100.
        // volumeControl must be assigned before this is called.
        volumeControl.setLevel(i1 << 1);
    }

    private void loadMenuImages() {
        // The menu is built once. Later calls keep the existing images and actions.
        if (menuImages == null) {
            // Raising menuCount above 4 leaves the extra rows with null images and action 0, since
            // only cases 0 to 3 fill them.
            menuImages = new Image[menuCount][2];
            for (int i1 = 0; i1 < menuCount; i1++) {
                switch (i1) {
                    case 0:
                        menuImages[i1][0] = loadImage("/gameMenu0.png");
                        menuImages[i1][1] = loadImage("/gameMenu0_1.png");
                        // menuActions is allocated in the constructor and must exist before this
                        // runs. Each slot maps to the action with the same number.
                        menuActions[i1] = 0;
                        break;
                    case 1:
                        menuImages[i1][0] = loadImage("/gameMenu1.png");
                        menuImages[i1][1] = loadImage("/gameMenu1_1.png");
                        menuActions[i1] = 1;
                        break;
                    case 2:
                        menuImages[i1][0] = loadImage("/gameMenu2.png");
                        menuImages[i1][1] = loadImage("/gameMenu2_1.png");
                        menuActions[i1] = 2;
                        break;
                    case 3:
                        menuImages[i1][0] = loadImage("/gameMenu3.png");
                        menuImages[i1][1] = loadImage("/gameMenu3_1.png");
                        menuActions[i1] = 3;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public GameCanvas() {
        String[] ss = {"\u73a9 \u5bb6", "\u4e0b \u5bb6", "\u4e0a\u5bb6"};
        String[] ss1 = {"NO.1", "NO.2", "NO.3"};
        menuIndex = 0;
        // -1 never equals a valid menu index.
        lastMenuIndex = -1;
        tracker = new Tracker(0, 0, 0);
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
        chargeEnabled = false;
        scrollOffset = 0;
        panelImage = null;
        frameImage = null;
        titleImage = null;
        buttonImage = null;
        cursorImage = null;
        numberImage = null;
        chipImage = null;
        cardBackImage = null;
        panelX = 90;
        panelY = 82;
        tableImage = null;
        avatarImage = null;
        landlordImage = null;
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
        // -1 is outside every valid index and marks no landlord and no selected card.
        landlordIndex = -1;
        selectedFirst = -1;
        selectedSecond = -1;
        currentPlayer = 0;
        multiple = 1;
        baseScore = 1;
        chipTotal = 1000;
        levelScores = new int[]{310, 20, 120, 600, 440, 200};
        levelFlags = new int[]{1, 1, 1, 1, 1, 1};
        levelCosts = new int[]{400, 500, 600, 750, 900, 1000};
        currentLevel = -1;
        giftAmount = 0;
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
        soundOn = true;
        cardRanks = new byte[12];
        firstRun = true;
        paused = false;
        gameOver = false;
        demoMode = false;
        menuOptionEnabled = false;
        logoIndex = 0;
        menuActions = new int[menuCount];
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
        rowHeight = 26;
        // One pixel of spacing is added below each text line.
        textLineHeight = smallFont.getHeight() + 1;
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
        String[] ss2 = {"\u53d1\u884c\uff1a\u793a\u4f8b", "\u7f51\u5740\uff1a", "wap.example",
                "\u5ba2\u670d\u7535\u8bdd\uff1a", "000-00000000", "", "", ""};
        visibleRows = 5;
        aboutPage = 0;
        textAreaHeight = 179;
        textScroll = 0;
        textLineCount = 0;
        playedCounts = new byte[]{0, 0, 0, 0, 0, 0};
        cardFlags = new boolean[6];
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
        animX = 0;
        animY = 0;
        animFrame = 0;
        animTick = 0;
        animCount = 0;
        animLimit = 5;
        cursorVisible = true;
        hintVisible = true;
        blinkTimer = 0;
        blinkCount = 0;
        blinkPhase = 0;
        blinkOn = true;
        popupImage = null;
        popupLeftImage = null;
        popupRightImage = null;
        popupX = 50;
        popupWidth = 250;
        popupHeight = 170;
        handStartX = 76;
        handGap = 30;
        handRightX = 76;
        handSorted = false;
        handScroll = 0;
        handCursor = 0;
        handTimer = 0;
        tableY = 80;
        tableGap = 10;
        tableOffset = 40;
        tableIndex = 0;
        showFirstPlayer = true;
        showSecondPlayer = true;
        showThirdPlayer = true;
        showTable = true;
        frameCount = 0;
        running = true;
        frameDelay = 50L;
        loadStep = 0;
        screen = -1;
        soundLevel = 2;
        pointerX = 0;
        pointerY = 0;
        selectCounter = 0;
        touchX = 0;
        touchY = 0;
        fontHeight = smallFont.getHeight();
        smallFont.stringWidth("\u6e38");
        dataReader = new ConfigReader("/qy", "S700");
        totalFee = dataReader.getTotalFee();
        feePerMessage = dataReader.getFeePerMessage();
        introText = dataReader.getIntroText();
        helpText = dataReader.getHelpText();
        // Help text is wrapped to 230 pixels, breaking at '\n'. The charge hints below break at
        // '/' instead.
        helpLines = splitText(helpText, 230, smallFont, '\n');
        chargeEnabled = dataReader.isChargeEnabled();
        serviceCode = dataReader.getServiceCode();
        menuOptionEnabled = dataReader.isMenuOptionEnabled();
        introText = dataReader.getIntroText();
        introLines = splitText(introText, 230, smallFont, '\n');
        giftAmount = dataReader.getGiftAmount();
        trialVersion = dataReader.isTrialVersion();
        hint0 = dataReader.getHint(0);
        hint1 = dataReader.getHint(1);
        hint2 = dataReader.getHint(2);
        hint3 = dataReader.getHint(3);
        // The message count is totalFee / feePerMessage, for example 600 / 200 gives 3. It is then
        // narrowed to a byte. feePerMessage must not be zero, or the constructor throws
        // ArithmeticException.
        startCharge = new FighterButton("fighter_start", (byte) (totalFee / feePerMessage), (byte) 65, ConfigReader.wrapText(hint0, 230, smallFont, '/'));
        startCharge.init();
        openPeopleCharge = new FighterButton("fighter_openpeople", (byte) 1, (byte) 66, ConfigReader.wrapText(hint1, 230, smallFont, '/'));
        openPeopleCharge.init();
        buyMoneyCharge = new FighterButton("fighter_buyMoney", (byte) 1, (byte) 67, ConfigReader.wrapText(hint2, 230, smallFont, '/'));
        buyMoneyCharge.init();
        extraBuyMoneyCharge = new FighterButton("fighter_buyMoney", (byte) 1, (byte) 67, ConfigReader.wrapText(hint3, 230, smallFont, '/'));
        extraBuyMoneyCharge.init();
        // The pak table is read here, before any readPackEntry call, because readPackEntry
        // searches packNames.
        loadLogoResources();
        // CardPile objects receive the canvas as a parameter. GameCanvas.instance is assigned only
        // after they are built, so their constructors cannot rely on it.
        players = new CardPile[3];
        for (int i1 = 0; i1 < 3; i1++) {
            players[i1] = new CardPile(this, i1);
        }
        instance = this;
        setFullScreenMode(true);
        itemPool = new Scheduler();
        loadStep = 1;
        soundPlayer = new MidiPlayer("/tittle.mid");
        // Music and volume are applied only when volumeLevel is exactly 50. With the initial 0
        // neither happens here.
        if (volumeLevel == 50) {
            setVolume(volumeLevel);
            soundPlayer.play();
            System.out.println("\u6267\u884c\u4e86\u5427");
        }
        screen = 12;
        changeScreen(12, true);
    }

    // Saves the record with no cards selected, then restores the selection
    private void saveWithoutSelection() {
        byte savedFirst = this.selectedFirst;
        byte savedSecond = this.selectedSecond;
        int firstValue = 0;
        int secondValue = 0;
        if (this.selectedSecond != -1 && this.selectedFirst != -1) {
            // Both values are read before the indices are cleared. After saving they are written
            // back to the same two cards, so anything saving does to those values is undone. If
            // either index is -1, nothing is captured or restored.
            firstValue = cards[this.selectedSecond].value;
            secondValue = cards[this.selectedFirst].value;
        }
        this.selectedFirst = -1;
        this.selectedSecond = -1;
        saveRecord();
        this.selectedFirst = savedFirst;
        this.selectedSecond = savedSecond;
        // The indices were restored on the lines above, so this check sees the selection as it was
        // before saving.
        if (this.selectedSecond != -1 && this.selectedFirst != -1) {
            cards[this.selectedSecond].value = firstValue;
            cards[this.selectedFirst].value = secondValue;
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
        } catch (Exception e1) {
            // The store is closed on the failure path as well, and a failure to close is ignored
            // so the reset still runs.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e2) {}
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
                byte[] bs = saveState();
                store.addRecord(bs, 0, bs.length);
            } else {
                byte[] bs = saveState();
                store.setRecord(1, bs, 0, bs.length);
            }
            store.closeRecordStore();
            return;
        } catch (Exception e1) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
                return;
            } catch (Exception e2) {
                return;
            }
        }
    }
}
