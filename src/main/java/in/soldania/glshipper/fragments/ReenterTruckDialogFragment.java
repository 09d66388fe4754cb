/*
 * Shows a dialog that takes a truck number, finds that truck's truck–transporter mapping on the
 * server, and then unlinks it. Confirm rejects a blank number, logs a click event, and starts
 * lookupTruckMapping, which shows a progress spinner. A 200 response with a body stores the
 * mapping id in truckTransporterId and chains into unlinkTruck, so unlinking always follows a
 * successful lookup. Every callback first checks that the host activity is still alive, and shows
 * server errors through the host BaseActivity. The context and apiInterface come from onAttach,
 * which the fragment lifecycle runs before onCreate and before any click.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.request.UnlinkTruckRequest;
import in.soldania.glshipper.datas.response.TruckTransporterMappingResponse;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReenterTruckDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ReenterTruckDialogFragment.class.getSimpleName();
    @BindView(R.id.cancel_button)
    Button cancelButton;
    @BindView(R.id.confirm_button)
    Button confirmButton;
    @BindView(R.id.truckNumber)
    EditText truckNumber;
    /**
     * Built in onCreate from the attached context and shown only during the lookup call;
     * unlinkTruck never touches it.
     */
    public ProgressDialog progressDialog;
    private Context context;
    private AlertDialog alertDialog;
    private ApiInterface apiInterface = null;
    /**
     * Null until a lookup returns 200 with a body; unlinkTruck reads it, so it must be set first.
     */
    private Long truckTransporterId;

    /**
     * Takes no arguments, so the fragment carries no Bundle state and everything comes from user
     * input.
     */
    public static ReenterTruckDialogFragment newInstance() {
        return new ReenterTruckDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored by onAttach, which always runs before onCreate.
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The lookup and unlink calls both go through this client, built once per attach.
        apiInterface = ApiClient.getClient(this.context).create(ApiInterface.class);
    }

    /**
     * Stops the "Screen View2" timer that onResume() started and flushes queued events. The start and
     * stop pair must keep the same event name.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventTimer.stopTrack("Screen View2", "Re-enter Truck", new JSONObject());
        EventLogger.flush(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with stopTrack in onPause under the same event name.
        EventTimer.startTrack("Screen View2");
        // The buttons exist only after onCreateDialog has bound them, which happens before
        // onResume. Setting the same listener again on each resume just replaces it.
        setClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The null root and false attach flag are used because the AlertDialog, not a parent view,
        // takes ownership of this view through setView.
        View view = inflater.inflate(R.layout.reenter_truck_number, null, false);
        // Fills the three @BindView fields from this view through
        // ReenterTruckDialogFragment_ViewBinding. The returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        builder.setTitle(null);
        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and confirm buttons register this listener, so the default branch is
        // never reached from this dialog.
        switch (v.getId()) {
            case R.id.cancel_button:
                EventLogger.logEvent("Add Trip Details Activity", "Button Click", "Re-enter Truck Dialog", "Cancel", new JSONObject(), context);
                dismiss();
                break;
            case R.id.confirm_button:
                // The text is trimmed first, so input of only spaces, such as "   ", shows the
                // required error and sends no request.
                if (truckNumber.getText().toString().trim().isEmpty()) {
                    truckNumber.setError(getString(R.string.required));
                    return;
                }
                JSONObject properties = new JSONObject();
                try {
                    properties.put("Truck Number", truckNumber.getText().toString().trim());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                // The click is logged before the lookup starts, whatever the server later returns.
                EventLogger.logEvent("Add Trip Details Activity", "Button Click", "Re-enter Truck Dialog", "Confirm", properties, context);
                lookupTruckMapping();
                break;
            default:
                break;
        }
    }

    private void unlinkTruck() {
        UnlinkTruckRequest postRequest = new UnlinkTruckRequest();
        postRequest.setTruckTransporterId(truckTransporterId);
        apiInterface.unlinkTruckTransporter(postRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, response.toString());
                // The call can return after the user has left. Without this guard, the toast,
                // dismiss or cast to BaseActivity would run against a finishing or destroyed
                // activity.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // Only exactly 200 counts as success. Any other code, including other 2xx
                    // codes, goes to the error branch.
                    if (response.code() == 200) {
                        Toast.makeText(context, "Truck is unlinked from previous trip.", Toast.LENGTH_LONG).show();
                        // The dialog closes only here. On an error the dialog stays open, so the
                        // user can correct the number and confirm again.
                        dismiss();
                    } else {
                        try {
                            // Expects an error body as JSON with an "error" field. A missing
                            // field, unreadable body or non-JSON body shows the HTTP reason phrase.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jsonObject.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                // A network failure while unlinking shows the exception message and leaves the
                // dialog open.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });
    }

    private void lookupTruckMapping() {
        // The spinner has no message. Both callbacks dismiss it, but only when the activity is
        // still alive.
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The field is read again and trimmed, so the lookup uses the same text that passed the
        // blank check.
        apiInterface.getTruckTransporterMapping(truckNumber.getText().toString().trim()).enqueue(new Callback<TruckTransporterMappingResponse>() {
            @Override
            public void onResponse(Call<TruckTransporterMappingResponse> call, Response<TruckTransporterMappingResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // The isShowing check prevents dismissing a dialog that is not showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        // A 200 with a null body shows no error and does not unlink; the dialog
                        // simply stays open.
                        if (response.body() != null) {
                            truckTransporterId = response.body().getResult().getId();
                            // Unlinking is chained here, so it runs only after truckTransporterId
                            // has been assigned from this response.
                            unlinkTruck();
                        }
                    } else {
                        try {
                            // Same error-body handling as unlinkTruck: the JSON "error" field is
                            // shown, otherwise the HTTP reason phrase.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jsonObject.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TruckTransporterMappingResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Unlike an HTTP error response, a network failure during lookup also closes
                    // the dialog.
                    dismiss();
                }
            }
        });
    }
}
