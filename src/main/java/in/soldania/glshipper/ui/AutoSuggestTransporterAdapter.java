package in.soldania.glshipper.ui;

import android.content.Context;

import in.soldania.glshipper.datas.response.TransporterResults;

/**
 * Suggestions of transporters found by the server's search, shown by name.
 */
public class AutoSuggestTransporterAdapter extends SuggestionsAdapter<TransporterResults> {

    public AutoSuggestTransporterAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    String nameOf(TransporterResults item) {
        // Only the name is shown. The full result stays reachable through getItemAt at the same
        // position.
        return item.getName();
    }
}
