import javax.microedition.lcdui.Graphics;

/**
 * One shared block of ARGB ints, filled with a single colour and passed to drawRGB to paint solid
 * rectangles.
 */
public final class FrameBuffer {
    private static int bufferWidth = 360;
    private static int bufferHeight = 360;
    /**
     * 360 * (360 >> 2) = 32400 entries, a quarter of a 360x360 area.
     */
    private static int[] pixelBuffer = new int[bufferWidth * (bufferHeight >> 2)];

    public static void drawPixelBuffer(Graphics g, int fill, int dstX, int dstY, int width, int height) {
        boolean split = false;
        int segH = bufferHeight >> 2;
        // Four strips are used when a full-width area is taller than 90 rows or holds more pixels
        // than the buffer; otherwise width * height fits in one draw.
        if (height > segH && width == bufferWidth || width * height > pixelBuffer.length) {
            split = true;
        }
        // refill the buffer only when the fill colour changed since the last call
        if (GameCanvas.maxScore != fill) {
            int total = bufferWidth * segH;
            // Unrolled fill: blocks of 1000, then whole hundreds, then tens, then singles. With
            // 32400 entries, bulkEnd is 32000 and tenEnd and singleEnd are both 32400, so the last
            // two loops do nothing.
            int bulkEnd = total / 1000 * 1000;
            // The nine adds in the body plus the loop's own add move i by 1000 per pass, so the
            // last block ends at bulkEnd - 1.
            for (int i = 0; i < bulkEnd; i += 100) {
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
                i += 100;
                fillRange(i, fill);
            }
            int tenEnd = bulkEnd + (total - bulkEnd) / 100 * 100;
            for (int i2 = bulkEnd; i2 < tenEnd; i2 += 100) {
                fillRange(i2, fill);
            }
            int singleEnd = tenEnd + (total - tenEnd) / 10 * 10;
            for (int i3 = tenEnd; i3 < singleEnd; i3 += 10) {
                pixelBuffer[i3] = fill;
                pixelBuffer[i3 + 1] = fill;
                pixelBuffer[i3 + 2] = fill;
                pixelBuffer[i3 + 3] = fill;
                pixelBuffer[i3 + 4] = fill;
                pixelBuffer[i3 + 5] = fill;
                pixelBuffer[i3 + 6] = fill;
                pixelBuffer[i3 + 7] = fill;
                pixelBuffer[i3 + 8] = fill;
                pixelBuffer[i3 + 9] = fill;
            }
            for (int i4 = singleEnd; i4 < total; ++i4) {
                pixelBuffer[i4] = fill;
            }
            GameCanvas.maxScore = fill;
        }
        if (split) {
            for (int i5 = 0; i5 < 4; ++i5) {
                // Every strip reads from offset 0, which works only because the buffer holds one
                // colour. Each strip is height >> 2 rows, the last one takes the rows left over,
                // and each needs its width * rows within 32400. Height 201 gives three 50-row
                // strips and a 51-row one; 360x360 gives 360 * 90 = 32400 exactly.
                g.drawRGB(pixelBuffer, 0, width, dstX, dstY + (height >> 2) * i5, width,
                        i5 < 3 ? height >> 2 : height - (height >> 2) * 3, true);
            }
        } else {
            // processAlpha is true, so the top byte of fill acts as alpha.
            g.drawRGB(pixelBuffer, 0, width, dstX, dstY, width, height, true);
        }
    }

