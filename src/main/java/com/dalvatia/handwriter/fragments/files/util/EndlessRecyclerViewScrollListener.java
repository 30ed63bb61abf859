package com.dalvatia.handwriter.fragments.files.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last visible item comes within visibleThreshold of the end.
 * Subclasses fetch the data in onLoadMore.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    private int pageNumToLoad = 0;

    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // False while we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    @SuppressWarnings("all")
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();

        int lastVisibleItemPosition = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            // Positions are read only from a LinearLayoutManager. Any other manager leaves the
            // position at 0.
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // If the total item count is smaller than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            pageNumToLoad = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (!loading && (totalItemCount > previousTotalItemCount)) {
            loading = true;
            previousTotalItemCount = totalItemCount;
        }

        // If we have breached the visibleThreshold, we execute onLoadMore to fetch more data.
        if (loading && ((lastVisibleItemPosition + visibleThreshold) > totalItemCount)) {
            onLoadMore(pageNumToLoad, totalItemCount, view);
            loading = false;
            pageNumToLoad++;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * Returns to the starting page and forgets the previous count, for a list rebuilt from
     * scratch.
     */
    public void resetState() {
        pageNumToLoad = startingPageIndex;
        previousTotalItemCount = 0;
        loading = true;
    }

    public void deletedItem() {
        // Steps the page index back after a removal, but never below 0.
        if (pageNumToLoad != 0) pageNumToLoad--;
    }

    public void expend() {
        // Moves the page index forward by one without calling onLoadMore.
        pageNumToLoad++;
    }
}
