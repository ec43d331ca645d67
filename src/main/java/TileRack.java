import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one seat's tiles and draws its row plus the face-down stacks of seats 1 and 2. tiles and
 * counts are read at the same index for each tile.
 */
public final class TileRack {
    public Vector tiles = null;
    public Vector counts = null;
    public Vector[] groupsA = new Vector[6];
    public Vector[] groupsB = new Vector[8];
    public Vector[] reserves = new Vector[8];
    public Vector[] lanes = new Vector[5];
    public int cursor = 17;
    public Vector markedIndices = null;
    public Vector extras = null;
    public Vector queue = null;
    public Vector history = null;
    public int playerIndex = 0;
    public long lastTick = 0L;
    public int lastIndex = -1;
    private GameCanvas game;
    public int baseY = 117;
    public int baseX = 45;
    public int offsetY = 117;
    public int offsetX = 115;
    private byte pendingFlag = 0;
    private int frameCounter;

    public TileRack(GameCanvas g, int idx) {
        this.playerIndex = idx;
        this.game = g;
        this.tiles = new Vector();
        this.counts = new Vector();
        // Every array slot gets its own empty Vector, so code walking these groups never meets a
        // null slot.
        for (int i = 0; i < this.groupsA.length; i++) {
            this.groupsA[i] = new Vector();
        }
        for (int i2 = 0; i2 < this.groupsB.length; i2++) {
            this.groupsB[i2] = new Vector();
        }
        for (int i3 = 0; i3 < this.reserves.length; i3++) {
            this.reserves[i3] = new Vector();
        }
        for (int i4 = 0; i4 < this.lanes.length; i4++) {
            this.lanes[i4] = new Vector();
        }
        this.markedIndices = new Vector();
        this.queue = new Vector();
        this.history = new Vector();
        this.extras = new Vector();
        this.lastIndex = -1;
        this.cursor = 17;
    }

    /**
     * Deal animation. For each seat still receiving tiles, tiles 0..limit inclusive are drawn;
     * once limit reaches a seat's count, seats 2 and 1 show their full stacks instead.
     */
    public final void drawUpTo(Graphics g, int limit) {
        this.tiles.size();
        if (limit < GameCanvas.players[0].tiles.size()) {
            for (int i2 = 0; i2 <= limit; i2++) {
                drawTile(g, 15 + (i2 << 3), 177, GameManager.intAt(this.tiles, i2), GameManager.intAt(this.counts, i2), GameCanvas.cardImage2);
            }
        }
        // drawTile leaves the clip on one 18x26 cell, so it is widened back to the full 176x208
        // screen before the stacks are drawn.
        g.setClip(0, 0, 176, 208);
        if (limit < GameCanvas.players[2].tiles.size()) {
            for (int i3 = 0; i3 <= limit; i3++) {
                // Seat 2's stack steps 3 px down and 3 px left per tile; seat 1's steps down and
                // right and is drawn mirrored.
                int y3 = this.baseY + i3 * 3;
                int x3 = this.baseX - i3 * 3;
                g.drawImage(GameCanvas.vcardImage, x3, y3, 20);
            }
        } else {
            GameCanvas.players[2].drawStackedTiles(g);
        }
        if (limit < GameCanvas.players[1].tiles.size()) {
            for (int i4 = 0; i4 <= limit; i4++) {
                int y4 = this.offsetY + i4 * 3;
                int x4 = this.offsetX + i4 * 3;
                GameCanvas.drawFlippedX(g, GameCanvas.vcardImage, x4, y4, 20);
            }
        } else {
            GameCanvas.players[1].drawOffsetTiles(g);
        }
    }

