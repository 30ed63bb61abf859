/*
 * Abstract contract for measuring a piece of text as an integer.
 */
package unnamed;

public abstract class TextMeasurer {
    public abstract int measure(CharSequence text);
}
