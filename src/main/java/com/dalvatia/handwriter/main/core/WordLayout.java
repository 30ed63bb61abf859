/*
 * Word placement shapes chosen by CoreRandomizer, with up and down variants and PLAIN.
 */
package com.dalvatia.handwriter.main.core;

public enum WordLayout {
    LINEUP,
    LINEDOWN,
    ZIGUP,
    ZIGDOWN,
    PLAIN,
    ZSHAPEDUP,
    ZSHAPEDDOWN
}
