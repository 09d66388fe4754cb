/*
 * Asks in a dialog whether a truck has gated in and, on Yes, posts a gate-in status for its trip.
 * onCreateDialog inflates the layout and binds the views. onResume wires the buttons, shows the
 * truck number and starts the screen timer that onPause stops. The truck's warehouse type picks
 * both the destination and the stage type of the request. A 200 reply flags both activity-scoped
 * view models as loading and dismisses the dialog; No dismisses it without sending a request.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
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

public class GateInDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "GateInDialogFragment";
    @BindView(R.id.no_button)
    Button noButton;
    @BindView(R.id.yes_button)
    Button yesButton;
    @BindView(R.id.truck_text)
    TextView truck_text;
    private IndentsViewModel indentsViewModel;
    private ApiInterface apiInterface = null;
    private IndentDetailsViewModel indentDetailsViewModel;
    private AlertDialog dialog;
    private Context context;
    private Truck truck;

    /**
     * Sets no arguments, so callers must supply a "Truck" parcelable through setArguments before
     * showing the dialog; onResume, onPause and both buttons dereference truck.
     */
    public static GateInDialogFragment newInstance() {
        return new GateInDialogFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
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
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Trip Id", truck.getTripId());
            jsonObject.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        // Pairs with startTrack in onResume under the same "Screen View2" key and logs the period
        // as "Gate In Dialog".
        EventTimer.stopTrack("Screen View2","Gate In Dialog",jsonObject);
        EventLogger.flush(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
        // setupViews runs on each resume, and the views already exist because onCreateDialog bound
        // them earlier.
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupViews() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        truck_text.setText(String.format(getString(R.string.gate_in_dailog_text),truck.getTruckNumber()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.gate_in_dailog, null, false);
        // Views are bound to the dialog's own layout here because onCreateDialog supplies the
        // content; setupViews relies on these fields being set.
        ButterKnife.bind(this, view);
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        JSONObject jsonObject = new JSONObject();
        // Yes and No log the same trip id and truck number and differ only in the event label;
        // only Yes goes on to send a request.
        if (id == R.id.yes_button) {
            try {
                jsonObject.put("Trip Id", truck.getTripId());
                jsonObject.put("Truck Number", truck.getTruckNumber());
            } catch (JSONException e) {
                ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                Crashlytics.logException(e);
            }
            EventLogger.logEvent("Indent Details Activity", "Button Click", "Gate In Dialog", "Yes", jsonObject, context);
            sendGateInStatus();
        } else if (id == R.id.no_button) {
            try {
                jsonObject.put("Trip Id", truck.getTripId());
                jsonObject.put("Truck Number", truck.getTruckNumber());
            } catch (JSONException e) {
                ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                Crashlytics.logException(e);
            }
            EventLogger.logEvent("Indent Details Activity", "Button Click", "Gate In Dialog", "No", jsonObject, context);
            dismiss();

        }
    }

    private void sendGateInStatus() {
        List<String> destination = new ArrayList<>();
        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        // Example: warehouse type LOADING sends destination "Gate In Loading" with stage LOADING;
        // any other type sends "Gate In Unloading" with stage UNLOADING.
        if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
            destination.add("Gate In Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        } else {
            destination.add("Gate In Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        }
        indentStatusRequest.setDestinations(destination);
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Only 200 counts as success and closes the dialog; other codes leave it open.
                if (response.code() == 200) {
                    ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.gated_in_successfully));
                    indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                    indentDetailsViewModel.setLoading(true);
                    indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                    indentsViewModel.setLoading(true);
                    dismiss();
                } else {
                    // The error message is taken from the "error" string of a JSON error body; if
                    // reading or parsing fails, only the stack trace is printed and no message is
                    // shown.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showErrorMessage(jObjError.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                // Failures show the throwable's message once the activity is confirmed to be still
                // present.
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
            }
        });
    }
}
