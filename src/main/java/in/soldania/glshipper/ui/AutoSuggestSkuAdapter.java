package in.soldania.glshipper.ui;

import android.content.Context;

import in.soldania.glshipper.datas.response.SkuSearchResults;

/**
 * Suggestions of SKUs found by the server's search, shown by name.
 */
public class AutoSuggestSkuAdapter extends SuggestionsAdapter<SkuSearchResults> {

    public AutoSuggestSkuAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    String nameOf(SkuSearchResults item) {
        // Only the name is shown. The full result stays reachable through getItemAt.
        return item.getName();
    }
}
