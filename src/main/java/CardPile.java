import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one seat's cards and draws its row plus the face-down stacks of seats 1 and 2. cards and
 * cardFaces are read at the same index for each tile.
 */
public final class CardPile {
    public Vector cards = null;
    public Vector cardFaces = null;
    public Vector[] firstGroups = new Vector[6];
    public Vector[] secondGroups = new Vector[8];
    public Vector[] thirdGroups = new Vector[8];
    public Vector[] fourthGroups = new Vector[5];
    public int cursor = 17;
    public Vector selected = null;
    public Vector played = null;
    public Vector playedFaces = null;
    public Vector history = null;
    public int seat = 0;
    public long lastTick = 0L;
    public int selectedIndex = -1;
    private GameCanvas game;
    public int leftY = 100;
    public int leftX = 60;
    public int rightY = 100;
    public int rightX = 160;
    /** The bid made this round: -1 for none, else 1..3. */
    public int bid = -1;
    public int multiplier = 1;
    public int score;
    public long scoreChange;
    private byte pendingFlag = 0;
    private int frameCounter;

    public CardPile(GameCanvas g, int idx) {
        this.seat = idx;
        this.game = g;
        this.cards = new Vector();
        this.cardFaces = new Vector();
        // Every array slot gets its own empty Vector, so code walking these groups never meets a
        // null slot.
        for (int i = 0; i < this.firstGroups.length; i++) {
            this.firstGroups[i] = new Vector();
        }
        for (int i2 = 0; i2 < this.secondGroups.length; i2++) {
            this.secondGroups[i2] = new Vector();
        }
        for (int i3 = 0; i3 < this.thirdGroups.length; i3++) {
            this.thirdGroups[i3] = new Vector();
        }
        for (int i4 = 0; i4 < this.fourthGroups.length; i4++) {
            this.fourthGroups[i4] = new Vector();
        }
        this.selected = new Vector();
        this.playedFaces = new Vector();
        this.history = new Vector();
        this.played = new Vector();
        this.selectedIndex = -1;
        this.cursor = 17;
    }

    /**
     * Deal animation. For each seat still receiving cards, cards 0..limit inclusive are drawn;
     * once limit reaches a seat's count, seats 2 and 1 show their full stacks instead.
     */
    public final void drawDealt(Graphics g, int limit) {
        this.cards.size();
        if (limit < GameCanvas.players[0].cards.size()) {
            for (int i2 = 0; i2 <= limit; i2++) {
                drawCard(g, 15 + (i2 << 3), 284, CardRules.intAt(this.cards, i2), CardRules.intAt(this.cardFaces, i2), GameCanvas.cardImage);
            }
        }
        // drawCard leaves the clip on one 18x26 cell, so it is widened back to the full 240x320
        // screen before the stacks are drawn.
        g.setClip(0, 0, 240, 320);
        if (limit < GameCanvas.players[2].cards.size()) {
            for (int i3 = 0; i3 <= limit; i3++) {
                // Seat 2's stack steps 3 px down and 3 px left per tile; seat 1's steps down and
                // right and is drawn mirrored.
                int y3 = this.leftY + i3 * 3;
                int x3 = this.leftX - i3 * 3;
                g.drawImage(GameCanvas.vcardImage, x3, y3, 20);
            }
        } else {
            GameCanvas.players[2].drawHandLeft(g);
        }
        if (limit < GameCanvas.players[1].cards.size()) {
            for (int i4 = 0; i4 <= limit; i4++) {
                int y4 = this.rightY + i4 * 3;
                int x4 = this.rightX + i4 * 3;
                GameCanvas.drawFlipped(g, GameCanvas.vcardImage, x4, y4, 20);
            }
        } else {
            GameCanvas.players[1].drawHandRight(g);
        }
    }

