/*
 * Dialog that lets the user pick a date and then a time, and submits that moment as the estimated
 * loading time of a truck's trip. The Truck parcel comes from the arguments in onCreate, the
 * layout is inflated and bound in onCreateDialog, and onResume attaches the click listeners and
 * API client. Tapping the loading-time field opens a date picker whose listener opens a time
 * picker. The time picker's listener writes the formatted text and stores the moment in seconds,
 * which submit requires. Every click, and each resume-to-pause span, is reported to the event
 * logger with the trip id and truck number.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingTimeFragment extends DialogFragment implements View.OnClickListener {

  public static final String TAG = LoadingTimeFragment.class.getSimpleName();

  @BindView(R.id.submit_button)
  Button submit;
  @BindView(R.id.cancel_button)
  Button cancel;
  @BindView(R.id.loading_time)
  EditText loading_time;

  private ApiInterface apiInterface = null;

  private Context context;

  private AlertDialog dialog;
  /**
   * Read from the "Truck" argument; the analytics code and the submit call dereference it.
   */
  private Truck truck;
  /**
   * Captured when the fragment is created and used only for the pickers' starting date and time.
   */
  final Calendar calendar = Calendar.getInstance();
  /**
   * Null until a time is picked; the submit path uses null to mean nothing chosen.
   */
  private Long loadingTimeSeconds;

  public LoadingTimeFragment() {
  }

  public static LoadingTimeFragment newInstance() {
    return new LoadingTimeFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      truck = getArguments().getParcelable("Truck");
    }
  }

  /**
   * Closes the "Screen View2" timing begun in onResume, tagged with trip and truck, and flushes
   * queued events.
   */
  @Override
  public void onPause() {
    super.onPause();
    JSONObject information = new JSONObject();
    try {
      information.put("Trip Id", truck.getTripId());
      information.put("Truck Number", truck.getTruckNumber());
    } catch (JSONException e) {
      ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
      Crashlytics.logException(e);
    }
    EventTimer.stopTrack("Screen View2", "Loading Time", information);
    EventLogger.flush(context);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Starts on each resume, so every visible span is timed up to the matching onPause.
    EventTimer.startTrack("Screen View2");
    // Runs on every resume, so the listeners and client are reattached each time the dialog
    // returns to the foreground.
    setupViews();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private void setupViews() {
    submit.setOnClickListener(this);
    cancel.setOnClickListener(this);
    loading_time.setOnClickListener(this);
    apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Binding happens here, before onResume, which uses the bound views in setupViews.
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Inflated with no parent because the AlertDialog becomes the container through setView.
    View view = inflater.inflate(R.layout.loading_time, null, false);
    ButterKnife.bind(this, view);

    builder.setTitle(null);
    builder.setView(view);
    dialog = builder.create();

    return dialog;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();

    // One JSON object per click, filled with the trip id and truck number in whichever branch
    // runs.
    final JSONObject information = new JSONObject();
    switch (id) {
      case R.id.submit_button:
        // Blocks submit until the pickers have produced a time; otherwise no request is sent.
        if (loadingTimeSeconds == null) {
          Toast.makeText(context, "Add Loading time.", Toast.LENGTH_LONG).show();
          return;
        }
        try {
          information.put("Trip Id", truck.getTripId());
          information.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
          ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
          Crashlytics.logException(e);
        }
        EventLogger.logEvent("Indent Details Activity", "Button Click", "Loading Time", "Submit",
            information, context);
        submitLoadingTime();
        break;

      case R.id.cancel_button:
        try {
          information.put("Trip Id", truck.getTripId());
          information.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
          ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
          Crashlytics.logException(e);
        }
        EventLogger.logEvent("Indent Details Activity", "Button Click", "Loading Time", "Cancel",
            information, context);
        // Cancel only closes the dialog; no request is made.
        dismiss();
        break;

      case R.id.loading_time:
        try {
          information.put("Trip Id", truck.getTripId());
          information.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
          ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
          Crashlytics.logException(e);
        }
        EventLogger.logEvent("Indent Details Activity", "Button Click", "Loading Time",
            "Loading Time", information, context);
        // Opens on the date captured in calendar, not on any earlier pick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateSetListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        break;
    }
  }

  /**
   * Accumulates the picked date and time. Only year, month, day, hour and minute are set, so the
   * other fields keep the values from when this object was created.
   */
  Calendar selectedDate = Calendar.getInstance();

  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      selectedDate.set(Calendar.YEAR, year);
      selectedDate.set(Calendar.MONTH, monthOfYear);
      selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      // The time picker is shown only after a date is chosen, in 24-hour mode, starting at
      // calendar's hour and minute.
      TimePickerDialog timePickerDialog = new TimePickerDialog(context, timeSetListener,
          calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
      timePickerDialog.show();
    }
  };

  TimePickerDialog.OnTimeSetListener timeSetListener =
      new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
          selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
          selectedDate.set(Calendar.MINUTE, minute);
          // loadingTimeSeconds is set only here, so both pickers must complete before submit is
          // accepted.
          updateLoadingTimeText(selectedDate, loading_time);
        }
      };

  /**
   * Called on setting a new time, also stores the picked time in seconds
   */
  private void updateLoadingTimeText(Calendar myCalendar, EditText editText) {
    // With Locale.US and the hh and a patterns, a pick of hour 14 minute 5 shows as 02:05 PM.
    String myFormat = "dd/MM/yyyy hh:mm a";
    SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
    editText.setText(dateFormat.format(myCalendar.getTime()));
    // Integer division drops the milliseconds, e.g. 90,999 ms gives 90 s.
    loadingTimeSeconds = myCalendar.getTimeInMillis()/1000;
  }

  /**
   * Submits estimated loading time for the truck's trip
   */
  private void submitLoadingTime() {
    UpdateTripRequest updateTripRequest = new UpdateTripRequest();
    updateTripRequest.setEstimatedLoadingTime(loadingTimeSeconds);

    // A fresh client is built from the context for this call.
    apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
    apiInterface.updateTrip(truck.getTripId(),updateTripRequest)
        .enqueue(new Callback<CreateTripResponse>() {
          @Override
          public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
            Log.e(TAG, response.toString());
            // The toast and dismiss run only while the host activity is alive. A 200 closes the
            // dialog; any other code keeps it open and shows an error.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
              if (response.code() == 200) {
                Toast.makeText(context, "Added Estimated Loading Time.", Toast.LENGTH_LONG).show();
                dismiss();
              } else {
                try {
                  // Expects an error body with an "error" field; on parse failure the HTTP reason
                  // phrase is shown instead.
                  JSONObject jsonObject = new JSONObject(response.errorBody().string());
                  ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                } catch (Exception e) {
                  e.printStackTrace();
                  ((BaseActivity) getActivity()).showError(response.message());
                }
              }
            }
          }

          @Override
          public void onFailure(Call<CreateTripResponse> call, Throwable t) {

            // On a transport failure the dialog stays open and loadingTimeSeconds is kept, so
            // submit can be pressed again.
            ZinkaLog.logDebug(TAG, "onFailure");
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
              ((BaseActivity) getActivity()).showError(t.getMessage());
            }
          }
        });
  }
}