    /**
     * Writes indices n to n + 99. n + 99 must stay below 32400, which the 1000- and 100-aligned
     * loop bounds keep true.
     */
    private static void fillRange(int n, int n2) {
        FrameBuffer.pixelBuffer[n] = n2;
        FrameBuffer.pixelBuffer[n + 1] = n2;
        FrameBuffer.pixelBuffer[n + 2] = n2;
        FrameBuffer.pixelBuffer[n + 3] = n2;
        FrameBuffer.pixelBuffer[n + 4] = n2;
        FrameBuffer.pixelBuffer[n + 5] = n2;
        FrameBuffer.pixelBuffer[n + 6] = n2;
        FrameBuffer.pixelBuffer[n + 7] = n2;
        FrameBuffer.pixelBuffer[n + 8] = n2;
        FrameBuffer.pixelBuffer[n + 9] = n2;
        FrameBuffer.pixelBuffer[n + 10] = n2;
        FrameBuffer.pixelBuffer[n + 11] = n2;
        FrameBuffer.pixelBuffer[n + 12] = n2;
        FrameBuffer.pixelBuffer[n + 13] = n2;
        FrameBuffer.pixelBuffer[n + 14] = n2;
        FrameBuffer.pixelBuffer[n + 15] = n2;
        FrameBuffer.pixelBuffer[n + 16] = n2;
        FrameBuffer.pixelBuffer[n + 17] = n2;
        FrameBuffer.pixelBuffer[n + 18] = n2;
        FrameBuffer.pixelBuffer[n + 19] = n2;
        FrameBuffer.pixelBuffer[n + 20] = n2;
        FrameBuffer.pixelBuffer[n + 21] = n2;
        FrameBuffer.pixelBuffer[n + 22] = n2;
        FrameBuffer.pixelBuffer[n + 23] = n2;
        FrameBuffer.pixelBuffer[n + 24] = n2;
        FrameBuffer.pixelBuffer[n + 25] = n2;
        FrameBuffer.pixelBuffer[n + 26] = n2;
        FrameBuffer.pixelBuffer[n + 27] = n2;
        FrameBuffer.pixelBuffer[n + 28] = n2;
        FrameBuffer.pixelBuffer[n + 29] = n2;
        FrameBuffer.pixelBuffer[n + 30] = n2;
        FrameBuffer.pixelBuffer[n + 31] = n2;
        FrameBuffer.pixelBuffer[n + 32] = n2;
        FrameBuffer.pixelBuffer[n + 33] = n2;
        FrameBuffer.pixelBuffer[n + 34] = n2;
        FrameBuffer.pixelBuffer[n + 35] = n2;
        FrameBuffer.pixelBuffer[n + 36] = n2;
        FrameBuffer.pixelBuffer[n + 37] = n2;
        FrameBuffer.pixelBuffer[n + 38] = n2;
        FrameBuffer.pixelBuffer[n + 39] = n2;
        FrameBuffer.pixelBuffer[n + 40] = n2;
        FrameBuffer.pixelBuffer[n + 41] = n2;
        FrameBuffer.pixelBuffer[n + 42] = n2;
        FrameBuffer.pixelBuffer[n + 43] = n2;
        FrameBuffer.pixelBuffer[n + 44] = n2;
        FrameBuffer.pixelBuffer[n + 45] = n2;
        FrameBuffer.pixelBuffer[n + 46] = n2;
        FrameBuffer.pixelBuffer[n + 47] = n2;
        FrameBuffer.pixelBuffer[n + 48] = n2;
        FrameBuffer.pixelBuffer[n + 49] = n2;
        FrameBuffer.pixelBuffer[n + 50] = n2;
        FrameBuffer.pixelBuffer[n + 51] = n2;
        FrameBuffer.pixelBuffer[n + 52] = n2;
        FrameBuffer.pixelBuffer[n + 53] = n2;
        FrameBuffer.pixelBuffer[n + 54] = n2;
        FrameBuffer.pixelBuffer[n + 55] = n2;
        FrameBuffer.pixelBuffer[n + 56] = n2;
        FrameBuffer.pixelBuffer[n + 57] = n2;
        FrameBuffer.pixelBuffer[n + 58] = n2;
        FrameBuffer.pixelBuffer[n + 59] = n2;
        FrameBuffer.pixelBuffer[n + 60] = n2;
        FrameBuffer.pixelBuffer[n + 61] = n2;
        FrameBuffer.pixelBuffer[n + 62] = n2;
        FrameBuffer.pixelBuffer[n + 63] = n2;
        FrameBuffer.pixelBuffer[n + 64] = n2;
        FrameBuffer.pixelBuffer[n + 65] = n2;
        FrameBuffer.pixelBuffer[n + 66] = n2;
        FrameBuffer.pixelBuffer[n + 67] = n2;
        FrameBuffer.pixelBuffer[n + 68] = n2;
        FrameBuffer.pixelBuffer[n + 69] = n2;
        FrameBuffer.pixelBuffer[n + 70] = n2;
        FrameBuffer.pixelBuffer[n + 71] = n2;
        FrameBuffer.pixelBuffer[n + 72] = n2;
        FrameBuffer.pixelBuffer[n + 73] = n2;
        FrameBuffer.pixelBuffer[n + 74] = n2;
        FrameBuffer.pixelBuffer[n + 75] = n2;
        FrameBuffer.pixelBuffer[n + 76] = n2;
        FrameBuffer.pixelBuffer[n + 77] = n2;
        FrameBuffer.pixelBuffer[n + 78] = n2;
        FrameBuffer.pixelBuffer[n + 79] = n2;
        FrameBuffer.pixelBuffer[n + 80] = n2;
        FrameBuffer.pixelBuffer[n + 81] = n2;
        FrameBuffer.pixelBuffer[n + 82] = n2;
        FrameBuffer.pixelBuffer[n + 83] = n2;
        FrameBuffer.pixelBuffer[n + 84] = n2;
        FrameBuffer.pixelBuffer[n + 85] = n2;
        FrameBuffer.pixelBuffer[n + 86] = n2;
        FrameBuffer.pixelBuffer[n + 87] = n2;
        FrameBuffer.pixelBuffer[n + 88] = n2;
        FrameBuffer.pixelBuffer[n + 89] = n2;
        FrameBuffer.pixelBuffer[n + 90] = n2;
        FrameBuffer.pixelBuffer[n + 91] = n2;
        FrameBuffer.pixelBuffer[n + 92] = n2;
        FrameBuffer.pixelBuffer[n + 93] = n2;
        FrameBuffer.pixelBuffer[n + 94] = n2;
        FrameBuffer.pixelBuffer[n + 95] = n2;
        FrameBuffer.pixelBuffer[n + 96] = n2;
        FrameBuffer.pixelBuffer[n + 97] = n2;
        FrameBuffer.pixelBuffer[n + 98] = n2;
        FrameBuffer.pixelBuffer[n + 99] = n2;
    }
}
