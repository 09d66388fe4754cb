package in.soldania.glshipper.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import in.soldania.glshipper.datas.response.DepositoryResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of depositories found by the server's search, shown by name. The server has already
 * matched the typed text, so the filter passes the items through as they are.
 */
public class AutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

    private List<DepositoryResults> items = new ArrayList<>();

    public AutoSuggestAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setItems(List<DepositoryResults> items) {
        this.items = new ArrayList<>(items);
    }

    public DepositoryResults getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position).getName();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<DepositoryResults> current = items;
                FilterResults results = new FilterResults();
                results.values = current;
                results.count = current.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
