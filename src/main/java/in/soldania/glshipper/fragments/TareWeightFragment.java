/*
 * Shows one truck's tare weight and the time it was recorded, both taken from the fragment
 * arguments, with a back button that hands control to the host activity. onCreate reads the
 * arguments into fields and onCreateView inflates and binds the views. onActivityCreated then
 * fills those views, so setupViews relies on both steps having run first. onResume and onPause
 * bracket a timed "Screen View2" analytics event tagged with the truck's trip id and number, then
 * flush the logger using the context saved in onAttach.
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

public class TareWeightFragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the log tag when the analytics properties cannot be built in onPause.
     */
    public static final String TAG = "TareWeightFragment";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tare_weight_value_title)
    TextView tareWeightValueTitle;
    @BindView(R.id.tare_weight_value_textview)
    TextView tareWeightValue;
    @BindView(R.id.tare_weight_time_title)
    TextView tareWeightTimeTitle;
    @BindView(R.id.tare_weight_time_textview)
    TextView tareWeightTime;
    @BindView(R.id.tare_weight_value_layout)
    LinearLayout tareWeightValueLayout;
    /**
     * Null when the "Timestamp" argument is absent, and then the time view keeps the visibility
     * the layout gives it.
     */
    private Long timestamp;
    /**
     * Null only when the fragment has no arguments at all. When arguments exist, a missing
     * "Weight" key reads as 0.0, which setupViews treats the same as no weight.
     */
    private Double weight;
    private Context context;
    private Truck truck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tare_weight, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // containsKey is checked first because getLong returns 0 for a missing key, and that 0
            // would be formatted as a real time instead of leaving the field alone.
            timestamp = getArguments().containsKey("Timestamp") ? getArguments().getLong("Timestamp") : null;
            weight = getArguments().getDouble("Weight");
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
    }

    @Override
    public void onPause() {
        super.onPause();
        JSONObject props = new JSONObject();
        try {
            props.put("Trip Id", truck.getTripId());
            props.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException exception) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + exception);
            Crashlytics.logException(exception);
        }
        // The event name must match the one passed to startTrack in onResume(), or this stop pairs with
        // no start.
        EventTimer.stopTrack("Screen View2", "Tare Weight", props);
        EventLogger.flush(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the bound views exist, and after onAttach, so context
        // is set for loading the fonts.
        setupViews();
    }

    private void setupViews() {
        back.setOnClickListener(this);
        setFonts();
        if ( timestamp != null)
            displayTime(timestamp,tareWeightTime);
        // A weight of 12.5 shows as "12.5 Ton". A zero, negative or missing weight hides the whole
        // value row instead.
        if ( weight != null && weight > 0)
            tareWeightValue.setText(weight +" Ton");
        else
            tareWeightValueLayout.setVisibility(View.GONE);

    }

    /**
     * SimpleDateFormat reads the Long as epoch milliseconds in the device's default time zone, so
     * a reading taken at 14:05 local time shows as "02:05 PM". Locale.US keeps the AM/PM marker in
     * English whatever the device language is.
     */
    private void displayTime(Long timestamp, TextView textView) {
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(timestamp);
        textView.setText(time);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the typefaces from the app's assets each time the views are set up. The two value
     * fields get the extra-bold face and their titles get the regular one.
     */
    private void setFonts() {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
        tareWeightTime.setTypeface(montserratExtraBold);
        tareWeightValue.setTypeface(montserratExtraBold);
        tareWeightTimeTitle.setTypeface(nunitoRegular);
        tareWeightValueTitle.setTypeface(nunitoRegular);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch ( id ) {
            case R.id.back:
                // Leaves the screen the same way the system back key would, so the activity
                // decides what to show next.
                getActivity().onBackPressed();
                break;
        }
    }
}
