// Stand-in for the design library's TabLayout: a row of tab views with a selection line; only the members this app calls.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The first tab added is selected at once (telling the listener, if one is set). select() on the
 * selected tab calls onTabReselected; on another, onTabUnselected(old) then onTabSelected(new).
 * Clicking a tab's view selects it.
 */
public class TabLayout extends LinearLayout {

    public static final int GRAVITY_FILL = 0;

    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicator = new Paint();
    private Tab selectedTab;
    private OnTabSelectedListener listener;

    /**
     * This stub extends LinearLayout, whereas the library's TabLayout is a HorizontalScrollView.
     * Its tabs therefore never scroll, and tab attributes in attrs are never read.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> tab.select());
        tab.view = view;
        return tab;
    }

    public void addTab(Tab tab) {
        tab.parent = this;
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        selectTab(tab, false);
        if (tabs.size() == 1) {
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** Tabs always share the row equally: GRAVITY_FILL is the only gravity this app sets. */
    public void setTabGravity(int gravity) {
    }

    /** Replaces any listener set before. */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void selectTab(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        // Selection is shown only by alpha and the selected flag, while the library also switches
        // the tab text colour.
        tab.view.setAlpha(selected ? 1f : 0.6f);
    }

    void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        if (old != null) {
            selectTab(old, false);
        }
        selectedTab = tab;
        selectTab(tab, true);
        invalidate();
        if (listener != null) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedTab != null) {
            View view = selectedTab.view;
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(view.getLeft(), view.getBottom() - height, view.getRight(), view.getBottom(), indicator);
        }
    }

    public static final class Tab {

        TabLayout parent;
        TextView view;
        int position = -1;

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
