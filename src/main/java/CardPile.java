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

    public CardPile(GameCanvas game, int seat) {
        this.seat = seat;
        this.game = game;
        this.cards = new Vector();
        this.cardFaces = new Vector();
        // Every array slot gets its own empty Vector, so code walking these groups never meets a
        // null slot.
        for (int i = 0; i < this.firstGroups.length; i++) {
            this.firstGroups[i] = new Vector();
        }
        for (int i = 0; i < this.secondGroups.length; i++) {
            this.secondGroups[i] = new Vector();
        }
        for (int i = 0; i < this.thirdGroups.length; i++) {
            this.thirdGroups[i] = new Vector();
        }
        for (int i = 0; i < this.fourthGroups.length; i++) {
            this.fourthGroups[i] = new Vector();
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
            for (int i = 0; i <= limit; i++) {
                drawCard(g, 15 + (i << 3), 284, CardRules.intAt(this.cards, i), CardRules.intAt(this.cardFaces, i), GameCanvas.cardImage);
            }
        }
        // drawCard leaves the clip on one 18x26 cell, so it is widened back to the full 240x320
        // screen before the stacks are drawn.
        g.setClip(0, 0, 240, 320);
        if (limit < GameCanvas.players[2].cards.size()) {
            for (int i = 0; i <= limit; i++) {
                // Seat 2's stack steps 3 px down and 3 px left per tile; seat 1's steps down and
                // right and is drawn mirrored.
                int y = this.leftY + i * 3;
                int x = this.leftX - i * 3;
                g.drawImage(GameCanvas.vcardImage, x, y, 20);
            }
        } else {
            GameCanvas.players[2].drawHandLeft(g);
        }
        if (limit < GameCanvas.players[1].cards.size()) {
            for (int i = 0; i <= limit; i++) {
                int y = this.rightY + i * 3;
                int x = this.rightX + i * 3;
                GameCanvas.drawFlipped(g, GameCanvas.vcardImage, x, y, 20);
            }
        } else {
            GameCanvas.players[1].drawHandRight(g);
        }
    }

    public final void drawHandBottom(Graphics g) {
        this.cards.size();
        // Centres the row: cards sit 8 px apart and the last one shows its full 18 px width. With
        // 5 cards, (240 - 32 - 18) / 2 = 63 is the left x.
        int rowLeft = (240 - 8 * (this.cards.size() - 1) - 18) / 2;
        if (GameCanvas.landlordSeat == 0) {
            // empty
        }
        this.frameCounter++;
        for (int i = 0; i < this.cards.size(); i++) {
            int x = rowLeft + (i << 3);
            int y = 284;
            for (int j = 0; j < this.selected.size(); j++) {
                // Each entry of selected equal to i lifts the tile 6 px.
                if (i != CardRules.intAt(this.selected, j)) continue;
                y -= 6;
            }
            int rank = CardRules.intAt(this.cards, i);
            int suit = CardRules.intAt(this.cardFaces, i);
            this.cards.size();
            drawCard(g, x, y, rank, suit, GameCanvas.cardImage);
        }
        // Setting the cursor to size + 1 puts it past the last tile, which drawSelection treats as
        // hidden. The keys are cleared so the press is handled once.
        if (this.game.gameScreenSubState != 16 && GameCanvas.keyStates[8] == 1) {
            if (this.game.lastPlaySeat != 0) {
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
        int rowLeft = (240 - (this.cards.size() - 1 << 3) - 18) / 2;
        if (this.cursor <= 0 || this.cursor > this.cards.size()) {
            return;
        }
        int x = rowLeft + (this.cursor - 1 << 3) + (8 - GameCanvas.mkImage.getWidth()) / 2;
        if (GameCanvas.landlordSeat == 0) {
            // empty
        }
        int y = 284 - GameCanvas.mkImage.getHeight() - 5 + 4;
        // drawHandBottom advances frameCounter, so the pointer bobs 1 px, switching every 5 frames.
        if (this.frameCounter / 5 % 2 == 0) {
            y = 284 - GameCanvas.mkImage.getHeight() - 5 - 1 + 4;
        }
        for (int i = 0; i < this.selected.size(); i++) {
            if (this.cursor - 1 != CardRules.intAt(this.selected, i)) continue;
            y -= 6;
            break;
        }
        if (GameCanvas.handCursorVisible) {
            g.setClip(x, y, GameCanvas.mkImage.getWidth(), GameCanvas.mkImage.getHeight());
            g.drawImage(GameCanvas.mkImage, x, y, 20);
        }
    }

    /**
     * sprite is a sheet of 18x26 cells, with column rank - 3 and row suit; 16 and 17 reuse the
     * cells of 3 and 4. For example, rank 5 with suit 2 places the sheet at (x - 36, y - 52).
     */
    public static void drawCard(Graphics g, int x, int y, int rank, int suit, Image sprite) {
        g.setClip(x, y, 18, 26);
        if (rank == 16 || rank == 17) {
            rank -= 13;
        }
        g.drawImage(sprite, x - (rank - 3) * 18, y - suit * 26, 20);
    }

    public final void drawHandRight(Graphics g) {
        this.cards.size();
        // Reset because drawCard narrows the clip to a single cell.
        g.setClip(0, 0, 240, 320);
        for (int i = 0; i < this.cards.size(); i++) {
            int y = this.rightY + i * 3;
            int x = this.rightX + i * 3;
            GameCanvas.drawFlipped(g, GameCanvas.vcardImage, x, y, 20);
        }
    }

    public final void drawHandLeft(Graphics g) {
        this.cards.size();
        g.setClip(0, 0, 240, 320);
        for (int i = 0; i < this.cards.size(); i++) {
            int y = this.leftY + i * 3;
            int x = this.leftX - i * 3;
            g.drawImage(GameCanvas.vcardImage, x, y, 20);
        }
    }
}
