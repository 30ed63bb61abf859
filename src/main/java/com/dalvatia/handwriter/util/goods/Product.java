/*
 * Holds one catalog item's id, display name, preview image resource and linked resource ids, all
 * fixed after construction except the public Coast field.
 */
package com.dalvatia.handwriter.util.goods;

import java.util.List;

public class Product {
    private String mId;
    private String mName;
    /**
     * Coast stays null until some caller assigns it.
     */
    public String Coast = null;
    private int mPreImageId;
    private final List<Integer> mLinkedIds;

    public Product(String id, String name, int preImageId, List<Integer> linkedIds) {
        mPreImageId = preImageId;
        mId = id;
        mName = name;
        // The list is kept as passed without copying, so a caller's changes show through
        // getLinkedIds.
        mLinkedIds = linkedIds;
    }

    public List<Integer> getLinkedIds() {return mLinkedIds;}

    public int getPreImageId() {
        return mPreImageId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
