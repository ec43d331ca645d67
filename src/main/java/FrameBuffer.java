/*
 * Draws a solid rectangle of one colour by passing a shared int pixel array to Graphics.drawRGB
 * with alpha processing on. The array covers 360 columns by a quarter of 360 rows. It is refilled
 * only when the requested colour differs from the value cached in GameCanvas.maxScore, and that
 * field is updated after each refill. Rectangles too large for the array are drawn as four
 * horizontal strips that all reuse the same pixels. fillRange is the unrolled writer the refill
 * loops call for runs of 100 entries.
 */
import javax.microedition.lcdui.Graphics;

public final class FrameBuffer {
    /**
     * Width and height the buffer is sized from. drawPixelBuffer reads them again for the row
     * count and the refill length, so they must stay in step with pixelBuffer's length.
     */
    private static int bufferWidth = 360;
    private static int bufferHeight = 360;
    /**
     * 360 * (360 >> 2) = 32400 entries, one quarter of a 360x360 area. After any refill every
     * entry holds the same colour.
     */
    private static int[] pixelBuffer = new int[bufferWidth * (bufferHeight >> 2)];

    /**
     * Paints a width x height block of colour fill, including its alpha byte, at dstX, dstY. A
     * single call needs width * height within 32400, which the split test guarantees.
     */
    public static void drawPixelBuffer(Graphics g, int fill, int dstX, int dstY, int width, int height) {
        boolean split = false;
        // Rows the buffer holds at full width: 360 >> 2 = 90.
        int bufferRows = bufferHeight >> 2;
        // && binds before ||, so the test is (height > 90 and width == 360) or width * height >
        // 32400. For 200x200, 40000 > 32400 splits. For 180x180, 32400 does not split, and one
        // call draws it.
        if (height > bufferRows && width == bufferWidth || width * height > pixelBuffer.length) {
            split = true;
        }
        // refill the buffer only when the fill colour changed since the last call
        if (GameCanvas.maxScore != fill) {
            // total equals pixelBuffer.length, so the four loops below together write every entry
            // once. With 32400, bulkEnd is 32000.
            int total = bufferWidth * bufferRows;
            int bulkEnd = total / 1000 * 1000;
            // Each pass writes ten 100-entry runs and moves i by 1000: nine steps inside the body
            // plus one in the update. The last pass starts at 31000 and ends at 31999.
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
            // Picks up whole hundreds after bulkEnd: (32400 - 32000) / 100 * 100 = 400, so tenEnd
            // is 32400 and four runs cover 32000 to 32399.
            int tenEnd = bulkEnd + (total - bulkEnd) / 100 * 100;
            for (int i = bulkEnd; i < tenEnd; i += 100) {
                fillRange(i, fill);
            }
            // Handles a remainder under 100 in groups of ten, and the loop after it handles a
            // remainder under 10. For 32400 both start at 32400 and do nothing.
            int singleEnd = tenEnd + (total - tenEnd) / 10 * 10;
            for (int i = tenEnd; i < singleEnd; i += 10) {
                pixelBuffer[i] = fill;
                pixelBuffer[i + 1] = fill;
                pixelBuffer[i + 2] = fill;
                pixelBuffer[i + 3] = fill;
                pixelBuffer[i + 4] = fill;
                pixelBuffer[i + 5] = fill;
                pixelBuffer[i + 6] = fill;
                pixelBuffer[i + 7] = fill;
                pixelBuffer[i + 8] = fill;
                pixelBuffer[i + 9] = fill;
            }
            for (int i = singleEnd; i < total; ++i) {
                pixelBuffer[i] = fill;
            }
            // Stores the colour just written, so the next call with the same fill skips the refill
            // and draws the existing contents.
            GameCanvas.maxScore = fill;
        }
        if (split) {
            // Always four strips, matching the buffer's quarter-height size.
            for (int strip = 0; strip < 4; ++strip) {
                // Every strip reads from offset 0, which works only because the buffer holds one
                // colour. Each strip is height >> 2 rows, the last one takes the rows left over,
                // and each needs its width * rows within 32400. Height 201 gives three 50-row
                // strips and a 51-row one; 360x360 gives 360 * 90 = 32400 exactly.
                g.drawRGB(pixelBuffer, 0, width, dstX, dstY + (height >> 2) * strip, width,
                        strip < 3 ? height >> 2 : height - (height >> 2) * 3, true);
            }
        } else {
            // Offset 0 and scan length width read the first width * height entries as consecutive
            // rows of width pixels.
            g.drawRGB(pixelBuffer, 0, width, dstX, dstY, width, height, true);
        }
    }

