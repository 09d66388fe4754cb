/*
 * Shows a dialog built from the add-truck-number layout with cancel and confirm buttons.
 * onCreateDialog inflates the content and binds the buttons, and onResume then attaches the click
 * listeners, so the buttons are bound before listeners are set. Confirm only closes the dialog.
 * Cancel closes it and opens a TrackLiteDialogFragment in its place through the same fragment
 * manager.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.tms.R;

public class AddTruckDialogFragment extends DialogFragment implements View.OnClickListener{

    public static final String TAG = "AddTruckDialogFragment";
    private AlertDialog dialog;

    @BindView(R.id.cancel) Button cancel;
    @BindView(R.id.confirm) Button confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; setting the listener again replaces it with the same one. The
        // buttons are already bound, because onCreateDialog has run by the time the dialog is
        // showing.
        setupListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupListeners() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //inflate content
        View dialogcontent = inflater
                .inflate(R.layout.add_truck_number_dailog, null, false);
        // Inflated without a parent because AlertDialog supplies the container through setView.
        // Binding here fills the buttons before onResume uses them.
        ButterKnife.bind(this, dialogcontent);

        builder.setTitle(null);
        builder.setView(dialogcontent);
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.cancel:
                // The dialog closes and the tracking dialog is shown instead, tagged with its own
                // TAG.
                dismiss();
                TrackLiteDialogFragment trackLiteDialogFragment = TrackLiteDialogFragment.newInstance();
                trackLiteDialogFragment.show(getFragmentManager(), TrackLiteDialogFragment.TAG);
                break;
            case R.id.confirm:
                dismiss();
                break;
        }
    }
}
