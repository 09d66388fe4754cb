/*
 * Shows a dialog with Done and Not Done buttons and an optional instruction text, logs which one
 * was pressed, and on Not Done replaces itself with TrackLiteDialogFragment. onCreateDialog
 * inflates the layout and binds the views; onResume then wires the buttons and starts a screen
 * timer that onPause stops and flushes, so each visible stretch is timed on its own. The message
 * text comes from an "Instructions" argument when one is set.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.tms.R;

import org.json.JSONObject;

public class SimTrackingDialogFragment extends DialogFragment implements View.OnClickListener {

    // Consts
    public static final String TAG = "SimTrackingDialogFragment";

    // Fields
    private AlertDialog alertDialog;
    private Context context;

    @BindView(R.id.not_done)
    Button notDone;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.message)
    TextView message;
    /**
     * Null unless an Instructions argument was given, in which case the layout's own message text
     * is kept.
     */
    private String instructions;

    /**
     * Returns an instance with no arguments, so instructions stays null for dialogs made here.
     */
    public static SimTrackingDialogFragment newInstance() {
        return new SimTrackingDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields the null default given here.
            instructions = getArguments().getString("Instructions", null);
        }
    }

    // Stops the screen view timer and flushes pending analytics events
    @Override
    public void onPause() {
        super.onPause();
        JSONObject payload = new JSONObject();
        EventTimer.stopTrack("Screen View2", "Sim Tracking", payload);
        EventLogger.flush(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here rather than in onCreate pairs the timer with onPause, so a dialog that is
        // paused and resumed is timed in separate spans.
        EventTimer.startTrack("Screen View2");
        // Runs on every resume; repeating it only re-registers the same listeners and re-sets the
        // same text.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupViews() {
        done.setOnClickListener(this);
        notDone.setOnClickListener(this);
        if (instructions != null) {
            message.setText(instructions);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent since the dialog has no container yet; binding here, before
        // onResume, is what lets setupViews find the views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sim_tracking_dailog, null, false);
        ButterKnife.bind(this, view);
        builder.setTitle(null);
        builder.setView(view);
        alertDialog = builder.create();

        return alertDialog;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        JSONObject payload = new JSONObject();
        switch (id) {
            case R.id.done:
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Sim Tracking Dialog", "Done", payload, context);
                dismiss();
                break;
            case R.id.not_done:
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Sim Tracking Dialog", "Not Done", payload, context);
                dismiss();
                // The fragment is dismissed before the follow-up dialog is shown. The follow-up
                // uses the manager from getFragmentManager() rather than this dialog's own.
                TrackLiteDialogFragment.newInstance().show(getFragmentManager(), TrackLiteDialogFragment.TAG);
                break;
        }
    }

}
