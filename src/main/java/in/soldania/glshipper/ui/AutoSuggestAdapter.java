package in.soldania.glshipper.ui;

import android.content.Context;

import in.soldania.glshipper.datas.response.DepositoryResults;

/**
 * Suggestions of depositories found by the server's search, shown by name.
 */
public class AutoSuggestAdapter extends SuggestionsAdapter<DepositoryResults> {

    /**
     * Only the name is shown. The full result is read back by position through getItemAt.
     */
    public AutoSuggestAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    String nameOf(DepositoryResults item) {
        return item.getName();
    }
}
