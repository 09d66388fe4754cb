package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.tms.R;

import org.json.JSONObject;

public class TrackLiteDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "TrackLiteDialogFragment";
    @BindView(R.id.not_done)
    Button notDone;

    @BindView(R.id.done)
    Button done;
    private AlertDialog dialog;
    private Context context;

    public static TrackLiteDialogFragment newInstance() {
        return new TrackLiteDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        JSONObject props = new JSONObject();
        // The property object is empty, so only the screen name and the elapsed time are recorded.
        // The key must match startTrack in onResume().
        EventTimer.stopTrack("Screen View2", "Tracklite Tracking", props);
        EventLogger.flush(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
        // This depends on onCreateDialog having already bound the buttons.
        setupButtons();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupButtons() {
        done.setOnClickListener(this);
        notDone.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The view is inflated with no parent because the AlertDialog hosts it. Binding happens
        // here, so done and notDone are set before onResume() attaches the listeners.
        View dialogView = layoutInflater.inflate(R.layout.tracklite_tracking_dailog, null, false);
        ButterKnife.bind(this, dialogView);
        builder.setTitle(null);
        builder.setView(dialogView);
        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons log the same event with an empty property object and differ only in the
        // "Done" or "Not Done" label. Each then calls dismiss().
        JSONObject properties = new JSONObject();

        switch (id) {
            case R.id.done:
                EventLogger.logEvent("Indent Details Activity", "Button Click",
                        "Tracklite Tracking Dialog", "Done", properties, context);
                dismiss();
                break;
            case R.id.not_done:
                EventLogger.logEvent("Indent Details Activity", "Button Click",
                        "Tracklite Tracking Dialog", "Not Done", properties, context);
                dismiss();
                break;
        }
    }
}
