/*
 * Event object holding one final item identifier in the capitalized ItemId field.
 */
package com.dalvatia.handwriter.util.events;

public class PurchaseItemEvent {
    public final String ItemId;

    public PurchaseItemEvent(String itemId) {
        ItemId = itemId;
    }
}