    /**
     * Writes fill to indices start to start + 99. start + 99 must stay below 32400, which the
     * 1000- and 100-aligned loop bounds keep true.
     */
    private static void fillRange(int start, int fill) {
        // Called only from drawPixelBuffer's refill loops, whose start values step by 100 from 0
        // or from a multiple of 1000, so runs never overlap.
        FrameBuffer.pixelBuffer[start] = fill;
        FrameBuffer.pixelBuffer[start + 1] = fill;
        FrameBuffer.pixelBuffer[start + 2] = fill;
        FrameBuffer.pixelBuffer[start + 3] = fill;
        FrameBuffer.pixelBuffer[start + 4] = fill;
        FrameBuffer.pixelBuffer[start + 5] = fill;
        FrameBuffer.pixelBuffer[start + 6] = fill;
        FrameBuffer.pixelBuffer[start + 7] = fill;
        FrameBuffer.pixelBuffer[start + 8] = fill;
        FrameBuffer.pixelBuffer[start + 9] = fill;
        FrameBuffer.pixelBuffer[start + 10] = fill;
        FrameBuffer.pixelBuffer[start + 11] = fill;
        FrameBuffer.pixelBuffer[start + 12] = fill;
        FrameBuffer.pixelBuffer[start + 13] = fill;
        FrameBuffer.pixelBuffer[start + 14] = fill;
        FrameBuffer.pixelBuffer[start + 15] = fill;
        FrameBuffer.pixelBuffer[start + 16] = fill;
        FrameBuffer.pixelBuffer[start + 17] = fill;
        FrameBuffer.pixelBuffer[start + 18] = fill;
        FrameBuffer.pixelBuffer[start + 19] = fill;
        FrameBuffer.pixelBuffer[start + 20] = fill;
        FrameBuffer.pixelBuffer[start + 21] = fill;
        FrameBuffer.pixelBuffer[start + 22] = fill;
        FrameBuffer.pixelBuffer[start + 23] = fill;
        FrameBuffer.pixelBuffer[start + 24] = fill;
        FrameBuffer.pixelBuffer[start + 25] = fill;
        FrameBuffer.pixelBuffer[start + 26] = fill;
        FrameBuffer.pixelBuffer[start + 27] = fill;
        FrameBuffer.pixelBuffer[start + 28] = fill;
        FrameBuffer.pixelBuffer[start + 29] = fill;
        FrameBuffer.pixelBuffer[start + 30] = fill;
        FrameBuffer.pixelBuffer[start + 31] = fill;
        FrameBuffer.pixelBuffer[start + 32] = fill;
        FrameBuffer.pixelBuffer[start + 33] = fill;
        FrameBuffer.pixelBuffer[start + 34] = fill;
        FrameBuffer.pixelBuffer[start + 35] = fill;
        FrameBuffer.pixelBuffer[start + 36] = fill;
        FrameBuffer.pixelBuffer[start + 37] = fill;
        FrameBuffer.pixelBuffer[start + 38] = fill;
        FrameBuffer.pixelBuffer[start + 39] = fill;
        FrameBuffer.pixelBuffer[start + 40] = fill;
        FrameBuffer.pixelBuffer[start + 41] = fill;
        FrameBuffer.pixelBuffer[start + 42] = fill;
        FrameBuffer.pixelBuffer[start + 43] = fill;
        FrameBuffer.pixelBuffer[start + 44] = fill;
        FrameBuffer.pixelBuffer[start + 45] = fill;
        FrameBuffer.pixelBuffer[start + 46] = fill;
        FrameBuffer.pixelBuffer[start + 47] = fill;
        FrameBuffer.pixelBuffer[start + 48] = fill;
        FrameBuffer.pixelBuffer[start + 49] = fill;
        FrameBuffer.pixelBuffer[start + 50] = fill;
        FrameBuffer.pixelBuffer[start + 51] = fill;
        FrameBuffer.pixelBuffer[start + 52] = fill;
        FrameBuffer.pixelBuffer[start + 53] = fill;
        FrameBuffer.pixelBuffer[start + 54] = fill;
        FrameBuffer.pixelBuffer[start + 55] = fill;
        FrameBuffer.pixelBuffer[start + 56] = fill;
        FrameBuffer.pixelBuffer[start + 57] = fill;
        FrameBuffer.pixelBuffer[start + 58] = fill;
        FrameBuffer.pixelBuffer[start + 59] = fill;
        FrameBuffer.pixelBuffer[start + 60] = fill;
        FrameBuffer.pixelBuffer[start + 61] = fill;
        FrameBuffer.pixelBuffer[start + 62] = fill;
        FrameBuffer.pixelBuffer[start + 63] = fill;
        FrameBuffer.pixelBuffer[start + 64] = fill;
        FrameBuffer.pixelBuffer[start + 65] = fill;
        FrameBuffer.pixelBuffer[start + 66] = fill;
        FrameBuffer.pixelBuffer[start + 67] = fill;
        FrameBuffer.pixelBuffer[start + 68] = fill;
        FrameBuffer.pixelBuffer[start + 69] = fill;
        FrameBuffer.pixelBuffer[start + 70] = fill;
        FrameBuffer.pixelBuffer[start + 71] = fill;
        FrameBuffer.pixelBuffer[start + 72] = fill;
        FrameBuffer.pixelBuffer[start + 73] = fill;
        FrameBuffer.pixelBuffer[start + 74] = fill;
        FrameBuffer.pixelBuffer[start + 75] = fill;
        FrameBuffer.pixelBuffer[start + 76] = fill;
        FrameBuffer.pixelBuffer[start + 77] = fill;
        FrameBuffer.pixelBuffer[start + 78] = fill;
        FrameBuffer.pixelBuffer[start + 79] = fill;
        FrameBuffer.pixelBuffer[start + 80] = fill;
        FrameBuffer.pixelBuffer[start + 81] = fill;
        FrameBuffer.pixelBuffer[start + 82] = fill;
        FrameBuffer.pixelBuffer[start + 83] = fill;
        FrameBuffer.pixelBuffer[start + 84] = fill;
        FrameBuffer.pixelBuffer[start + 85] = fill;
        FrameBuffer.pixelBuffer[start + 86] = fill;
        FrameBuffer.pixelBuffer[start + 87] = fill;
        FrameBuffer.pixelBuffer[start + 88] = fill;
        FrameBuffer.pixelBuffer[start + 89] = fill;
        FrameBuffer.pixelBuffer[start + 90] = fill;
        FrameBuffer.pixelBuffer[start + 91] = fill;
        FrameBuffer.pixelBuffer[start + 92] = fill;
        FrameBuffer.pixelBuffer[start + 93] = fill;
        FrameBuffer.pixelBuffer[start + 94] = fill;
        FrameBuffer.pixelBuffer[start + 95] = fill;
        FrameBuffer.pixelBuffer[start + 96] = fill;
        FrameBuffer.pixelBuffer[start + 97] = fill;
        FrameBuffer.pixelBuffer[start + 98] = fill;
        FrameBuffer.pixelBuffer[start + 99] = fill;
    }
}
