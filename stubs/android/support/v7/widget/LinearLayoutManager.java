// Stand-in for the support library's LinearLayoutManager: rows in one column; only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context) {
    }

    /** The app builds a horizontal one but never gives it to a list, so rows always stay in one column. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /** Adapter position of the first row on screen, or -1 when none is. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visibleRange()[0];
    }
}
