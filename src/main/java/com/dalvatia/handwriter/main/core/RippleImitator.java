package com.dalvatia.handwriter.main.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Water ripple over a grid of 32x32 pixel cells; update() advances the wave and refracts the base
 * image into outpixels.
 */
class RippleImitator {


    static final double D1                  = 2.0;                      //Just to avoid numbers without constants
    static final double D2                  = 1.0;                      //Just to avoid numbers without constants
    static final double c                   = 0.3333;                   //Just to avoid numbers without constants

    static final int POKE_RADIUS = 5;                               //Radius for poking the water, in grid rects
    static final int POKE_RADIUS_SQ = POKE_RADIUS * POKE_RADIUS;
    static final double POKE_AMPLITUDE = 200.0;                     //Strength for poking the water

    /**
     * Must stay c squared: 0.3333 * 0.3333 = 0.11108889.
     */
    static final double C2 = 0.11108889;                            //Squared wave coefficient (c * c)
    static final double ELASTICITY = 0.99;                          //Waveform elasticity
    static final double MAX_AMPLITUDE = 555;                        //Max water level
    static final double GRADIENT_SCALE = 3e-3;
    static final double DISPLACEMENT_SCALE = 500;                   //Displacement units


    //===========================================================
    //= Ratio of the refraction indices of air and water, in this particular case 0.75
    //===========================================================

    static final double REFRACTIVE_RATIO = 0.75;
    static final double REFRACTIVE_RATIO_SQ = REFRACTIVE_RATIO * REFRACTIVE_RATIO;

    static final int PIXEL_SIZE = 32;
    /**
     * Must be log2 of PIXEL_SIZE (2^5 = 32); the squared shift 10 divides by 1024 = 32 * 32.
     */
    static final int PIXEL_BITSHIFT = 5;
    static final int PIXEL_BITSHIFT_SQ = 10;
    static final double PIXEL_SIZE_RECIP = 1.0 / PIXEL_SIZE;

    Bitmap imgBitmap;

    int pxWidth, pxHeight;      //Dimensions of the processed image in pixels
    int nWidth, nHeight;        //Dimensions of the processed image in fishnet grid rects (storage array dimensions)

    double[][] displ;           //Storage array for fishnet grid

    //Solving partial differetial equation (wave dynamics) requires the calculation of the 2 previous steps.
    double[][] displ_1;
    double[][] displ_2;

    int[] inpixels;
    int[] outpixels;


    public RippleImitator(Bitmap sourceImage, int pxWidth, int pxHeight) {
        imgBitmap = Bitmap.createBitmap(pxWidth, pxHeight, Bitmap.Config.ARGB_8888);

        this.pxWidth = pxWidth;
        this.pxHeight = pxHeight;

        // Partial cells are dropped, e.g. 1080 px gives 33 cells covering 1056 px. Fewer than 3
        // cells in a dimension leaves no interior cell to simulate.
        nWidth = this.pxWidth >> PIXEL_BITSHIFT;
        nHeight = this.pxHeight >> PIXEL_BITSHIFT;

        displ = new double[nWidth][nHeight];
        displ_1 = new double[nWidth][nHeight];
        displ_2 = new double[nWidth][nHeight];

        // Needs pxWidth and pxHeight set first, since it scales to them.
        SetBaseBitmap(sourceImage);

        //Create image surface and allocate storage for the backbuffer
        outpixels = new int[this.pxWidth*this.pxHeight];

        ClearData();
        AdvanceRipples();
    }

    //Adds the cross product of the two gradient vectors to normalSum, flipped so that Z stays positive
    private void XProductAndSum(double center, double xNeighbour, double yNeighbour, double dirX, double dirY, double[] normalSum) {
        double rx = (xNeighbour - center) * GRADIENT_SCALE * dirY;    //Calculate the X component
        double ry = (yNeighbour - center) * GRADIENT_SCALE * dirX;      //Calculate the Y component
        double r = dirX * dirY;                             //Calculate the Z component

        // With dirX and dirY each +1 or -1, r is +1 or -1 and Z always grows by exactly 1, so four
        // calls leave N[2] at 4.
        if (r >= 0) {
            normalSum[0] -= rx;
            normalSum[1] -= ry;
            normalSum[2] += r;
        } else {
            normalSum[0] += rx;
            normalSum[1] += ry;
            normalSum[2] -= r;
        }
    }

