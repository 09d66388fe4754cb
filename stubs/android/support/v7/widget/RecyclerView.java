// Stand-in for the support library's RecyclerView: a ScrollView whose rows are the adapter's item views; only the members this app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item gets a bound holder whose view sits in one column (LinearLayoutManager) or in lines of
 * spanCount cells (StaggeredGridLayoutManager). Scrolling (touch, scrollBy, scrollTo)
 * tells the OnScrollListeners; so does a layout that changes which rows are on screen, with dx = dy = 0.
 */
public class RecyclerView extends ScrollView {

    /**
     * Every item's view is created and kept in this one column, and none is reused; the support
     * library's RecyclerView holds views only for rows near the screen and recycles them.
     */
    private final LinearLayout content;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    Adapter adapter;
    private LayoutManager layoutManager;
    private int lastFirst = -1;
    private int lastCount = 0;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A layout hint only: rows here are always measured. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        arrange();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        holders.clear();
        dataSetChanged();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * All rows are bound right away; in the support library, notifyDataSetChanged only asks for a
     * layout, and rows near the screen are bound during that later pass.
     */
    void dataSetChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            if (i < holders.size() && holders.get(i).itemViewType == type) {
                adapter.onBindViewHolder(holders.get(i), i);
            } else if (i < holders.size()) {
                holders.set(i, createHolder(i, type));
            } else {
                holders.add(createHolder(i, type));
            }
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        arrange();
    }

    void itemInserted(int position) {
        holders.add(position, createHolder(position, adapter.getItemViewType(position)));
        arrange();
    }

    void itemRemoved(int position) {
        holders.remove(position);
        arrange();
    }

    private ViewHolder createHolder(int position, int type) {
        ViewHolder holder = adapter.onCreateViewHolder(this, type);
        holder.itemViewType = type;
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Puts the holders' views in order: straight into the column, or spanCount to a line. */
    private void arrange() {
        for (ViewHolder holder : holders) {
            ViewParent parent = holder.itemView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(holder.itemView);
            }
        }
        content.removeAllViews();
        int span = layoutManager == null ? 1 : layoutManager.spanCount;
        LinearLayout line = null;
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            if (span <= 1) {
                content.addView(view);
                continue;
            }
            // A line's cells share one LinearLayout, so each line is as tall as its tallest cell;
            // the library's StaggeredGridLayoutManager stacks each span on its own, so columns can
            // differ in height.
            if (i % span == 0) {
                line = new LinearLayout(getContext());
                line.setWeightSum(span);
                content.addView(line);
            }
            ViewGroup.LayoutParams own = view.getLayoutParams();
            LinearLayout.LayoutParams cell = own instanceof MarginLayoutParams
                    ? new LinearLayout.LayoutParams((MarginLayoutParams) own)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            line.addView(view, cell);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] range = visibleRange();
        if (range[0] != lastFirst || range[1] != lastCount) {
            dispatchScrolled(0, 0);
        }
    }

    /**
     * ScrollView's scrollTo and getScrollY work here; the library's RecyclerView ignores scrollTo
     * with a warning and keeps getScrollY at 0.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrolled(l - oldl, t - oldt);
    }

    private void dispatchScrolled(int dx, int dy) {
        int[] range = visibleRange();
        lastFirst = range[0];
        lastCount = range[1];
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    /** {first adapter position on screen or -1, number of rows at least partly on screen}. */
    int[] visibleRange() {
        int first = -1;
        int count = 0;
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            int top = topOf(view);
            if (view.getParent() != null && view.getHeight() > 0
                    && top < getScrollY() + getHeight() && top + view.getHeight() > getScrollY()) {
                if (first < 0) {
                    first = i;
                }
                count++;
            }
        }
        return new int[] {first, count};
    }

    private int topOf(View view) {
        int top = view.getTop();
        for (ViewParent parent = view.getParent(); parent != content && parent instanceof View; parent = parent.getParent()) {
            top += ((View) parent).getTop();
        }
        return top;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }

        public final void notifyItemInserted(int position) {
            if (recyclerView != null) {
                recyclerView.itemInserted(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) {
                recyclerView.itemRemoved(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
        int spanCount = 1;

        /** Number of rows at least partly on screen. */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.visibleRange()[1];
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
        }
    }

    public abstract static class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
