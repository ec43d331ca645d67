import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements
		Runnable
{

	private static byte mode = 2;
	private static byte subState;
	private Image[] bzStrs;
	private int playerHero;
	private int leftHero;
	private int rightHero;
	private Image[] cardFace;
	private Image cardBack;
	private char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				  'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
				  'T', 'U', 'V', 'W', 'X', 'Y', 'Z'}; //字母
	private int[] scores2 = {0, 0, 0, 0, 0};
	private int m_swordState;
	private int m_swordStep;
	private boolean m_HelpArrow;
	private boolean isTurnEnded;
	private boolean m_keyPressed;
	private int[][] rect = new int[3][5];
	private Image m_scoreViewSprite = null;
	private Image[] m_choiceBut = null;
	private Image m_stickImage = null;
	private Image cursorImage = null;
	private Image m_mainMenu;
	private Image jfImage = null;
	private Image[] userImage = null;
	private Image optionImage = null;
	public static Image mkImage = null;
	private static Image landlordImage = null;
	public static Image cardImage = null;
	public static Image vcardImage = null;
	private static Image pointerImage = null;
	private int m_idleTick = 0;
	public static GameCanvas instance;
	public static CardPile[] players;
	private int m_nPlayerCount;
	private int m_winnerIndex;
	public static byte activeIndex = -1;
	private int baseScore;
	private int multiple;
	private Scheduler itemPool;
	private Image background;
	static Font smallFont = Font.getFont(64, 0, 8);
	private int m_scrollY2;
	private Image numImage;
	private Image titleImage;
	private Image sceneImage;
	private Image[] handCards;
	private Image diamondImage;
	private Image spadesImage;
	private Image barImage;
	private int tip_y;
	private Image fightImage;
	private Image cardBack2Image;
	private Image cardPanel;
	private Image m_nameHeight;
	private Image m_scoreBar;
	private Image boxImage;
	private Image levelTagImage;
	private Image stageTitleImage;
	private Image chestImage;
	private Image cornerImage;
	private Image badgeImage;
	private byte selectedHero;
	private CardData[] items;
	private int[] bidCosts;
	private String[] tipLines;
	private boolean enabled;
	private FighterButton bgmPlayer;
	private boolean m_showLevels;
	private boolean m_showTip;
	private int m_blinkTick;
	private int moveStep;
	private int m_byCount;
	private boolean m_BetNote;
	private int m_noteTick;
	private byte m_selectIndex;
	private int m_topY;
	private int moveTick;
	private int animTick2;
	private byte[] m_gfxFrame;
	private boolean[] m_notSelectTime;
	private byte m_lastTimeY2;
	private int m_rightBonusX;
	private int m_leftBonusX;
	private int m_endBX;
	private int m_startBX;
	private int m_nCountRunTime;
	private int m_leftBonusFrame;
	private int m_rightBonusFrame;
	private int bonusDot;
	private boolean m_bonusWin;
	private boolean m_bonusStatus;
	private int m_tickCount;
	private int m_nStore;
	private int stepNum0;
	private int stepNum1;
	private int loadPhase;
	private int errorCode;

	// 结算得分：activeIndex 的一方得失加倍，其余两家相反
	private void settleScores() {
		// When the active player wins, they collect double the stake and the other two each lose
		// one stake; otherwise the signs flip. For example, multiple 2 and baseScore 10 give
		// +40/−20/−20 on a win and −40/+20/+20 on a loss, so the three changes always sum to zero.
		if (activeIndex == m_winnerIndex) {
			for (int i = 0; i < 3; i++) {
				players[i].scoreChange = multiple * baseScore;
				if (i == activeIndex) {
					players[i].scoreChange <<= 1;
				} else {
					players[i].scoreChange = 0L - players[i].scoreChange;
				}
			}
			return;
		}
		for (int i = 0; i < 3; i++) {
			players[i].scoreChange = multiple * baseScore;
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
		int startX = (240 - pointerImage.getWidth()) / 2;
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < count; i++) {
			g.drawImage(pointerImage, startX, 230 - i, Graphics.TOP | Graphics.LEFT);
		}
		int bottomY = 235 + pointerImage.getHeight();
		int rightX = startX + pointerImage.getWidth() + 12;
		// The top of the stacked column, because the last copy is drawn at 230 − (count − 1).
		int sideY = 230 - count;
		int leftX = startX - pointerImage.getWidth() - 12;
		switch (m_blinkTick % 3) {
		case 0:
			g.drawImage(pointerImage, startX, bottomY, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawImage(pointerImage, rightX, sideY, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawImage(pointerImage, leftX, sideY, Graphics.TOP | Graphics.LEFT);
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
	private void loadStage(int value){
		if(value == 0){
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
		
		else if(value == 1){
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
		
		else if(value == 2){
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
		
		else if(value == 3){
			switch (++errorCode) {
				case 1:
					m_mainMenu = null;
					m_stickImage = null;
					cardFace = null;
					m_choiceBut = null;
					background = null;
				break;
				case 2:
					landlordImage = loadImage2("/dizhu.png");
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
					userImage = new Image[6];
					cardFace = new Image[6];
					for (int index = 0; index < 6; ++index) {
						if(index == playerHero || index == leftHero || index == rightHero){
							userImage[index] = loadImage2("/player_"+index+".png");
							cardFace[index] = loadImage2("/h"+index+".png");
						}
					}
					background = loadImage2("/b"+playerHero+".png");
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
					userImage[playerHero].getWidth();
					userImage[playerHero].getHeight();
					resetGame2();
					errorCode = 0;
				break;
			}
		}
	}
	
	// 竖条擦除转场，返回 false 表示结束
	private boolean drawWipe(Graphics g, boolean heroes) {
		// Draws 14 vertical strips 20 px apart that sweep right as moveStep rises. With heroes the
		// strips widen (0, 2, 4 … px), otherwise they narrow (18, 16 … px). Returns true while the
		// wipe runs and false on the 15th call, when moveStep goes back to 0.
		int pixelX = 20;
		g.setColor(0, 255, 0);
		
		for (m_byCount = 0; m_byCount < 14; ++m_byCount) {
			if (heroes) {
			  // x = (moveStep + i) * 20 − 160, so on the first frame strip 0 starts at −160, off
			  // screen to the left.
			  g.fillRect((moveStep+m_byCount)*pixelX-160,
			     0, (m_byCount << 1), 320);
			} else {
			  g.fillRect((moveStep+m_byCount)*pixelX-160,
			     0, 18-(m_byCount<<1), 320);
			}
		}
		if (heroes) {
			g.fillRect((moveStep+m_byCount)*pixelX-160,
			           0, 290,
			           320);
		} else {
			g.fillRect(-160, 0, (moveStep)*pixelX, 320);
		}
		++moveStep;
		if (moveStep > 14) {
			moveStep = 0;
			if (!heroes) {
			  // The final frame without heroes fills the whole screen, so the wipe ends fully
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
		int action = 20;
		m_swordStep++;
		
		g.setColor(0, 255, 0);
		g.drawImage(background, 0, 0, action);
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
	private static void drawOutlinedText(Graphics g, String s, int x,
				   int y, int outlineColor, int textColor,
				   int anchor) {
		// The four one-pixel offsets in the outline colour must be drawn before the text colour so
		// the text stays on top.
		g.setColor(outlineColor);
		g.drawString(s, x+1, y, anchor);
		g.drawString(s, x-1, y, anchor);
		g.drawString(s, x, y+1, anchor);
		g.drawString(s, x, y-1, anchor);
		g.setColor(textColor);
		g.drawString(s, x, y, anchor);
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
		          g.drawImage(cardBack2Image, -43+j*43+moveTick,
				       -43+i*43+moveTick,
				       Graphics.TOP | Graphics.LEFT);
		       }
		}

		++moveTick;
		if (moveTick == 43) {
			moveTick = 0;
		}
		g.drawImage(titleImage, 120, 10, Graphics.TOP | Graphics.HCENTER);
		g.setClip(0, 0, 240, 160);
		g.drawImage(userImage[m_selectIndex], 120, 5, Graphics.TOP |
		     Graphics.HCENTER);
		g.setClip(0, 0, 240, 320);
		if (!bgmPlayer.isReady() && !enabled
		     && m_selectIndex > 1) {
			g.drawImage(badgeImage, 45, 40, Graphics.TOP |
			     Graphics.HCENTER);
		}

		g.drawImage(cardPanel, 120, (320-cardPanel.getHeight())/2,
		     Graphics.TOP | Graphics.HCENTER);
		int charH = m_nameHeight.getHeight();
		// m_nameHeight holds 12 name rows stacked vertically. The clip shows one row at y 143, and
		// the image is shifted up by charH × idx to bring the chosen row into it.
		charH = charH/12;
		g.setClip(99, 143, 240, charH);
		// 名字条中对应的行
		int idx = 0;
		Image tmp = m_nameHeight;
		switch(m_selectIndex) {
		case 0:
			idx = 6;
			break;
		case 1:
			idx = 2;
			break;
		case 2:
			idx = 8;
			break;
		case 3:
			idx = 3;
			break;
		case 4:
			idx = 9;
			break;
		case 5:
			idx = 1;
			break;
		case 6:
			idx = 10;
			break;
		case 7:
			idx = 11;
			break;
		case 8:
			idx = 7;
			break;
		case 9:
			idx = 4;
			break;
		case 10:
			idx = 5;
			break;
		case 11:
			idx = 0;
			break;
		}
		g.drawImage(tmp, 99, 143-charH*idx,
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
		int rightX = 240-fightImage.getWidth()-shake;
		// No right arrow on the last entry (11) and no left arrow on the first (0).
		if (m_selectIndex != 11) {
			g.drawImage(fightImage, rightX, 95, 20);
		}
		if (m_selectIndex != 0) {
			drawFlipped(g, fightImage,
			     shake, 95, 20);
		}
		int startY = m_topY + 7;
		String[] lines = items[m_selectIndex].textLines;

		// 滚动显示说明文字
		g.setColor(-1);
		// The clip is four text lines tall, minus one pixel; m_scrollY2 picks which line appears
		// first.
		g.setClip(0, startY, 240,
		     (smallFont.getHeight()<<2)-1);
		for (int i = 0; i < lines.length; ++i) {
			g.setColor(1);
			drawOutlinedText(g, lines[i],
			     120, startY+(i-m_scrollY2)
			     *smallFont.getHeight(), 1, -1,
			     Graphics.HCENTER | Graphics.TOP);
		}
		g.setClip(0, 0, 240, 320);
		drawBlinkIcon(g, 186, 274);
		drawOkButtons(g, true, true);
	}
	// 三帧图片循环播放
	private void drawCardFrame(Graphics g, Image tmp, int startX,
				   int startY, int n) {
		// The image holds three frames side by side. The clip shows one frame, and the image is
		// shifted left by frame × width.
		int width = tmp.getWidth()/3;
		g.setClip(startX, startY, width, tmp.getHeight());
		g.drawImage(tmp, startX -
		     m_gfxFrame[n] * width, startY,
		     Graphics.TOP | Graphics.LEFT);
		// Every 5 ticks the frame steps 0,1,2,1,0,1,2…; m_notSelectTime marks the way down from
		// frame 2 so that the next frame 1 goes to 0.
		if (animTick2 % 5 == 0) {
			switch (m_gfxFrame[n]) {
			case 0:
				m_gfxFrame[n] = 1;
				break;
			case 1:
				if (m_notSelectTime[n]) {
					m_notSelectTime[n] = false;
					m_gfxFrame[n] = 0;
				} else {
					m_gfxFrame[n] = 2;
				}

				break;
			case 2:
				m_gfxFrame[n] = 1;
				m_notSelectTime[n] = true;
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
		// The image is shifted by one quarter of its size per remaining m_lastTimeY2 step. As that
		// counts down once per call, the card slides in, and the fee text appears only once it
		// reaches 0.
		int width = handCard.getWidth() / 4;
		int height = handCard.getHeight() / 4;
		g.setClip(startX, startY, (width << 2)+20, (height << 2)+20);
		g.drawImage(handCard, startX-width*m_lastTimeY2,
		     startY-height*m_lastTimeY2,
		     Graphics.TOP | Graphics.LEFT);
		if (m_lastTimeY2 == 0) {
			g.setColor(0, 255, 0);
			// Entries 0 and 1 put the fee label at the top of the card; the rest put it at the
			// bottom.
			if (m_selectIndex != 0
			     && m_selectIndex != 1) {
				drawSignedNumber(g, bidCosts[m_selectIndex],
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
				drawSignedNumber(g, bidCosts[m_selectIndex],
				     numImage, startX+70, startY+2+5);
			}
		}
		if (m_lastTimeY2 > 0) {
			m_lastTimeY2--;
		}
		g.setClip(0, 0, 240, 320);
	}
	private void drawGame(Graphics g) {
		int[][] points = {{145, 244}, {194, 217}, {120, 54}, {193, 48},
				  {37, 5}, {154, 111}};
		g.drawImage(sceneImage, 0, 0, 20);
		{
			if (m_bonusWin) {
				if (m_tickCount == 0) {
					m_leftBonusX = RandomUtil
						.nextInt(0, 100);
				}
				++m_tickCount;
				++m_leftBonusFrame;
				// drawScrollArrows returning true ends a run. The counters are then cleared and
				// the flag set back, so the next frame starts a new run at a new random x.
				m_bonusWin = !drawScrollArrows(g,
				     m_leftBonusX, m_tickCount, m_leftBonusFrame);
				if (m_leftBonusFrame == bonusDot*3-1) {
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
					m_rightBonusX = RandomUtil.
						nextInt(130, 180);
				}
				++m_nStore;
				++m_rightBonusFrame;
				m_bonusStatus = !drawScrollArrows(g,
				     m_rightBonusX, m_nStore, m_rightBonusFrame);
				if (m_rightBonusFrame == bonusDot*3-1) {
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
				m_endBX = RandomUtil.nextInt(0, 180);
			}
			g.drawImage(chestImage, m_startBX-chestImage
				.getWidth(), m_endBX+m_startBX, 20);
			++m_nCountRunTime;
			if (m_nCountRunTime%2 == 0) {
				m_startBX++;
			}
			if (m_startBX > 240+chestImage.getWidth()
			     || m_endBX+m_startBX-chestImage.getWidth()
			     > 320) {
			  m_startBX = 0;
			}
		}
		int nScoreSpirit = 0;
		if (m_showLevels) {
			for (int i = 0; i < 6; ++i) {
				int startX = points[i][0];
				int startY = points[i][1];
				if (m_showLevels && m_selectIndex == i) {
				  nScoreSpirit = i;
				} else {
					// Diamond marker when health covers that level's bid cost, spade marker
					// otherwise. The selected level is skipped here and drawn below with its fee
					// card.
					if (items[selectedHero].health
					    >= bidCosts[i]) {
						drawCardFrame(g, diamondImage,
						       startX, startY, i);
					} else {
						drawCardFrame(g, spadesImage,
						       startX, startY, i);
					}
				}
			}
			// The corner image is split: its left half is clipped to the left edge and its right
			// half to the right edge.
			g.setClip(0, 0, cornerImage.getWidth()/2, 320);
			g.drawImage(cornerImage, 0, 320,
		            Graphics.BOTTOM|Graphics.LEFT);
			g.setClip(240-cornerImage.getWidth()/2, 0,
			     cornerImage.getWidth()/2, 320);
			g.drawImage(cornerImage, 240, 320,
		            Graphics.BOTTOM|Graphics.RIGHT);
		}
		if (m_showLevels) {
			int startX = points[nScoreSpirit][0];
			int startY = points[nScoreSpirit][1];
			int charW = levelTagImage.getWidth();
			// levelTagImage holds 7 rows; the row shown is m_selectIndex.
			int charH = levelTagImage.getHeight()/7;
			switch(m_selectIndex) {
			case 0:
			case 1:
				startX += 6;
				drawEntryFee(g, handCards[nScoreSpirit], startX+diamondImage.getWidth()/3/2
				     -handCards[nScoreSpirit].getWidth(),
				     startY+diamondImage.getHeight()-handCards
				     [nScoreSpirit].getHeight());
				break;
			case 2:
				drawEntryFee(g, handCards[nScoreSpirit], startX+diamondImage.getWidth()/3/2
				     -handCards[nScoreSpirit].getWidth(),
				     startY+diamondImage.getHeight());
				break;
			case 3:
				drawEntryFee(g, handCards[nScoreSpirit], startX+diamondImage.getWidth()/3/2
				     -handCards[nScoreSpirit].getWidth(),
				     startY+diamondImage.getHeight());
				break;
			case 4:
				drawEntryFee(g, handCards[nScoreSpirit], startX+diamondImage.getWidth()/3/2,
				     startY+diamondImage.getHeight());
				break;
			case 5:
				drawEntryFee(g, handCards[nScoreSpirit], startX+diamondImage.getWidth()/3/2
				     -handCards[nScoreSpirit].getWidth(),
				     startY+diamondImage.getHeight());
				break;
			}
			g.setClip(startX+diamondImage.getWidth()/3/2-charW/2,
			     startY+diamondImage.getHeight()-charH/2, charW, charH);
			g.drawImage(levelTagImage, startX+diamondImage.getWidth()/3/2-charW/2,
			     startY+diamondImage.getHeight()-charH/2
			     -charH*m_selectIndex,
			     Graphics.TOP | Graphics.LEFT);
		}
		animTick2++;
		g.setClip(0, 0, 240, 320);

		if (!m_showLevels) {
			if (m_showTip) {
				int targetHeight = 320 - barImage
					.getHeight();
				drawTipFrame(g, 0, targetHeight, 240, 9);
				switch (selectedHero) {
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
				drawFlipped(g, userImage[0],
				     stepNum0-userImage[0].getWidth(),
				     320-userImage[0].getHeight()+stepNum1,
				     20);
				drawScrollingLines(g, 240, tip_y, 275, tipLines);
				drawBlinkIcon(g, 222, 305);
			}
		}
		// 关卡标题闪现
		if (!m_showTip) {
			// animTick2 was already incremented above, so while the tip is hidden it rises by 2
			// per frame. The banner shows after 30 and the tip takes over at 85.
			animTick2++;

			if (animTick2 >= 85) {
				animTick2 = 0;
				m_showTip = true;
			}
			if (animTick2 > 30) {
				int width = stageTitleImage.getWidth()+15;
				int height = stageTitleImage.getHeight();

				drawBanner(g, (240-width)/2, (320-height)/2-12,
				    width);
				g.drawImage(stageTitleImage, 120,
					    (320-stageTitleImage
					     .getHeight())/2,
					    Graphics.TOP | Graphics.HCENTER);
			}
		}
		g.setClip(0, 0, 240, 320);

		g.drawImage(m_scoreBar, 240, 0, Graphics.TOP|Graphics.RIGHT);
		String numStr= String.valueOf(items[selectedHero]
		     .health);
		// Right-aligns the number assuming boxImage holds 10 digits side by side. For example, 3
		// digits at 10 px each give startX = 240 − 30 − 14 = 196.
		int startX = 240-boxImage.getWidth()
		     /10*numStr.length()-14;
		int startY = m_scoreBar.getHeight()/2+2;
		drawSignedNumber(g, items[selectedHero].health,
		     boxImage, startX, startY);
		g.setClip(0, 0, 240, 320);
		if (m_BetNote) {
			drawLabel(g, "\u91d1\u94b1\u4e0d\u8db3", 0,  140, -1);
			m_noteTick++;
			// The "not enough money" note stays up for 21 frames.
			if (m_noteTick > 20) {
				m_noteTick = 0;
				m_BetNote = false;
			}
		}
	}
	
	// 横条：两端各取 8 像素，中间平铺
	private void drawBanner(Graphics g, int startX, int startY,
		   int width) {
		// The first and last 8 px of barImage are caps and the middle imgW − 16 px is tiled, so
		// the image must be wider than 16 px. One last tile is aligned to the right end to cover
		// any remainder. For example, width 100 and imgW 40 give an inner 84 px, three 24 px tiles
		// and a final tile at +68.
		int imgW = barImage.getWidth();
		width = width-16;
		int segW = imgW - 16;
		for (int i = 0; i<width/segW; ++i) {
		     drawBarSegment(g, startX+8+segW*i, startY);
		}
		drawBarSegment(g, startX+8+width-segW, startY);

		g.setClip(startX, startY, 8, imgW);
		g.drawImage(barImage, startX, startY,
			    Graphics.TOP | Graphics.LEFT);
		g.setClip(startX+width+8, startY, 8, imgW);
		g.drawImage(barImage,             
		        startX+width+16-imgW, startY, Graphics.TOP |
				    Graphics.LEFT);

		g.setClip(0, 0, 240, 320);
	}
}
