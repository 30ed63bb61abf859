/*
 * Simulates a damped 2D wave on a coarse height grid, with one cell per 32x32 pixel block, and
 * uses the wave's slopes to displace pixels of a source image as ripples. The constructor scales
 * the source to fill the buffer, zeroes the grids and runs one propagation step. disturb adds a
 * cosine bump around a touch point. update advances the wave and rebuilds outPixels, and render
 * copies outPixels into the reused bitmap and returns it. The three height grids are rotated each
 * step rather than reallocated.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

class ReliefRenderer {
	/**
	 * Height grids for the next, current and previous steps, indexed by cell x and then cell y.
	 * propagateWave clamps each result to ±555 before damping, and disturb caps its additions at
	 * 555.
	 */
	double[][] heightNext, heightCur, heightPrev;
    Bitmap buffer;
    int width, height;
    int cellsX, cellsY;
    int[] outPixels;
    int[] sourcePixels;

    public ReliefRenderer(Bitmap src, int width, int height) {
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.width = width;
        this.height = height;
        // Partial 32-pixel blocks at the right and bottom edges get no cell. Example: a width of
        // 1080 gives 33 cells.
        cellsX = width >> 5;
        cellsY = height >> 5;
		heightNext = new double[cellsX][cellsY];
		heightCur = new double[cellsX][cellsY];
        heightPrev = new double[cellsX][cellsY];
        loadSource(src);
        outPixels = new int[this.width * this.height];
		clearBuffers();
        propagateWave();
    }

    public void clearBuffers() {
        for (int i = 0; i < cellsX; i++)
            for (int k = 0; k < cellsY; k++) {
                heightNext[i][k] = 0;
                heightCur[i][k] = 0;
                heightPrev[i][k] = 0;
            }
    }

    public void disturb(int touchX, int touchY) {
        // Example: a touch at (100, 70) maps to cell (3, 2).
        int cellX = touchX >> 5;
        int cellY = touchY >> 5;
        if (cellX >= 0 && cellY >= 0 && cellX < cellsX && cellY < cellsY) {
            for (int dx = -5; dx <= 5; dx++)
                for (int dy = -5; dy <= 5; dy++) {
                    int dSq = dx * dx + dy * dy;
                    // Only offsets strictly inside radius 5 are changed. Border cells are skipped,
                    // so the grid edges that propagation never writes stay at zero.
                    if (dSq < 25) {

                        int px = cellX + dx;
                        if (px > 0 && px < cellsX - 1) {
                            int py = cellY + dy;
                            if (py > 0 && py < cellsY - 1) {
                                // Cosine falloff: 200 at the center and 100 at distance 2.5.
                                // Example: dSq 16 (distance 4) gives (cos(0.8π) + 1) * 100, about
                                // 19.
                                double val = (Math.cos(Math.sqrt(dSq) * Math.PI / 5) + 1) * 100;
                                // Raising both of the latest grids by the same amount leaves their
                                // difference unchanged, and after rotation that difference acts as
                                // the cell's velocity.
                                heightNext[px][py] += val;
                                if (heightNext[px][py] > 555)
                                    heightNext[px][py] = 555;
                                heightCur[px][py] += val;
                                if (heightCur[px][py] > 555)
                                    heightCur[px][py] = 555;
                            }
                        }
                    }
                }
        }
    }

    public void update() {
        propagateWave();
        shadeOutput();
    }

    public Bitmap render() {
		buffer.setPixels(outPixels, 0, width, 0, 0, width, height);
		return buffer;
    }

    /**
     * Adds one quadrant's slope terms to normal. The sign of offsetX * offsetY flips the x and y
     * terms, and z always grows by the absolute value of the product, so the four calls in
     * shadeOutput add 4 to z.
     */
    private void accumulateNormal(double center, double neighborA, double neighborB, double offsetX, double offsetY, double[] normal) {
        double dx = (neighborA - center) * 0.003 * offsetY;
        double dy = (neighborB - center) * 0.003 * offsetX;
        double product = offsetX * offsetY;
        if (product >= 0) {
            normal[0] -= dx;
            normal[1] -= dy;
            normal[2] += product;
        } else {
            normal[0] += dx;
            normal[1] += dy;
            normal[2] -= product;
        }
    }

    /**
     * Rotates the grids, then applies next = 2 * cur - prev + 0.111 * laplacian to interior cells
     * only.
     */
    public void propagateWave() {
        double[][] rotBuf = heightPrev;
        heightPrev = heightCur;
        heightCur = heightNext;
        heightNext = rotBuf;
        for (int x = 1; x < cellsX - 1; x++) {
            for (int y = 1; y < cellsY - 1; y++) {
                double lap = heightCur[x - 1][y] - 2 * heightCur[x][y] + heightCur[x + 1][y]
                        + heightCur[x][y - 1] - 2 * heightCur[x][y] + heightCur[x][y + 1];
                // Example: a flat grid with one cell at 100 and prev 0 gives a laplacian of -400,
                // so 200 - 44.4 ≈ 155.6, which damping lowers to about 154.
                double result = 2 * heightCur[x][y] - heightPrev[x][y] + lap * 0.11108889;
                result = Math.min(Math.max(result, -555), 555);
                // The 0.99 factor makes ripples die out over successive steps.
                heightNext[x][y] = 0.99 * result;
            }
        }
    }

    // Displaces source pixels by refraction offsets interpolated bilinearly across each 32x32 cell.
    public void shadeOutput() {
        double[] normalVec = new double[3];
        final int w = width;
        final int h = height;
        // The row buffers hold each cell's x and y displacement for the current row. prevA and
        // prevB keep the row above, which serves as the top edge for interpolation.
        double[] rowBufA = new double[cellsX], rowBufB = new double[cellsX];
        double[] prevA = new double[cellsX], prevB = new double[cellsX];
        for (int y = 1; y < cellsY - 1; y++) {
            for (int x = 1; x < cellsX - 1; x++) {
                normalVec[0] = 0;
                normalVec[1] = 0;
                normalVec[2] = 0;
                accumulateNormal(heightNext[x][y], heightNext[x + 1][y], heightNext[x][y + 1], 1, 1, normalVec);
                accumulateNormal(heightNext[x][y], heightNext[x + 1][y], heightNext[x][y - 1], 1, -1, normalVec);
                accumulateNormal(heightNext[x][y], heightNext[x - 1][y], heightNext[x][y + 1], -1, 1, normalVec);
                accumulateNormal(heightNext[x][y], heightNext[x - 1][y], heightNext[x][y - 1], -1, -1, normalVec);
                // The length is at least 4 because z is 4, so the normalization below never
                // divides by zero.
                double len = Math.sqrt(normalVec[0] * normalVec[0] + normalVec[1] * normalVec[1] + normalVec[2] * normalVec[2]);
                normalVec[0] /= len;
                normalVec[1] /= len;
                normalVec[2] /= len;
                double lightZ = 0.75f;
                double tilt = normalVec[0] * normalVec[0] + normalVec[1] * normalVec[1];
                // Turns the tilt into a pixel displacement. A flat cell has tilt 0 and therefore
                // no displacement.
                double brightness = Math.sqrt(tilt) * -500.0 * (Math.sqrt(1.0 - tilt * (lightZ * lightZ)) - normalVec[2] * lightZ);
                rowBufA[x] = normalVec[0] * brightness;
                rowBufB[x] = normalVec[1] * brightness;
            }
            // The edge cells copy their inner neighbors, so the outermost blocks still have corner
            // values to interpolate.
            rowBufA[0] = rowBufA[1];
            rowBufB[0] = rowBufB[1];
            rowBufA[cellsX - 1] = rowBufA[cellsX - 2];
            rowBufB[cellsX - 1] = rowBufB[cellsX - 2];
            // Row 1 has no computed row above it, so it serves as its own top edge.
            if (y == 1) {
                System.arraycopy(rowBufA, 0, prevA, 0, cellsX);
                System.arraycopy(rowBufB, 0, prevB, 0, cellsX);
            }
            int py = y << 5;
            for (int xx = 0; xx < cellsX - 1; xx++) {
                int px = xx << 5;
                int ax = (int) Math.round(prevA[xx]);
                int bx = (int) Math.round(prevA[xx + 1]);
                int cx = (int) Math.round(rowBufA[xx + 1]);
                int dx = (int) Math.round(rowBufA[xx]);
                int ay = (int) Math.round(prevB[xx]);
                int by = (int) Math.round(prevB[xx + 1]);
                int cy = (int) Math.round(rowBufB[xx + 1]);
                int dy = (int) Math.round(rowBufB[xx]);

                final int div = 32;
                // Steps of 2 fill 2x2 pixel groups. The bilinear weights sum to 32 * 32 = 1024,
                // hence the shift by 10. Example: p = q = 0 gives ox = ax exactly.
                for (int p = 0; p < div; p += 2)
                    for (int q = 0; q < div; q += 2) {
                        int ox = ((div - p) * (div - q) * ax + p * (div - q) * bx + p * q * cx + (div - p) * q * dx) >> 10;
                        int oy = ((div - p) * (div - q) * ay + p * (div - q) * by + p * q * cy + (div - p) * q * dy) >> 10;
                        int destX = px + p;
                        int destY = py + q;
                        int fx = destX + ox;
                        int fy = destY + oy;
                        // A lookup that falls outside the source, including its last row or
                        // column, paints the 2x2 group opaque black.
                        if (fx + 1 < w && fx >= 0 && fy + 1 < h && fy >= 0) {
                            outPixels[destX + destY * w] = sourcePixels[fx + fy * w];
                            outPixels[destX + (destY + 1) * w] = sourcePixels[fx + (fy + 1) * w];
                            outPixels[destX + 1 + destY * w] = sourcePixels[fx + 1 + fy * w];
                            outPixels[destX + 1 + (destY + 1) * w] = sourcePixels[fx + 1 + (fy + 1) * w];
                        } else {
                            outPixels[destX + destY * w] = Color.rgb(0, 0, 0);
                            outPixels[destX + (destY + 1) * w] = Color.rgb(0, 0, 0);
                            outPixels[destX + 1 + destY * w] = Color.rgb(0, 0, 0);
                            outPixels[destX + 1 + (destY + 1) * w] = Color.rgb(0, 0, 0);

                        }
                    }
            }
            // Swapping makes this row the top edge for the next one and reuses the old buffer.
            double[] swapA = prevA;
            double[] swapB = prevB;
            prevA = rowBufA;
            prevB = rowBufB;
            rowBufA = swapA;
            rowBufB = swapB;
        }
    }

    public void loadSource(Bitmap image) {
        int imgW = image.getWidth();
        int imgH = image.getHeight();
        // The larger ratio scales the image until it covers the whole buffer, then the image is
        // centered and cropped. Example: 200x100 into 400x400 scales by 4 to 800x400 and is placed
        // at x = -200.
        float scale = Math.max(width / (float) imgW, height / (float) imgH);
        float scaledW = imgW * scale;
        float scaledH = imgH * scale;
        float originX = (this.width - scaledW) / 2;
        float originY = (this.height - scaledH) / 2;
        RectF destination = new RectF(originX, originY, originX + scaledW, originY + scaledH);
        Bitmap resized = Bitmap.createBitmap(width, height, image.getConfig());
        Canvas canvas = new Canvas(resized);
        canvas.drawBitmap(image, null, destination, null);
        sourcePixels = new int[width * height];
        resized.getPixels(sourcePixels, 0, width, 0, 0, width, height);
    }
}
