// Stand-in for the support library's LinearLayoutManager: rows in one line; only the members this app calls.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is not supported (the app passes false). */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** Adapter position of the first row on screen, or -1 when none is. */
    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.visibleRange()[0];
    }
}
