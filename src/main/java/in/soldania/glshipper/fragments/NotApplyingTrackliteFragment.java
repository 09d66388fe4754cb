/*
 * Shows a dialog built from a custom layout with two buttons, each of which only closes it.
 * onCreateDialog inflates the layout, binds both buttons and wraps the view in an AlertDialog with
 * no title. onResume then attaches the click listeners, so the buttons are wired only after the
 * dialog view exists.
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

public class NotApplyingTrackliteFragment extends DialogFragment implements View.OnClickListener {

    public static final String logTag = NotApplyingTrackliteFragment.class.getSimpleName();
    private AlertDialog dialog;

    @BindView(R.id.not_done)
    Button notDone;

    @BindView(R.id.done)
    Button done;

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
        // Runs on every resume and sets the same listener again, replacing the earlier one rather
        // than adding another.
        setClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setClickListeners() {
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
        // No parent is passed because the AlertDialog supplies the container when setView is
        // applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.tracklite_tracking_reason_dailog, null, false);
        ButterKnife.bind(this, rootView);
        builder.setTitle(null);
        builder.setView(rootView);
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both ids fall through to dismiss, so neither button passes any result back to the
            // caller.
            case R.id.not_done:
            case R.id.done:
                dismiss();
                break;
        }
    }

}
