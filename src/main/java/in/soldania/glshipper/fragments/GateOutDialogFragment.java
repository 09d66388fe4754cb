/*
 * Shows a yes/no confirmation dialog for the truck passed in the arguments and, on yes, posts a
 * gate-out status change for that truck's trip. onCreate reads the Truck parcel, onCreateDialog
 * inflates the layout and binds the views, and onResume wires the buttons and fills the text, so
 * binding must happen before resume. Each click logs an analytics event carrying the trip id and
 * truck number; yes then enqueues an asynchronous request whose callback, on HTTP 200, shows a
 * success message, flags both activity-scoped view models as loading and dismisses the dialog. A
 * screen-view timer runs from each resume to the next pause.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.response.IndentStatusMovementResponse;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.glshipper.viewmodel.IndentDetailsViewModel;
import in.soldania.glshipper.viewmodel.IndentsViewModel;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GateOutDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = GateOutDialogFragment.class.getSimpleName();
    @BindView(R.id.no_button)
    Button noButton;

    @BindView(R.id.yes_button)
    Button yesButton;

    @BindView(R.id.truck_text)
    TextView truck_text;

    /**
     * Read from the "Truck" argument in onCreate and dereferenced by onPause, setupViews, onClick
     * and submitGateOut without a null check.
     */
    private Truck truck;
    /**
     * Only returned from onCreateDialog; the buttons close the dialog through the fragment's
     * dismiss() instead.
     */
    private AlertDialog alertDialog;
    private ApiInterface apiInterface = null;
    /**
     * Captured in onAttach and used for analytics, the API client and flushing events.
     */
    private Context context;
    /**
     * Looked up from the host activity only after a successful gate out.
     */
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;

    /**
     * Returns a fragment with no arguments, so the caller must set a "Truck" parcelable argument
     * before showing it or truck stays null.
     */
    public static GateOutDialogFragment newInstance() {
        return new GateOutDialogFragment();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tags the timed screen view with the trip it belongs to; a JSON failure is logged and the
        // timer still stops with whatever keys were added.
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        EventTimer.stopTrack("Screen View2", "Gate Out Dialog", properties);
        // Flushed on every pause so events recorded while the dialog was visible are handed to the
        // analytics logger before it goes away.
        EventLogger.flush(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer started here is ended under the same "Screen View2" key in onPause(). Both names
        // must stay equal or the duration is lost.
        EventTimer.startTrack("Screen View2");
        // Runs on every resume, re-assigning the same listeners and text; it relies on the views
        // bound in onCreateDialog.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void setupViews() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        // The string resource is a format pattern that receives the truck number as its only
        // argument.
        truck_text.setText(String.format(getString(R.string.gate_out_dailog_text),truck.getTruckNumber()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        //Inflate and set the layout for the dialog
        //Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.gate_out_dailog, null, false);
        // Fills noButton, yesButton and truck_text from the inflated layout; the returned Unbinder
        // is not kept.
        ButterKnife.bind(this, view);

        //Set the dialog view
        builder.setTitle(null);
        // With the title set to null the dialog shows only the custom layout.
        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches fill the same two keys; they differ only in the "No" or "Yes" label sent
        // with the event.
        JSONObject properties = new JSONObject();
        switch (id) {
            case R.id.no_button:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Gate Out Dialog", "No", properties, context);
                // No closes the dialog without sending any request.
                dismiss();
                break;
            case R.id.yes_button:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Gate Out Dialog", "Yes", properties, context);
                // Yes does not dismiss here; the dialog stays open until the request returns 200
                // and stays open on any error.
                submitGateOut();
                break;
        }
    }


    private void submitGateOut() {
        // The request always targets the unloading gate-out stage, whatever the truck's warehouse
        // type.
        List<String> destinations = new ArrayList();
        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        destinations.add("Gate Out Unloading");
        indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        indentStatusRequest.setDestinations(destinations);
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        // enqueue runs the call in the background and Retrofit delivers the callback on the main
        // thread, so the user may have left before it arrives.
        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                // Skips all UI work when the host activity is gone or closing, since a late
                // callback would otherwise touch a dead activity.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // Only exactly 200 counts as success; any other code, including other 2xx
                    // codes, goes to the error branch.
                    if (response.code() == 200) {

                        ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.gated_out_successfully));
                        // Both view models are scoped to the host activity, so the screens sharing
                        // them see the loading flag set to true.
                        indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                        indentDetailsViewModel.setLoading(true);
                        indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                        indentsViewModel.setLoading(true);
                        dismiss();
                    } else {
                        try {
                            // Expects a JSON error body with an "error" string; if reading or
                            // parsing fails the exception is only printed and no message is shown.
                            JSONObject data = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(data.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                // Network or conversion failures show the throwable's message when the activity is
                // still alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });

    }
}
