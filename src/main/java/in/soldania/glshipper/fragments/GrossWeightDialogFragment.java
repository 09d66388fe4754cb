/*
 * Collects a gross weight and unit for one truck in a dialog and sends them to the server as an
 * indent status update. onCreateDialog inflates the layout and binds the views. onResume then
 * attaches the listeners and fills the unit list. onClick sends Cancel to a logged dismiss and
 * sends Submit through a blank check into submitGrossWeight. submitGrossWeight picks the loading
 * or unloading stage from the truck's warehouse type, parses the weight and enqueues the request.
 * The callback reports the outcome on the host BaseActivity, and on HTTP 200 it sets loading on
 * both activity-scoped view models. The truck comes from the "Truck" argument, and pause logging,
 * click logging and submit all read it.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class GrossWeightDialogFragment extends DialogFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * Tag passed to ZinkaLog and Log for this class's error and debug lines.
     */
    public static final String TAG = GrossWeightDialogFragment.class.getSimpleName();
    @BindView(R.id.submit_button)
    Button submit;

    @BindView(R.id.cancel_button)
    Button cancel;

    @BindView(R.id.weight)
    EditText weight;

    @BindView(R.id.units_spinner)
    Spinner unitsSpinner;

    @BindView(R.id.title)
    TextView title;

    /**
     * Holds the AlertDialog built in onCreateDialog, which is the dialog the framework shows for
     * this fragment.
     */
    private AlertDialog dialog;

    /**
     * Both view models are fetched from the host activity only after a successful submit, so they
     * are the instances that activity's other screens share.
     */
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;

    private Truck truck;

    /**
     * Stays null until the first submit and is then rebuilt from ApiClient on every submit.
     */
    private ApiInterface apiInterface = null;

    /**
     * Set in onAttach and used for event logging, flushing and building the API client.
     */
    private Context context;

    /**
     * Returns a fragment with no arguments, so the caller must set a Bundle holding a "Truck"
     * parcelable before showing it.
     */
    public static GrossWeightDialogFragment newInstance(){
        return new GrossWeightDialogFragment();
    }

    // Reads the truck passed in the fragment arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // Stops the screen-view timer and flushes the logged events.
    @Override
    public void onPause() {
        super.onPause();
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Trip Id", truck.getTripId());
            eventProperties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e){
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        EventTimer.stopTrack("Screen View2", "Gross Weight Dialog", eventProperties);
        EventLogger.flush(context);
    }

    // Starts the screen-view timer and wires up the views.
    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every resume, so a new listener replaces the old one rather than adding a second.
     */
    private void setupViews(){
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        title.setText(getString(R.string.gross_weight_title));
        setupUnitsSpinner();
    }

    private void setupUnitsSpinner(){
        unitsSpinner.setOnItemSelectedListener(this);
        // The adapter is set once, so a resume keeps the unit the user chose.
        if (unitsSpinner.getAdapter() != null) {
            return;
        }

        // List order sets the default unit: TONS is item 0, so it stays selected until the user
        // picks KGS.
        List<String> unitsList = new ArrayList<>();
        unitsList.add("TONS");
        unitsList.add("KGS");
        ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(unitsSpinner.getContext(),
                android.R.layout.simple_spinner_item, unitsList);
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(unitsAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tare_weight_dailog, null,false);
        ButterKnife.bind(this,view);
        builder.setTitle(null);
        builder.setView(view);
        dialog = builder.create();
        return dialog;
    }

    /**
     * Both branches log a "Button Click" event with the trip id and truck number. Submit logs only
     * after the blank check passes, so an empty submit records no event.
     */
    @Override
    public void onClick(View v){
        int id = v.getId();
        JSONObject eventProperties = new JSONObject();
        switch (id){
            case R.id.cancel_button:
                try {
                    eventProperties.put("Trip Id", truck.getTripId());
                    eventProperties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e){
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Gross Weight Dialog", "Cancel", eventProperties, context);
                // Dismisses the dialog.
                dismiss();
                break;
            case R.id.submit_button:
                // Whitespace counts as blank: "  " trims to "" and gets the required error.
                if(weight.getText().toString().trim().isEmpty()) {
                    weight.setError(getString(R.string.required));
                    return;
                }
                try {
                    eventProperties.put("Trip Id", truck.getTripId());
                    eventProperties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e){
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Gross Weight Dialog", "Submit", eventProperties, context);
                submitGrossWeight();
                break;
        }
    }

    /**
     * Builds and sends the status request. The dialog stays open until the server answers, and it
     * closes only on success.
     */
    private void submitGrossWeight(){
        List<String> destination = new ArrayList<>();

        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();

        // Any warehouse type other than the LOADING string takes the unloading branch. For
        // example, "LOADING" gives destination "Gross Weight Loading" and stage LOADING.
        if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
            destination.add("Gross Weight Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        } else {
            destination.add("Gross Weight Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());

        }


        // A blank value was rejected in onClick; other text that is not a number is marked here
        // and nothing is sent.
        Double grossWeight;
        try {
            // Double.parseDouble strips leading and trailing whitespace itself, so " 12.5 " parses
            // to 12.5, while "12,5" throws and is flagged on the field.
            grossWeight = Double.parseDouble(weight.getText().toString());
        } catch (NumberFormatException e) {
            weight.setError(getString(R.string.enter_weight));
            return;
        }

        indentStatusRequest.setDestinations(destination);
        indentStatusRequest.setGrossWeight(grossWeight);
        // The unit sent is the spinner's label text, either "TONS" or "KGS", with no conversion of
        // the number.
        indentStatusRequest.setUnit(unitsSpinner.getSelectedItem().toString());


        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        // The trip id identifies the update. The request body carries stage, destinations, weight
        // and unit.
        Call<IndentStatusMovementResponse> call = apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest);
        // The callback runs after the network call returns, when the dialog may have been closed
        // or its activity finished, so each branch first checks the activity.
        call.enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                // Returns early when the activity is gone or finishing, so no message is shown and
                // the dialog is not dismissed.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;
                // Only exactly 200 counts as success. Any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    ((BaseActivity)getActivity()).showSuccessMessage(getString(R.string.gross_weight_added_successfully));
                    indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                    // Sets loading to true on the activity-scoped view models, which anything in
                    // the same activity observing them will see.
                    indentDetailsViewModel.setLoading(true);
                    indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                    indentsViewModel.setLoading(true);
                    // Closes the dialog only on success. On an error it stays open, so the user
                    // can correct the weight and submit again.
                    dismiss();
                }else {
                    try {
                        // The error body is expected to be JSON with an "error" field. On any parse
                        // or read failure the HTTP reason phrase is shown instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity)getActivity()).showErrorMessage(jsonObject.getString("error"));
                    }catch (Exception e){
                        e.printStackTrace();
                        ((BaseActivity)getActivity()).showErrorMessage(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                // Called when the request itself fails, such as with no network, and not for HTTP
                // error codes, which arrive in onResponse.
                ZinkaLog.logDebug(TAG,"onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;
                ((BaseActivity)getActivity()).showErrorMessage(t.getMessage());
            }
        });

    }

    /**
     * The unit is read straight from the spinner on submit, so selection events need no handling.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
