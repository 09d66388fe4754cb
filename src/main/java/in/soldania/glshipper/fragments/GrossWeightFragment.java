/*
 * Shows a truck's recorded gross weight and its time as a read-only screen with a back button.
 * onCreate reads the timestamp, weight and truck from the arguments, and onCreateView binds the
 * views. onActivityCreated then calls populateViews, which sets the fonts, formats the time and
 * either shows the weight or hides its row. onResume and onPause time the screen view and log it
 * with the trip id and truck number.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GrossWeightFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = GrossWeightFragment.class.getSimpleName();
    @BindView(R.id.gross_weight_time_textview)
    TextView grossWeightTime;

    @BindView(R.id.gross_weight_time_title)
    TextView grossWeightTimeTitle;

    @BindView(R.id.gross_weight_value_textview)
    TextView grossWeightValue;

    @BindView(R.id.gross_weight_value_title)
    TextView grossWeightValueTitle;

    @BindView(R.id.gross_weight_value_layout)
    LinearLayout grossWeightValueLayout;

    @BindView(R.id.back)
    ImageView back;

    /**
     * Null when the "Timestamp" argument is absent, in which case the time view is left as the
     * layout defines it.
     */
    private Long timestamp;
    /**
     * Boxed, but Bundle.getDouble returns 0.0 for a missing key, so the field is null only when
     * there were no arguments at all.
     */
    private Double weight;
    private Context context;
    private Truck truck;

    /**
     * Views are bound here, and populateViews runs later from onActivityCreated, so the fields are
     * set by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gross_weight,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    // Reads the timestamp, weight and truck passed in the fragment arguments.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // containsKey is needed because getLong returns 0 for a missing key, and 0 would
            // otherwise be formatted as a real time.
            timestamp = getArguments().containsKey("Timestamp") ? getArguments().getLong("Timestamp") : null;
            weight = getArguments().getDouble("Weight");
            truck = getArguments().getParcelable("Truck");
        }
    }

    // Starts the screen-view timer.
    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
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
        // Must use the same event name that startTrack used in onResume, or the timer is never closed.
        EventTimer.stopTrack("Screen View2", "Gross Weight", eventProperties);
        EventLogger.flush(context);
    }

    private void populateViews(){
        back.setOnClickListener(this);
        setupTypefaces();

        if (timestamp != null) {
            showTime(timestamp, grossWeightTime);
        }
        // A weight of zero or less, including a missing "Weight" argument read as 0.0, hides the
        // whole weight row. A weight of 12.5 shows as "12.5 Ton", with no unit conversion.
        if (weight != null && weight > 0.0){
            grossWeightValue.setText(weight + " Ton");
        } else {
            grossWeightValueLayout.setVisibility(View.GONE);
        }
    }

    private void showTime(Long timestamp,TextView timeView){
        // Formats on a 12-hour clock in the device's default time zone, so a moment at 14:05 local
        // time shows "02:05 PM". Locale.US keeps the digits and the AM/PM marker in English.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        timeView.setText(format.format(timestamp));
        timeView.setVisibility(View.VISIBLE);
    }

    private void setupTypefaces(){
        // Fonts are loaded from assets on each call, and createFromAsset throws if a named file is
        // not under assets/fonts.
        Typeface nunitoType = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(),"fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_bold.ttf");

        grossWeightTime.setTypeface(montserratExtraBold);
        grossWeightValue.setTypeface(montserratExtraBold);

        grossWeightTimeTitle.setTypeface(nunitoType);
        grossWeightValueTitle.setTypeface(nunitoType);

    }

    /**
     * Only the back image has this listener, and it hands the press to the host activity's back
     * handling.
     */
    @Override
    public void onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.back:
                getActivity().onBackPressed();
                break;

        }
    }
}
