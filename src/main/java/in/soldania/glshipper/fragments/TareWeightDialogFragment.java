/*
 * Dialog that collects a tare weight and a unit, TONS or KGS, for the truck's trip and sends them
 * to the indent status API. The layout is inflated and bound in onCreateDialog, the listeners and
 * spinner are set in onResume, and onClick validates before submitTareWeight builds the
 * IndentStatusRequest. The stage type and destination name follow the truck's warehouse type. On a
 * 200 answer it shows a success message, flags both activity-scoped view models and dismisses
 * itself; other answers and failures show an error message and leave the dialog open.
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

/**
 * Listens to its own two buttons and to unit selection, whose callbacks do nothing.
 */
public class TareWeightDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String logTag = TareWeightDialogFragment.class.getSimpleName();


    @BindView(R.id.submit_button)
    Button submit;

    @BindView(R.id.cancel_button)
    Button cancel;

    @BindView(R.id.weight)
    EditText weight;

    @BindView(R.id.units_spinner)
    Spinner unitsSpinner;

    /**
     * Comes from the "Truck" argument; onPause, onClick and submitTareWeight read it without a
     * null check.
     */
    private Truck truck;
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;
    private Context context;
    /**
     * Keeps the dialog built in onCreateDialog.
     */
    private AlertDialog dialog;
    private ApiInterface apiInterface = null;

    /**
     * Returns a dialog without arguments, so the caller must add the "Truck" argument before
     * showing it.
     */
    public static TareWeightDialogFragment newInstance() {
        return new TareWeightDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        JSONObject properties = new JSONObject();
        try{
            properties.put("Trip Id",truck.getTripId());
            properties.put("Truck Number",truck.getTruckNumber());
        } catch (JSONException exception){
            ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + exception);
            Crashlytics.logException(exception);
        }
        // Stops the timer started in onResume, under the screen name "Tare Weight Dialog".
        EventTimer.stopTrack("Screen View2","Tare Weight Dialog",properties);
        EventLogger.flush(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume; the spinner adapter only the first time, so
        // the selected unit is kept.
        EventTimer.startTrack("Screen View2");
        setUpListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setUpListeners() {

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        setUpUnitsSpinner();
    }


    private void setUpUnitsSpinner() {
        // Set before the early return, so it is reapplied on every resume.
        unitsSpinner.setOnItemSelectedListener(this);
        if (unitsSpinner.getAdapter() != null) {
            return;
        }

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // TONS is added first, so it is the initial selection.
        categories.add("TONS");
        categories.add("KGS");

        // Creating ArrayAdapter using the string array and default spinner layout
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(unitsSpinner.getContext(), android.R.layout.simple_spinner_item, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog owns the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tare_weight_dailog, null, false);

        // Binding happens here, before onResume, so the bound fields are ready for setUpListeners.
        ButterKnife.bind(this, view);

        builder.setTitle(null);
        builder.setView(view);
        // The dialog is returned to the framework and kept in a field.
        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id =  v.getId();
        JSONObject properties = new JSONObject();
        // Cancel logs its event and dismisses without sending anything.
        if (id == R.id.cancel_button) {
            try{
                properties.put("Trip Id",truck.getTripId());
                properties.put("Truck Number",truck.getTruckNumber());
            } catch (JSONException exception){
                ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + exception);
                Crashlytics.logException(exception);
            }
            EventLogger.logEvent("Indent Details Activity",
                    "Button Click",
                    "Tare Weight Dialog", "Cancel", properties, context);

            dismiss();

        } else if (id == R.id.submit_button) {
            // An empty or blank weight is rejected here. Any other non-numeric text is marked
            // in submitTareWeight.
            if (weight.getText().toString().trim().isEmpty()) {
                // The field error stops submission before any analytics event.
                weight.setError(getString(R.string.required));
                return;
            }

            try{
                properties.put("Trip Id",truck.getTripId());
                properties.put("Truck Number",truck.getTruckNumber());
            } catch (JSONException exception){
                ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + exception);
                Crashlytics.logException(exception);
            }
            EventLogger.logEvent("Indent Details Activity",
                    "Button Click",
                    "Tare Weight Dialog", "Submit", properties, context);
            // The event is logged before parsing, so "12a" still records a Submit click.
            submitTareWeight();


        }


    }


    private void submitTareWeight(){

        // Carries a single destination name.
        List<String> destinations = new ArrayList<String>();

        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        // The destination name and the stage type both follow the warehouse type.
        if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())){
            // Any warehouse type other than LOADING, not only UNLOADING, takes the else branch.
            destinations.add("Tare Weight Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        } else {
            destinations.add("Tare Weight Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        }
        // Text accepted by the blank check that is not a number, such as "12a", is marked on the
        // field and nothing is sent.
        Double tareweight;
        try {
            // Double.parseDouble also accepts surrounding spaces and forms such as "1e3", which
            // gives 1000.0.
            tareweight = Double.parseDouble(weight.getText().toString());
        } catch (NumberFormatException e) {
            weight.setError(getString(R.string.enter_weight));
            return;
        }

        indentStatusRequest.setDestinations(destinations);
        // The weight is sent as typed; it is not converted between units.
        indentStatusRequest.setTareWeight(tareweight);
        // The unit is the spinner's current text, "TONS" or "KGS".
        indentStatusRequest.setUnit(unitsSpinner.getSelectedItem().toString());

        // A new ApiInterface is built from the client on every submit.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(logTag, response.toString());
                // Skips UI work if the activity is gone or closing.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (response.code() == 200) {
                        ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.tare_weight_added_successfully));
                        // Both view models are scoped to the activity, so other fragments of that
                        // activity share these instances and see setLoading(true).
                        indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                        indentDetailsViewModel.setLoading(true);
                        indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                        indentsViewModel.setLoading(true);
                        // The dialog closes only on success.
                        dismiss();
                    } else {
                        try {
                            // The error body is expected as JSON with an "error" key. If it is
                            // not, the HTTP reason phrase is shown instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jObjError.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(logTag, "onFailure");
                // Shows the failure's message only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });

    }

    /**
     * Left empty; the unit is read from the spinner at submit time.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
