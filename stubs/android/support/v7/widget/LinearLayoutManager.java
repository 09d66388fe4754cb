// Stand-in for the support library's LinearLayoutManager: rows in one column; only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Adapter position of the first row on screen, or -1 when none is. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visibleRange()[0];
    }
}
