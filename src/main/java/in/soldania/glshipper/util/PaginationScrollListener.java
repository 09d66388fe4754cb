/*
 * Calls loadMoreItems when a RecyclerView with a linear layout is scrolled to its end. Subclasses
 * report paging state through the abstract methods. onScrolled runs on every scroll event, so
 * isLoading must turn true before the next event to prevent repeat requests.
 */
package in.soldania.glshipper.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener{

    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        Log.d("PaginationScroll", " ");
        // The end is reached when first visible plus visible count covers the total, e.g. 15 + 5
        // >= 20; firstVisible is -1 with nothing laid out, which the >= 0 test rejects.
        if(!this.isLastPage() && !this.isLoading() && visibleItemCount+firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >=0 && totalItemCount>=this.getTotalPageCount()) {
            Log.d("PaginationScroll","loadMoreItems");
            this.loadMoreItems();
        }
    }

    public abstract boolean isLastPage();
    public abstract boolean isLoading();
    public abstract int getTotalPageCount();
    protected abstract void loadMoreItems();
}
