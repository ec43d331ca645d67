import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
   private static byte mode = 2;
   private static byte state;
   private Image[] bzImages;
   private Image[] handImages;
   private Image backImage;
   private int cursor;
   private int cursorIndex;
   private boolean helpShown;
   private boolean isTurnEnded;
   private boolean paused;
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
   private int offsetX2;
   private Image battleBackground;
   static Font smallFont = Font.getFont(64, 0, 8);
   private Image numImage;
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
   private Image background2;
   private Image cancelButtonImage;
   private Image backgroundImage;
   private static Image[] cgFrames;
   private static Image[][] cgGrid;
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
   private Image wenziImage;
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
   private int phase;
   private String[] hintLines;
   private boolean enabled;
   private CardData[] cardDeck;
   private boolean cashShown;
   private byte[] cardRanks;
   private String rulesText;
   private Image[] buttonStates;
   private static int choiceState = 0;
   private FighterButton bgmPlayer;
   private int loopCount;
   public int bidValue;
   private int errorCode;
   private int listStart;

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

            bannerImage2 = loadIfNull(bannerImage2, "dizhu");
            this.jfImage = loadIfNull(this.jfImage, "jf");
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
            // animTick, so animTick 10 gives 220.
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
         this.resetScene();
         break;
      case 50:
         this.battleBackground = loadIfNull(this.battleBackground, "selback");
         // Unlike most scenes, these two arrays are recreated on every call. Index i loads
         // tx(i+6), so the files are tx6 and tx7.
         this.buttonImages = new Image[2];

         for(int i = 0; i < this.buttonImages.length; ++i) {
            this.buttonImages[i] = loadImage2((new StringBuffer()).append("/tx").append(i + 6).append(".png").toString());
         }

         this.swordImage = loadIfNull(this.swordImage, "sword");
         this.menuBackImage = loadIfNull(this.menuBackImage, "menuback");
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
         if (!this.bgmPlayer.isUnlocked() && !this.enabled) {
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

}
