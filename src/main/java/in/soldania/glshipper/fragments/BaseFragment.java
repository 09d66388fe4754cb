package in.soldania.glshipper.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Shared base of the app's fragments: the progress dialog shown while a call runs.
 */
public class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Recreated on every attach so the dialog uses the current context.
        progressDialog = new ProgressDialog(context);
    }
}
