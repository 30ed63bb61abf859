package com.dalvatia.handwriter.main.core;

import java.util.TreeMap;

/**
 * Sampled baseline of a written line. Each y is keyed by its x truncated to an int, and a repeated
 * x overwrites the earlier y.
 */
public class Line{

    private TreeMap<Integer, Float> lineData = new TreeMap<>();
    private int maxX = 0;

    public Line(GeneratorSettings settings){}

    public void addPoint(float x, float y){
        if(maxX < x) {
            maxX = (int)x;
        }
        lineData.put((int)x,y);
    }

    /**
     * Returns 0 past the rightmost x or when nothing matches. Callers treat 0 as no data. Keys are
     * visited from the right, so the nearest one below x wins.
     */
    public float getLineCoordY (float x){
        if (x > maxX){
            return 0;
        }
        for (int px : lineData.descendingKeySet()){
            if (x > px){
                try{
                    return lineData.get(px);
                }
                catch (Exception e) {
                    return lineData.get(px - 1);
                }
            }
        }
        return 0;
    }

    public void clear(){
        lineData.clear();
        maxX = 0;
    }

    /**
     * y of the leftmost key, or 0 when the line is empty.
     */
    public float getLineStartY(){
        float result = 0;
        try {
            result = lineData.get(lineData.keySet().toArray()[0]);
        } catch (Exception ignored) {}
        return result;
    }
}
