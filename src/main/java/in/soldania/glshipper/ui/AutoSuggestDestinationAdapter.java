package in.soldania.glshipper.ui;

import android.content.Context;

/**
 * Suggestions of destination depositories found by the server's search, shown by name.
 */
public class AutoSuggestDestinationAdapter extends AutoSuggestAdapter {

    /**
     * Adds nothing to AutoSuggestAdapter. Only the type differs.
     */
    public AutoSuggestDestinationAdapter(Context context, int resource) {
        super(context, resource);
    }
}