    public final void drawHandBottom(Graphics g) {
        this.cards.size();
        // Centres the row: cards sit 8 px apart and the last one shows its full 18 px width. With
        // 5 cards, (240 - 32 - 18) / 2 = 63 is the left x.
        int n3 = (240 - 8 * (this.cards.size() - 1) - 18) / 2;
        if (GameCanvas.activeIndex == 0) {
            // empty
        }
        this.frameCounter++;
        for (int i2 = 0; i2 < this.cards.size(); i2++) {
            int x2 = n3 + (i2 << 3);
            int y2 = 284;
            for (int j2 = 0; j2 < this.selected.size(); j2++) {
                // Each entry of selected equal to i lifts the tile 6 px.
                if (i2 != CardRules.intAt(this.selected, j2)) continue;
                y2 -= 6;
            }
            int tileVal = CardRules.intAt(this.cards, i2);
            int countVal = CardRules.intAt(this.cardFaces, i2);
            this.cards.size();
            drawCard(g, x2, y2, tileVal, countVal, GameCanvas.cardImage);
        }
        // Setting the cursor to size + 1 puts it past the last tile, which drawSelection treats as
        // hidden. The keys are cleared so the press is handled once.
        if (this.game.bidValue != 16 && GameCanvas.keyStates[8] == 1) {
            if (this.game.hoverIndex != 0) {
                this.game.isBusy = true;
                this.cursor = this.cards.size() + 1;
                System.out.println(this.cursor);
            }
            GameCanvas.clearKeyStates();
        }
    }

    public final void drawSelection(Graphics g) {
        // Same left edge as drawHandBottom. The cursor is 1-based; 0 or anything above the tile count
        // draws nothing.
        int n3 = (240 - (this.cards.size() - 1 << 3) - 18) / 2;
        if (this.cursor <= 0 || this.cursor > this.cards.size()) {
            return;
        }
        int x2 = n3 + (this.cursor - 1 << 3) + (8 - GameCanvas.mkImage.getWidth()) / 2;
        if (GameCanvas.activeIndex == 0) {
            // empty
        }
        int y2 = 284 - GameCanvas.mkImage.getHeight() - 5 + 4;
        // drawHandBottom advances frameCounter, so the pointer bobs 1 px, switching every 5 frames.
        if (this.frameCounter / 5 % 2 == 0) {
            y2 = 284 - GameCanvas.mkImage.getHeight() - 5 - 1 + 4;
        }
        for (int i4 = 0; i4 < this.selected.size(); i4++) {
            if (this.cursor - 1 != CardRules.intAt(this.selected, i4)) continue;
            y2 -= 6;
            break;
        }
        if (GameCanvas.debugMode) {
            g.setClip(x2, y2, GameCanvas.mkImage.getWidth(), GameCanvas.mkImage.getHeight());
            g.drawImage(GameCanvas.mkImage, x2, y2, 20);
        }
    }

    /**
     * sprite is a sheet of 18x26 cells, with column tile - 3 and row flags; 16 and 17 reuse the
     * cells of 3 and 4. For example, tile 5 with flags 2 places the sheet at (x - 36, y - 52).
     */
    public static void drawCard(Graphics g, int x, int y, int tile, int flags, Image sprite) {
        g.setClip(x, y, 18, 26);
        if (tile == 16 || tile == 17) {
            tile -= 13;
        }
        g.drawImage(sprite, x - (tile - 3) * 18, y - flags * 26, 20);
    }

    public final void drawHandRight(Graphics g) {
        this.cards.size();
        // Reset because drawCard narrows the clip to a single cell.
        g.setClip(0, 0, 240, 320);
        for (int i2 = 0; i2 < this.cards.size(); i2++) {
            int y2 = this.rightY + i2 * 3;
            int x2 = this.rightX + i2 * 3;
            GameCanvas.drawFlipped(g, GameCanvas.vcardImage, x2, y2, 20);
        }
    }

    public final void drawHandLeft(Graphics g) {
        this.cards.size();
        g.setClip(0, 0, 240, 320);
        for (int i2 = 0; i2 < this.cards.size(); i2++) {
            int y2 = this.leftY + i2 * 3;
            int x2 = this.leftX - i2 * 3;
            g.drawImage(GameCanvas.vcardImage, x2, y2, 20);
        }
    }
}
