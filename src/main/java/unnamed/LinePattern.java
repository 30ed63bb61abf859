/*
 * Declares seven line pattern constants, with no behavior attached.
 */
package unnamed;

public enum LinePattern {
    LINEUP, LINEDOWN, ZIGUP, ZIGDOWN, PLAIN, ZSHAPEDUP, ZSHAPEDDOWN
}