    //=======================================================
    //= AdvanceRipples --- The routine that interates one time step on the
    //= displacement values and does the wave equation calculation.
    //=======================================================
    public void AdvanceRipples(){
        //A traditional swap
        double[][] temp_swapptr = displ_2;
        // After rotation displ holds the oldest frame and is overwritten; displ_1 is the last
        // frame, displ_2 the one before.
        displ_2 = displ_1;
        displ_1 = displ;
        displ = temp_swapptr;

        // Borders are skipped because the stencil reads x±1 and y±1. They are never written here
        // or by Poke, so they stay 0. Values are clamped to ±555 and then damped by 0.99, so they
        // stay within ±549.45.
        for (int x = 1; x < nWidth - 1; x++)
            for (int y = 1; y < nHeight - 1; y++) {
                //By adding a dampened previous value offset
                displ[x][y] =
                        Math.min(
                            Math.max(
                                D1 * displ_1[x][y] - displ_2[x][y]
                                    + (displ_1[x-1][y] - D1 * displ_1[x][y] + displ_1[x + 1][y]
                                    + displ_1[x][y - 1] - D1 * displ_1[x][y] + displ_1[x][y + 1])
                                    * C2,
                                 -MAX_AMPLITUDE),
                            MAX_AMPLITUDE)
                                * ELASTICITY;
            }
    }

    //=======================================================
    //= ClearData --- Clears the displacement data
    //=======================================================
    public void ClearData() {
        for (int x = 0; x < nWidth; x++)
            for (int y = 0; y < nHeight; y++)
                displ[x][y] = displ_1[x][y] = displ_2[x][y] = 0;
    }



