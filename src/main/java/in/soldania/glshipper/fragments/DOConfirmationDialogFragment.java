/*
 * Shows a dialog with an issued checkbox and a comma-separated number field for the truck passed
 * in the arguments. Submit splits and trims the numbers, refuses an issued DO that has none, logs
 * a click event, then PATCHes the trip through updateTrip. A 200 reply shows a toast and closes
 * the dialog; any other reply shows the server's error text through the host activity. Cancel logs
 * its click and closes. Screen time is measured from onResume to onPause, and on pause it is
 * logged and flushed with the queued events.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.request.UpdateTripRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog asking whether the trip's DO (delivery order) was issued and its numbers, sent to the
 * server with updateTrip. Reads the truck from the "Truck" parcelable argument.
 */
public class DOConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

  public static final String TAG = DOConfirmationDialogFragment.class.getSimpleName();

  @BindView(R.id.submit_button)
  Button submit;
  @BindView(R.id.cancel_button)
  Button cancel;
  @BindView(R.id.do_issued)
  CheckBox doIssued;
  @BindView(R.id.do_number)
  EditText doNumber;

  /**
   * Created in onResume, so submit can only run after the dialog has resumed.
   */
  private ApiInterface apiInterface = null;

  /**
   * Kept from onAttach for the REST client, the toasts and the event calls.
   */
  private Context context;

  private AlertDialog dialog;
  private Truck truck;

  public DOConfirmationDialogFragment() {
  }

  public static DOConfirmationDialogFragment newInstance() {
    return new DOConfirmationDialogFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The "Truck" argument is required: tripProperties and submit both read its trip id.
      truck = getArguments().getParcelable("Truck");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with startTrack in onResume under the same name, so each visible period is logged with
    // its duration before the queue is flushed.
    EventTimer.stopTrack("Screen View2", "DO Confirmation", tripProperties());
    EventLogger.flush(context);
  }

  @Override
  public void onResume() {
    super.onResume();
    EventTimer.startTrack("Screen View2");
    // Listeners are set here because the views are bound in onCreateDialog, which runs before
    // onResume.
    submit.setOnClickListener(this);
    cancel.setOnClickListener(this);
    apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.do_confirmation, null, false);
    // Binds the annotated fields to this inflated view; submit, cancel, doIssued and doNumber are
    // usable only after this call.
    ButterKnife.bind(this, view);
    builder.setTitle(null);
    builder.setView(view);
    dialog = builder.create();
    return dialog;
  }

  private JSONObject tripProperties() {
    JSONObject information = new JSONObject();
    try {
      information.put("Trip Id", truck.getTripId());
      information.put("Truck Number", truck.getTruckNumber());
    } catch (JSONException e) {
      // A failed put leaves the object with the fields added so far, and it is still returned.
      ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
      Crashlytics.logException(e);
    }
    return information;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.submit_button:
        // Numbers are comma separated; an issued DO needs at least one.
        List<String> numbers = new ArrayList<>();
        // Example: " 12, ,34 " splits into " 12", " " and "34 "; after trimming, the blank entry
        // is skipped, giving ["12", "34"].
        for (String number : doNumber.getText().toString().split(",")) {
          if (!number.trim().isEmpty()) {
            numbers.add(number.trim());
          }
        }
        // Without the checkbox, an empty list is allowed and the trip is sent as not issued.
        if (doIssued.isChecked() && numbers.isEmpty()) {
          doNumber.setError(getString(R.string.required));
          return;
        }
        EventLogger.logEvent("Indent Details Activity", "Button Click", "DO Confirmation", "Submit",
            tripProperties(), context);
        submitDoConfirmation(doIssued.isChecked(), numbers);
        break;

      case R.id.cancel_button:
        EventLogger.logEvent("Indent Details Activity", "Button Click", "DO Confirmation", "Cancel",
            tripProperties(), context);
        dismiss();
        break;
    }
  }

  private void submitDoConfirmation(boolean issued, List<String> numbers) {
    UpdateTripRequest updateTripRequest = new UpdateTripRequest();
    updateTripRequest.setDoNumberIssued(issued);
    // With no numbers, the DO number is left unset in the request rather than sent as an empty
    // list.
    if (!numbers.isEmpty()) {
      updateTripRequest.setDoNumber(numbers);
    }
    apiInterface.updateTrip(truck.getTripId(), updateTripRequest)
        .enqueue(new Callback<CreateTripResponse>() {
          @Override
          public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
            Log.e(TAG, response.toString());
            // The call can finish after the dialog or its activity is gone; these checks keep
            // toasts and dismissal off a finishing activity.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
              if (response.code() == 200) {
                Toast.makeText(context, "DO confirmation saved.", Toast.LENGTH_LONG).show();
                dismiss();
              } else {
                try {
                  // Error replies carry {"error": ...}; the host is cast to BaseActivity to show
                  // the text as a long toast.
                  JSONObject jsonObject = new JSONObject(response.errorBody().string());
                  ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }

          @Override
          public void onFailure(Call<CreateTripResponse> call, Throwable t) {
            ZinkaLog.logDebug(TAG, "onFailure");
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
              ((BaseActivity) getActivity()).showError(t.getMessage());
            }
          }
        });
  }
}
