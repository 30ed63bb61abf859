package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the last visible row comes within visibleThreshold of the end of the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 2; // Sensitivity to load next page
    private int currentPage = 0;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // Whether a load may be requested on this scroll event
    private int startingPage = 0; // Sets the starting page index
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Stays 0 for layout managers that are not linear, so those load whenever the count is
        // below the threshold.
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // If the total item count dropped below the previous total, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If the flag is clear and the dataset count has grown, the last load has
        // arrived: record the new total and set the flag.
        if (!loading && (totalItemCount > previousTotal)) {
            loading = true;
            previousTotal = totalItemCount;
        }

        // If the flag is set and we have breached the visibleThreshold,
        // we execute onLoadMore to fetch more data and wait for it.
        if (loading && (lastVisibleItemPosition + visibleThreshold > totalItemCount)) {
            onLoadMore(currentPage, totalItemCount, view);
            loading = false;
            currentPage++;
        }
    }

    /**
     * The page counter never goes below zero.
     */
    public void decrementPage(){
        if(currentPage == 0){
            return;
        }
        currentPage--;
    }

    public void incrementPage(){
        currentPage++;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
