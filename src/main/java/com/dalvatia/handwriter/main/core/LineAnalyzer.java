/*
 * Keeps x-to-y samples of the previous and current written line and computes how far a new line or
 * word must move down to stay one line spacing below the previous line. setupNewPage seeds the
 * previous line with a flat run, setupNewLine rotates current into previous, and word corrections
 * record each word start. With a page layout on, corrections are always 0.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.PointF;

public class LineAnalyzer {

    private Line previousLine;
    private Line currentLine;
    private GeneratorSettings settings;

    public LineAnalyzer(GeneratorSettings settings) {
        this.settings = settings;
        currentLine = new Line(settings);
        previousLine = new Line(settings);
    }

    public void setupNewLine(float x, float y){
        previousLine = currentLine;
        currentLine = new Line(settings);
        addPoint(x,y);
    }

    public float getStartStringVerticalCorrection(PointF startPoint) {

        if (settings.isPageLayoutOn()) return 0;

        float y = previousLine.getLineStartY();

        float spacing = 0;
        // A zero y means the previous line has no data, so no correction is made.
        if (y == 0F){
            return 0F;
        }

        float spaceBetweenLines = -CoreRandomizer
                .getRandomFont(settings)
                .getFontMetrics()
                .ascent * settings.getSpaceBetweenLinesCoef();

        // Steps down by 1 percent of the spacing until the gap is reached: previous y 100, start
        // 120 and spacing 30 stop after 34 steps at 10.2.
        while (startPoint.y + spacing - y < spaceBetweenLines){
            spacing += spaceBetweenLines/100;
        }

        return spacing;
    }

    public float getWordVerticalCorrection(PointF startPoint) {

        if (settings.isPageLayoutOn()) return 0;

        currentLine.addPoint(startPoint.x, startPoint.y);
        float y = previousLine.getLineCoordY(startPoint.x);

        float spacing = 0;
        if (y == 0F){
            return 0F;
        }

        // A random font is drawn on each call, so the required gap varies from word to word.
        float spaceBetweenLines = -CoreRandomizer
                .getRandomFont(settings)
                .getFontMetrics()
                .ascent * settings.getSpaceBetweenLinesCoef();

        while (startPoint.y + spacing - y < spaceBetweenLines){
            spacing += spaceBetweenLines/100;
        }

        return spacing;
    }

    public void addPoint(float x, float y) {
        currentLine.addPoint(x,y);
    }

    public void addPoint(PointF startPoint) {
        currentLine.addPoint(startPoint.x,startPoint.y);
    }

    public void AddPlainLine(PointF startPoint){
        previousLine.clear();
        // Samples the full width every width/20 pixels, all at the start y.
        for (int i = 0; i < settings.getWidth(); i += settings.getWidth() / 20){
            previousLine.addPoint(i,startPoint.y);
        }
        currentLine.clear();
    }

    public void setupNewPage(PointF startPoint) {
        currentLine.clear();
        previousLine.clear();
        AddPlainLine(startPoint);
    }

}
