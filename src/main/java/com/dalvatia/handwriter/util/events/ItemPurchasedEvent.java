/*
 * Event object holding one final item identifier string.
 */
package com.dalvatia.handwriter.util.events;

public class ItemPurchasedEvent {
    public final String itemId;

    public ItemPurchasedEvent(String itemId) {
        this.itemId = itemId;
    }
}
