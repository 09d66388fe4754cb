// Stand-in for the support library's StaggeredGridLayoutManager: rows in a grid of spanCount equal cells per line.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /** Lines run down the screen: VERTICAL is the only orientation this app asks for. */
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        // The orientation is ignored; the library also lays out horizontally.
        this.spanCount = spanCount;
    }
}