    public final void drawTiles(Graphics g) {
        this.tiles.size();
        // Centres the row: tiles sit 8 px apart and the last one shows its full 18 px width. With
        // 5 tiles, (176 - 32 - 18) / 2 = 63 is the left x.
        int n3 = (176 - 8 * (this.tiles.size() - 1) - 18) / 2;
        if (GameCanvas.currentPlayer == 0) {
            // empty
        }
        this.frameCounter++;
        for (int i2 = 0; i2 < this.tiles.size(); i2++) {
            int x2 = n3 + (i2 << 3);
            int y2 = 177;
            for (int j2 = 0; j2 < this.markedIndices.size(); j2++) {
                // Each entry of markedIndices equal to i lifts the tile 6 px.
                if (i2 != GameManager.intAt(this.markedIndices, j2)) continue;
                y2 -= 6;
            }
            int tileVal = GameManager.intAt(this.tiles, i2);
            int countVal = GameManager.intAt(this.counts, i2);
            this.tiles.size();
            drawTile(g, x2, y2, tileVal, countVal, GameCanvas.cardImage2);
        }
        // Setting the cursor to size + 1 puts it past the last tile, which drawCursor treats as
        // hidden. The keys are cleared so the press is handled once.
        if (this.game.choice != 16 && GameCanvas.keyStates[8] == 1) {
            if (this.game.lastSelected != 0) {
                this.game.dirtyFlag = true;
                this.cursor = this.tiles.size() + 1;
                System.out.println(this.cursor);
            }
            GameCanvas.clearKeys();
        }
    }

    public final void drawCursor(Graphics g) {
        // Same left edge as drawTiles. The cursor is 1-based; 0 or anything above the tile count
        // draws nothing.
        int n3 = (176 - (this.tiles.size() - 1 << 3) - 18) / 2;
        if (this.cursor <= 0 || this.cursor > this.tiles.size()) {
            return;
        }
        int x2 = n3 + (this.cursor - 1 << 3) + (8 - GameCanvas.sharedImage.getWidth()) / 2;
        if (GameCanvas.currentPlayer == 0) {
            // empty
        }
        int y2 = 177 - GameCanvas.sharedImage.getHeight() - 5 + 4;
        // drawTiles advances frameCounter, so the pointer bobs 1 px, switching every 5 frames.
        if (this.frameCounter / 5 % 2 == 0) {
            y2 = 177 - GameCanvas.sharedImage.getHeight() - 5 - 1 + 4;
        }
        for (int i4 = 0; i4 < this.markedIndices.size(); i4++) {
            if (this.cursor - 1 != GameManager.intAt(this.markedIndices, i4)) continue;
            y2 -= 6;
            break;
        }
        if (GameCanvas.debugMode) {
            g.setClip(x2, y2, GameCanvas.sharedImage.getWidth(), GameCanvas.sharedImage.getHeight());
            g.drawImage(GameCanvas.sharedImage, x2, y2, 20);
        }
    }

    /**
     * sprite is a sheet of 18x26 cells, with column tile - 3 and row flags; 16 and 17 reuse the
     * cells of 3 and 4. For example, tile 5 with flags 2 places the sheet at (x - 36, y - 52).
     */
    public static void drawTile(Graphics g, int x, int y, int tile, int flags, Image sprite) {
        g.setClip(x, y, 18, 26);
        if (tile == 16 || tile == 17) {
            tile -= 13;
        }
        g.drawImage(sprite, x - (tile - 3) * 18, y - flags * 26, 20);
    }

    public final void drawOffsetTiles(Graphics g) {
        this.tiles.size();
        // Reset because drawTile narrows the clip to a single cell.
        g.setClip(0, 0, 176, 208);
        for (int i2 = 0; i2 < this.tiles.size(); i2++) {
            int y2 = this.offsetY + i2 * 3;
            int x2 = this.offsetX + i2 * 3;
            GameCanvas.drawFlippedX(g, GameCanvas.vcardImage, x2, y2, 20);
        }
    }

    public final void drawStackedTiles(Graphics g) {
        this.tiles.size();
        g.setClip(0, 0, 176, 208);
        for (int i2 = 0; i2 < this.tiles.size(); i2++) {
            int y2 = this.baseY + i2 * 3;
            int x2 = this.baseX - i2 * 3;
            g.drawImage(GameCanvas.vcardImage, x2, y2, 20);
        }
    }
}