    //=======================================================
    //= DrawToBitmap --- Dumps the ripple data to a bitmap
    //=======================================================
    public void DrawToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);

        int x,y;

        for (x = 0; x < nWidth; x++) {
            for (y = 0; y < nHeight; y++) {
                int c = (int)displ[x][y];

                int color;
                // Truncated values wrap modulo 256, e.g. 300 shows as green 44 and -300 as red 44.
                if (c < 0)
                    color = Color.rgb(-c%256, 0, 0);
                else
                    color = Color.rgb(0, c%256, 0);

                Paint p = new Paint();
                p.setColor(color);
                p.setStyle(Paint.Style.FILL);

                // Each cell is drawn 32 px wide, whatever the target bitmap's size.
                canvas.drawRect(x * PIXEL_SIZE, y * PIXEL_SIZE, x * PIXEL_SIZE + PIXEL_SIZE, y * PIXEL_SIZE + PIXEL_SIZE, p);
            }
        }

    }


    //=======================================================
    //= Poke --- Pokes the array in a coordinate that is
    //= in pixels, not in rectangle number.
    //=======================================================
    public void Poke(int px, int py) {
        // The shift floors, so -1 becomes cell -1 and is rejected below.
        int nx = px >> PIXEL_BITSHIFT;        //px = n * PIXEL_SIZE
        int ny = py >> PIXEL_BITSHIFT;

        if (nx < 0 || ny < 0 || nx >= nWidth || ny >= nHeight)
            return;

        for (int x = -POKE_RADIUS; x <= POKE_RADIUS; x++)
            for (int y = -POKE_RADIUS; y <= POKE_RADIUS; y++) {
                //Squared distance
                int wsq = x * x + y * y;
                // Strict test excludes distance 5. The amount falls from 200 at the centre to
                // about 19 at distance 4.
                if (wsq < POKE_RADIUS_SQ) {
                    // Border cells are excluded so the edges stay at zero.
                    if (nx + x > 0 && nx + x < nWidth - 1 && ny + y > 0 && ny + y < nHeight - 1) {
                        double r = Math.sqrt(wsq) * Math.PI / POKE_RADIUS;
                        double e = (Math.cos(r) + 1) * (POKE_AMPLITUDE / 2);
                        displ[nx + x][ny + y] += e;
                        if (displ[nx + x][ny + y] > MAX_AMPLITUDE)
                            displ[nx + x][ny + y] = MAX_AMPLITUDE;

                        // Adding the same bump to both recent frames makes 2*d1 - d2 rise by e, so
                        // the bump starts at rest.
                        displ_1[nx + x][ny + y] += e;
                        if (displ_1[nx + x][ny + y] > MAX_AMPLITUDE)
                            displ_1[nx + x][ny + y] = MAX_AMPLITUDE;
                    }
                }
            }
    }

    //=======================================================
    //= RefractRipples --- The routine that iterates one refraction
    //= step, rendering the output image.
    //=======================================================
    public void RefractRipples() {
        final int W = pxWidth;
        final int H = pxHeight;
        double[] N = new double[3];
        double r;
        // Refr/Refr1 hold X/Y offsets for the current cell row; Refr2/Refr3 hold the previous
        // row's offsets.
        double[] Refr = new double[nWidth];
        double[] Refr1 = new double[nWidth];
        double[] Refr2 = new double[nWidth];
        double[] Refr3 = new double[nWidth];

        int x_n, y_n;       //Fishnet rect coordiantes

        //For each Y...
        for (y_n = 1; y_n < nHeight - 1; y_n++) {
            for (x_n = 1; x_n < nWidth - 1; x_n++) {
                N[0] = 0;
                N[1] = 0;
                N[2] = 0;
                // The normal is summed from the four triangles around the cell.
                XProductAndSum(displ[x_n][y_n],displ[x_n + 1][y_n], displ[x_n][y_n + 1], 1, 1,N );
                XProductAndSum(displ[x_n][y_n],displ[x_n + 1][y_n], displ[x_n][y_n - 1], 1, -1,N );
                XProductAndSum(displ[x_n][y_n],displ[x_n - 1][y_n], displ[x_n][y_n + 1], -1, 1,N );
                XProductAndSum(displ[x_n][y_n],displ[x_n - 1][y_n], displ[x_n][y_n - 1], -1, -1,N );

                // N[2] is 4, so r is at least 4 and never zero.
                r = Math.sqrt(N[0] * N[0] + N[1] * N[1] + N[2] * N[2]);
                N[0] /= r; N[1] /= r; N[2] /= r;

                //Sneel's law, in vector form. Get magnitude and direction.
                //where;
                //N  Normalized normal
                //e  Ratio of refractive indices (usually ~= 0.75 for air / water
                //Uses the restriction that the incoming light & N are normalized

                r = N[2];
                double sq = N[0] * N[0] + N[1] * N[1];
                double inv = Math.sqrt(sq);

                // After normalising, sq <= 1, so the root's argument stays positive. Flat water
                // (0,0,1) gives sq = 0 and no offset.
                inv = (-DISPLACEMENT_SCALE * inv) * (Math.sqrt(1 - sq * REFRACTIVE_RATIO_SQ) - r * REFRACTIVE_RATIO);
                Refr[x_n] = N[0] * inv;
                Refr1[x_n] = N[1] * inv;
            }
            //Copy the edge columns from their neighbours
            Refr[0] = Refr[1];
            Refr1[0] = Refr1[1];
            Refr[nWidth - 1] = Refr[nWidth - 2];
            Refr1[nWidth - 1] = Refr1[nWidth - 2];

            //Render the image
            if (y_n == 1) {
                //Render out the first row
                System.arraycopy(Refr, 0, Refr2, 0, nWidth);
                // The first row has no previous row, so both edges of its blocks use the same
                // offsets.
                System.arraycopy(Refr1, 0, Refr3, 0, nWidth);
            }

            // The block for row y_n interpolates from the previous row's offsets at its top to the
            // current row's at its bottom. Cell row 0, the last cell row and the last cell column
            // are never written.
            int ty = y_n << PIXEL_BITSHIFT;

            //Render out all bilinear blocks in the array
            //Traverse across double x and y to calculate x and y, full pixels
            for (x_n = 0; x_n < nWidth - 1; x_n++) {
                int tx = x_n << PIXEL_BITSHIFT;

                int x1,x2,x3,x4,y1,y2,y3,y4;

                x1 = (int)Math.round(Refr2[x_n]);
                x2 = (int)Math.round(Refr2[x_n+1]);
                x4 = (int)Math.round(Refr[x_n+1]);
                x3 = (int)Math.round(Refr[x_n]);
                y1 = (int)Math.round(Refr3[x_n]);
                y2 = (int)Math.round(Refr3[x_n+1]);
                y4 = (int)Math.round(Refr1[x_n+1]);
                y3 = (int)Math.round(Refr1[x_n]);
                // Sampling every second pixel; each sample fills a 2x2 square.
                for (int dy = 0; dy < PIXEL_SIZE; dy += 2) {
                    for (int dx = 0; dx < PIXEL_SIZE; dx += 2) {
                        int py = ty+dy;
                        int px = tx+dx;
                        //Bilinear weights of the four corners
                        int w1 = (PIXEL_SIZE-dx)*(PIXEL_SIZE-dy);
                        int w2 = dx*(PIXEL_SIZE-dy);
                        int w4 = dx*dy;
                        int w3 = (PIXEL_SIZE-dx)*dy;
                        // Weights always sum to 1024, e.g. dx = dy = 16 gives 256 each, an
                        // average. The shift floors negative sums.
                        int xref = ((w1*x1 + w2*x2 + w4*x4 + w3*x3) >> PIXEL_BITSHIFT_SQ);
                        int yref = ((w1*y1 + w2*y2 + w4*y4 + w3*y3) >> PIXEL_BITSHIFT_SQ);

                        // The +1 covers the 2x2 source reads; any source outside the image gives
                        // black.
                        if (px + xref + 1 >= W || py + yref + 1 >= H || px + xref < 0 || py + yref < 0){
                            outpixels[px + W * (py)] = Color.rgb(0, 0, 0);
                            outpixels[px + W * (py+1)] = Color.rgb(0, 0, 0);
                            outpixels[px+1 + W * (py)] = Color.rgb(0, 0, 0);
                            outpixels[px+1 + W * (py+1)] = Color.rgb(0, 0, 0);
                        }
                        else {
                            outpixels[(px)+(W*(py))] = inpixels[(px+xref)+(W*(py+yref))];
                            outpixels[(px)+(W*(py+1))] = inpixels[(px+xref)+(W*(py+1+yref))];
                            outpixels[(px+1)+(W*(py))] = inpixels[(px+1+xref)+(W*(py+yref))];
                            outpixels[(px+1)+(W*(py+1))] = inpixels[(px+1+xref)+(W*(py+1+yref))];

                        }
                    }
                }
            }
            // The current row becomes the previous one. The old previous arrays are reused and
            // fully rewritten, including the edge copies.
            double[] Refr2_swap;
            double[] Refr3_swap;
            Refr2_swap = Refr2;
            Refr3_swap = Refr3;
            Refr2 = Refr;
            Refr3 = Refr1;
            Refr=Refr2_swap;
            Refr1=Refr3_swap;
        }
    }

    /**
     * Scales to cover the output and centres it, cropping overflow. A 1000x500 source into 500x500
     * uses scale 1 and is drawn at x = -250.
     */
    public void SetBaseBitmap(Bitmap bitmap) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        float scaleX = (float)pxWidth / srcWidth;
        float scaleY = (float)pxHeight / srcHeight;
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = srcWidth * scale;
        float scaledHeight = scale * srcHeight;

        float centerX = (pxWidth - scaledWidth) / 2.0f;
        float centerY = (pxHeight - scaledHeight) / 2.0f;

        RectF destRect = new RectF(centerX, centerY, centerX + scaledWidth, centerY + scaledHeight);

        Bitmap scaledBitmap = Bitmap.createBitmap(pxWidth, pxHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(bitmap, null, destRect, null);

        inpixels = new int[pxWidth * pxHeight];
        scaledBitmap.getPixels(inpixels, 0, pxWidth, 0, 0, pxWidth, pxHeight);


    }
    public Bitmap getBitmap(){
        // The same bitmap object is refilled and returned every call.
        imgBitmap.setPixels(outpixels, 0, pxWidth, 0, 0, pxWidth, pxHeight);
        return imgBitmap;
    }
    public void update(){
        // Advance first so the refraction shows the newest displacement.
        AdvanceRipples();
        RefractRipples();
    }
}
