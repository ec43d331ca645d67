import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable {

	private static byte mode = 2;

	private static byte layout;

	private int mapHeight;

	private int screenHeight;

	private int cursor;

	private boolean paused;

	private int[][] cardGrid = new int[3][5];

	private static Image cardBack2Image = null;

	private static Image cardBack1Image = null;

	private int currentLevel = 0;

	private int count = 0;

	private int bonusCount = 0;

	private int difficulty = 3;

	private int damage_cd = 0;

	private int rowHeight = 32;

	private static int lastKey = -1;

	int hoverIndex = -1;

	public static CardPile[] players;

	private int currentIndex;

	public static byte activeIndex = -1;

	private Board board;

	private int offsetX2;

	private int cardValue;

	private MidiPlayer soundPlayer;

	private int dealerLevel;

	private Image[] frames;

	private byte bossPhase;

	private byte bossHp;

	private byte bossShield;

	private byte bossTimer;

	private int mapWidth;

	private int baseSpeed;

	private int chipTotal;

	private CardData[] items;

	private int phase;

	private byte cameraMode;

	private int randomVariant;

	private boolean cashShown;

	private boolean titleShown;

	public static int audioState = 0;

	private String recordName;

	private int moveCount;

	private int betIndex;

	private int actionIndex;

	private byte decision;

	private boolean confirmOn;

	private boolean introDone2;

	private boolean dealDone;

	private byte attackType;

	private boolean bonusReady;

	private int countA;

	private int bonusPoints;

	private int countC;

	private int nextScene;

	public int bidValue;

	private int loopCount;

	private int bits;

	/**
	 * Reads back exactly what saveState writes, in the same order: four bytes (bossPhase, bossHp,
	 * bossShield, bossTimer), one score int, twelve kind bytes, then phase. Only one score is
	 * stored. items must already hold twelve entries.
	 */
	private void loadState(byte[] bs) throws IOException {
		ByteArrayInputStream stream = new ByteArrayInputStream(bs);
		DataInputStream stream1 = new DataInputStream(stream);
		bossPhase = stream1.readByte();
		bossHp = stream1.readByte();
		bossShield = stream1.readByte();
		bossTimer = stream1.readByte();
		// This -1 check must match the one in saveState, or the stored score lands on a different
		// item.
		if (bossPhase == -1) {
			items[0].health = stream1.readInt();
		} else {
			items[bossPhase].health = stream1.readInt();
		}
		for (int i1 = 0; i1 < 12; i1++) {
			items[i1].kind = stream1.readByte();
		}
		phase = stream1.readInt();
	}

	/**
	 * The record is 4 + 4 + 12 + 4 = 24 bytes. Any change to the fields or their order here needs
	 * the same change in loadState.
	 */
	private byte[] saveState() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream stream1;
		(stream1 = new DataOutputStream(stream)).writeByte(bossPhase);
		stream1.writeByte(bossHp);
		stream1.writeByte(bossShield);
		stream1.writeByte(bossTimer);
		if (bossPhase == -1) {
			stream1.writeInt(items[0].health);
		} else {
			stream1.writeInt(items[bossPhase].health);
		}
		for (int i1 = 0; i1 < 12; i1++) {
			stream1.writeByte(items[i1].kind);
		}
		stream1.writeInt(phase);
		return stream.toByteArray();
	}

	private void resetGame() {
		try {
			// deleteRecordStore throws when the store does not exist yet, so a failure here is
			// ignored and the fresh state is still saved.
			RecordStore.deleteRecordStore(recordName);
		} catch (Exception e1) {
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
		for (int i1 = 0; i1 < 12; i1++) {
			items[i1].kind = 1;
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
				moveCount = (mapWidth * players[activeIndex].multiplier * cardValue) << 1;
				betIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				actionIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
			} else if (activeIndex == 1) {
				moveCount = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				betIndex = (mapWidth * players[activeIndex].multiplier
						* cardValue) << 1;
				actionIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
			} else {
				moveCount = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				betIndex = -mapWidth * players[activeIndex].multiplier
						* cardValue;
				actionIndex = (mapWidth * players[activeIndex].multiplier
						* cardValue) << 1;
			}
		} else if (activeIndex == 0) {
			moveCount = (-mapWidth * players[activeIndex].multiplier
					* cardValue) << 1;
			betIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
			actionIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
		} else if (activeIndex == 1) {
			moveCount = mapWidth * players[activeIndex].multiplier
					* cardValue;
			betIndex = (-mapWidth * players[activeIndex].multiplier
					* cardValue) << 1;
			actionIndex = mapWidth * players[activeIndex].multiplier
					* cardValue;
		} else {
			moveCount = mapWidth * players[activeIndex].multiplier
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
		for (byte b1 = 0; b1 < 12; b1++) {
			if (items[b1].kind != 0 && b1 != bossPhase && b1 != bossHp
					&& b1 != bossShield) {
				return b1;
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
		enterScene(0, true);
		for (int i1 = 0; i1 < 12; i1++) {
			items[i1].health = 80;
			items[i1].kind = 1;
		}
		saveRecord();
	}

	private void reset() {
		bossTimer = 0;
		count = 0;
		enterScene(0, true);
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
		int a1 = items[bossPhase].health;
		int a2 = items[bossHp].health;
		int a3 = items[bossShield].health;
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
				} else if (a1 < a2 || a1 < a3) {
					reset();
				} else if (a1 == a2 && a1 == a3) {
					// On a full tie, the timer is set to 15 so the next call ranks again instead
					// of counting up.
					bossTimer = 15;
					resetGame2();
				} else if (a1 == a2 && a1 > a3) {
					if (findFreeSlot() == -1) {
						restart();
						return;
					}
					items[bossShield].kind = 0;
					bossShield = findFreeSlot();
					resetGame2();
					bossTimer = 0;
				} else if (a1 == a3 && a1 > a2) {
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
		int a1 = items[bossPhase].health;
		int a2 = items[bossHp].health;
		int a3 = items[bossShield].health;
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
				byte bossHp = this.bossHp;
				items[this.bossHp].kind = 0;
				this.bossHp = findFreeSlot();
				if (findFreeSlot() == -1) {
					decision = 3;
				} else {
					decision = 4;
				}
				this.bossHp = bossHp;
				items[this.bossHp].kind = 1;
			} else if (a1 < a2 || a1 < a3) {
				decision = 0;
			} else if (a1 == a2 && a1 == a3) {
				decision = 5;
			} else if (a1 == a2 && a1 > a3) {
				if (findFreeSlot() == -1) {
					decision = 3;
					return;
				}
				decision = 4;
			} else if (a1 == a3 && a1 > a2) {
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
	 * An already loaded image is returned unchanged. Otherwise "/" + s + ".png" is loaded from
	 * resources, e.g. s "card" gives "/card.png". Any failure yields null.
	 */
	private static Image loadImage(Image image, String s) {
		if (image != null) {
			return image;
		}
		try {
			return Image.createImage(new StringBuffer().append("/").append(s)
					.append(".png").toString());
		} catch (Exception e1) {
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
		loopCount++;
		if (loopCount == 21) {
			frames = null;
		}
		l1: switch (dealerLevel) {
		case 2:
			if (!cashShown) {
				if (loopCount == 21 && audioState != 0) {
					soundPlayer.play();
				}
				switch (loopCount) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(2);
					bossHp = -1;
					bossShield = -1;
					prepareRound();
					phase = 6;
					// bossHp must be assigned before the second search so that bossShield gets a
					// different item.
					if (bossHp == -1) {
						bossHp = findFreeSlot();
						bossShield = findFreeSlot();
					}
					// At timer 0 a new cycle starts, and both opponents take seat bossPhase's
					// score.
					if (bossTimer == 0) {
						items[bossShield].health = items[bossPhase].health;
						items[bossHp].health = items[bossPhase].health;
					}
					mapWidth = baseSpeed;
					break;
				case 2:
					int a1 = GameData.random(0, 2);
					// Builds a name such as "/ziyou1.mid" from the random number.
					String s = new StringBuffer().append("/ziyou").append(a1)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(s);
					break;
				default:
					break;
				}
				enterScene(3, false);
				return;
			}
			if (dealDone) {
				if (loopCount == 21) {
					if (audioState != 0) {
						soundPlayer.play();
					}
					dealDone = false;
				}
				enterScene(3, false);
				switch (loopCount) {
				case 1:
					releaseScene(2);
					if (soundPlayer != null) {
						soundPlayer.stop();
						break l1;
					}
					break;
				case 2:
					int a1 = GameData.random(0, 2);
					String s = new StringBuffer().append("/ziyou").append(a1)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(s);
					break;
				default:
					break;
				}
				return;
			}
			if (bossPhase != -1) {
				switch (loopCount) {
				case 1:
					releaseScene(2);
					resetBoard();
					break;
				case 3:
					enterScene(89, false);
					break;
				case 21:
					attackType = 1;
					nextScene = 89;
					break;
				default:
					break;
				}
			} else {
				switch (loopCount) {
				case 1:
					releaseScene(2);
					break;
				case 3:
					enterScene(88, false);
					break;
				case 21:
					nextScene = 88;
					break;
				default:
					break;
				}
			}
			if (loopCount == 1) {
				if (soundPlayer != null) {
					soundPlayer.stop();
					return;
				}
			} else {
				if (loopCount == 2) {
					soundPlayer = new MidiPlayer("/choose.mid");
					return;
				}
				if (loopCount == 21) {
					loopCount = 0;
					if (audioState != 0) {
						soundPlayer.play();
						return;
					}
				}
			}
			break;
		case 3:
			if (titleShown) {
				switch (loopCount) {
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
					enterScene(89, false);
					break l1;
				case 21:
					attackType = 0;
					loopCount = 0;
					nextScene = 89;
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
			switch (loopCount) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				soundPlayer = new MidiPlayer("/tittle.mid");
				break l1;
			case 2:
				break l1;
			case 3:
				enterScene(2, false);
				break l1;
			case 21:
				loopCount = 0;
				nextScene = 2;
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
			switch (loopCount) {
			case 1:
				return;
			case 2:
				releaseScene(7);
				return;
			case 3:
				enterScene(2, false);
				return;
			case 21:
				loopCount = 0;
				nextScene = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			break;
		case 51:
		case 52:
			enterScene(3, false);
			switch (loopCount) {
			case 1:
				releaseScene(50);
				break;
			default:
				break;
			}
			return;
		case 55:
		case 90:
			switch (loopCount) {
			case 1:
				releaseScene(90);
				break l1;
			case 5:
				// items is created only once, here before prepareRound. Other methods index it
				// without null checks.
				if (items == null) {
					items = new CardData[12];
					for (int i1 = 0; i1 < 12; i1++) {
						items[i1] = new CardData(i1, true);
					}
				}
				prepareRound();
				break l1;
			case 13:
				enterScene(2, false);
				break l1;
			case 21:
				loopCount = 0;
				nextScene = 2;
				currentLevel = 1;
				break;
			default:
				break;
			}
			return;
		case 88:
			if (confirmOn) {
				switch (loopCount) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(88);
					break l1;
				case 2:
					soundPlayer = new MidiPlayer("/tittle.mid");
					enterScene(2, false);
					break l1;
				case 21:
					loopCount = 0;
					nextScene = 2;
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
			switch (loopCount) {
			case 1:
				releaseScene(88);
				break l1;
			case 2:
				enterScene(89, false);
				break l1;
			case 21:
				attackType = 1;
				loopCount = 0;
				nextScene = 89;
				break;
			default:
				break;
			}
			return;
		case 89:
			if (!introDone2) {
				if (loopCount == 21 && audioState != 0) {
					soundPlayer.play();
				}
				enterScene(3, false);
				switch (loopCount) {
				case 1:
					if (soundPlayer != null) {
						soundPlayer.stop();
					}
					releaseScene(89);
					break l1;
				case 2:
					int a1 = GameData.random(0, 2);
					String s = new StringBuffer().append("/ziyou").append(a1)
							.append(".mid").toString();
					soundPlayer = new MidiPlayer(s);
					break;
				default:
					break;
				}
				return;
			}
			switch (loopCount) {
			case 1:
				if (soundPlayer != null) {
					soundPlayer.stop();
				}
				releaseScene(89);
				break l1;
			case 2:
				soundPlayer = new MidiPlayer("/tittle.mid");
				enterScene(2, false);
				break l1;
			case 21:
				loopCount = 0;
				nextScene = 2;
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
				randomVariant = GameData.random(0, 4);
				// hoverIndex equal to lastKey means this seat made the last play, so it leads
				// freely; otherwise it must answer board or pass.
				if (hoverIndex == lastKey) {
					Board li = GameData.findLeadPlay(players[lastKey]);
					GameData.applyPlay(li, players[lastKey]);
					// Plays of type 5 or higher double cardValue, e.g. 3 becomes 6.
					if (li.type >= 5) {
						cardValue <<= 1;
					}
					this.board = li;
					hoverIndex = lastKey;
					// cameraMode follows type, cardCount and subType, and no match leaves it
					// unchanged. Type 5 with four cards and type 6 with two cards also clear the
					// three counters and set bonusReady.
					if (li.type == 1 && li.cardCount == 1) {
						cameraMode = 13;
					} else if (li.type == 1) {
						cameraMode = 7;
					} else if (li.type == 2 && li.cardCount == 2) {
						cameraMode = 10;
					} else if (li.type == 2 && li.cardCount > 2) {
						cameraMode = 11;
					} else if (li.type == 3 && li.cardCount == 3 && li.subType == 0) {
						cameraMode = 3;
					} else if (li.type == 3 && li.cardCount == 3 && li.subType == 1) {
						cameraMode = 4;
					} else if (li.type == 3 && li.cardCount == 3 && li.subType == 2) {
						cameraMode = 5;
					} else if (li.type == 3 && li.cardCount == 6
							&& (li.subType == 0 || li.subType == 1)) {
						cameraMode = 8;
					} else if (li.type == 3 && li.cardCount == 6 && li.subType == 2) {
						cameraMode = 9;
					} else if (li.type == 5 && li.cardCount == 4) {
						countA = 0;
						bonusPoints = 0;
						countC = 0;
						bonusReady = true;
						cameraMode = 2;
					} else if (li.type == 4 && li.cardCount == 4 && li.subType == 1) {
						cameraMode = 6;
					} else if (li.type == 6 && li.cardCount == 2) {
						countA = 0;
						bonusPoints = 0;
						countC = 0;
						bonusReady = true;
						cameraMode = 12;
					}
				} else {
					Branch le;
					if ((le = GameData.findResponse(
							this.board, players[lastKey], hoverIndex)) != null) {
						GameData.applyPlay(le.board,
								players[lastKey]);
						if (le.board.type >= 5) {
							cardValue <<= 1;
						}
						this.board = le.board;
						hoverIndex = lastKey;
						if (board.type == 1 && board.cardCount == 1) {
							cameraMode = 13;
						} else if (board.type == 1) {
							cameraMode = 7;
						} else if (board.type == 2 && board.cardCount == 2) {
							cameraMode = 10;
						} else if (board.type == 2 && board.cardCount > 2) {
							cameraMode = 11;
						} else if (board.type == 3 && board.cardCount == 3
								&& board.subType == 0) {
							cameraMode = 3;
						} else if (board.type == 3 && board.cardCount == 3
								&& board.subType == 1) {
							cameraMode = 4;
						} else if (board.type == 3 && board.cardCount == 3
								&& board.subType == 2) {
							cameraMode = 5;
						} else if (board.type == 3 && board.cardCount == 6
								&& (board.subType == 0 || board.subType == 1)) {
							cameraMode = 8;
						} else if (board.type == 3 && board.cardCount == 6
								&& board.subType == 2) {
							cameraMode = 9;
						} else if (board.type == 5 && board.cardCount == 4) {
							countA = 0;
							bonusPoints = 0;
							countC = 0;
							bonusReady = true;
							cameraMode = 2;
						} else if (board.type == 4 && board.cardCount == 4
								&& board.subType == 1) {
							cameraMode = 6;
						} else if (board.type == 6 && board.cardCount == 2) {
							countA = 0;
							bonusPoints = 0;
							countC = 0;
							bonusReady = true;
							cameraMode = 12;
						}
					} else {
						// No answer was found, so the seat passes and its selection and hints are
						// cleared.
						players[lastKey].selectedCards.removeAllElements();
						players[lastKey].hintCards.removeAllElements();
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
}
