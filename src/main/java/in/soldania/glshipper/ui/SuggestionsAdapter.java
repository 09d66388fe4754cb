/*
 * Holds the latest search results for an auto-complete field and shows each row by the name a
 * subclass returns from nameOf. setItems replaces the list, getCount and getItem read it, and
 * getItemAt gives the full result behind a picked row. The filter does no matching of its own: it
 * reports the current list unchanged, then redraws the rows, or invalidates them when the list is
 * empty.
 */
package in.soldania.glshipper.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions found by the server's search, shown by name. The server has already
 * matched the typed text, so the filter passes the items through as they are.
 */
abstract class SuggestionsAdapter<T> extends ArrayAdapter<String> implements Filterable {

    private List<T> items = new ArrayList<>();

    SuggestionsAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setItems(List<T> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        this.items = new ArrayList<>(items);
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Each subclass supplies the shown text for one result; getItem returns this text for every
     * row.
     */
    abstract String nameOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return nameOf(items.get(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A local reference keeps the values and the count taken from the same list, even
                // if setItems swaps the field meanwhile.
                List<T> current = items;
                FilterResults results = new FilterResults();
                results.values = current;
                results.count = current.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of zero invalidates the data set instead of reporting a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
