package com.dalvatia.handwriter.main.core;

import java.util.HashMap;

/**
 * Sampled baseline of a written line. Each y is keyed by its x truncated to an int, and a repeated
 * x overwrites the earlier y.
 */
public class Line{

    private HashMap<Integer, Float> lineData = new HashMap<>();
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
     * visited in HashMap order.
     */
    public float getLineCoordY (float x){
        if (x > maxX){
            return 0;
        }
        for (int px : lineData.keySet()){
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
    }

    /**
     * y of the first key in HashMap order, or 0 when the line is empty.
     */
    public float getLineStartY(){
        float result = 0;
        try {
            result = lineData.get(lineData.keySet().toArray()[0]);
        } catch (Exception ignored) {}
        return result;
    }
}
