/*
 * Stores y samples keyed by x truncated to an integer, and a later sample at the same key replaces
 * the earlier one. valueAt returns the y of the nearest key strictly left of the query x.
 * firstValue returns the leftmost sample. Both return 0 when they find no sample.
 */
package unnamed;

import java.util.TreeMap;

public class SampleMap {

	private TreeMap<Integer, Float> samples = new TreeMap<>();
	private int maxX = 0;

	public SampleMap(HandwritingStyle styl) {
		
	}
    public void addSample(float posX, float posY) {
		if (maxX < posX) maxX = (int) posX;
		samples.put((int)posX, posY);
    }
    
    public float valueAt(float x) {
    	// A query beyond the largest x recorded since the last clear returns 0.
    	if(x>maxX) return 0;
		// Keys are checked from the right. The nearest key below x wins.
		for (int t : samples.descendingKeySet()) {
			if (x > t) {
				try {
					return samples.get(t);
				} catch (Exception r) {
					return samples.get(t - 1);
				}
			}
		}
    	return 0;
    }

	public void clearSamples() {
		samples.clear();
		maxX = 0;
	}
	
	public float firstValue() {
		try {
			return samples.get(samples.keySet().toArray()[0]);
		} catch (Exception r) {
			return 0;
		}
	}

}
