/*
 * Shows the gate-in time of a truck trip, taken from the fragment arguments, and times the screen
 * visit for analytics. onAttach stores the Context, and onCreate reads the Timestamp and Truck
 * arguments. onCreateView inflates and binds the layout, and onActivityCreated then calls
 * initViews, so the views exist before they are filled. onResume starts a timer under the key
 * "Screen View2", and onPause stops it with the trip id and truck number and then flushes the
 * event logger.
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

public class GatedInFragment extends Fragment implements View.OnClickListener {

    public static final String logTag = GatedInFragment.class.getSimpleName();

    @BindView(R.id.gated_in_title)
    TextView gatedInTitle;
    @BindView(R.id.gated_in_textview)
    TextView gatedInTime;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Epoch milliseconds from the Timestamp argument, or null when that key is absent, in which
     * case the time text is left as the layout sets it.
     */
    private Long timestamp;
    private Context context;
    private Truck truck;

    public GatedInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gated_in, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // containsKey is checked first because getLong returns 0 for a missing key, and 0
            // would then be formatted as if it were a real time.
            timestamp = getArguments().containsKey("Timestamp") ? getArguments().getLong("Timestamp") : null;
            truck = getArguments().getParcelable("Truck");
        }

    }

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
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        // This stops the timer that onResume started under the same key. It runs even if a put
        // failed, and then sends whatever properties were added.
        EventTimer.stopTrack("Screen View2", "Gated In", properties);
        EventLogger.flush(context);
    }

    private void initViews() {
        back.setOnClickListener(this);
        applyTypefaces();
        if (timestamp != null) {
            setTimeText(timestamp, gatedInTime);
        }
    }

    /**
     * Formats epoch milliseconds as a 12-hour clock time in the device's default time zone. For
     * example, a moment at 14:05 local time becomes "02:05 PM", and Locale.US fixes the AM/PM
     * marker.
     */
    private void setTimeText(Long timestamp, TextView timeTextView) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = sdf.format(timestamp);
        timeTextView.setText(time);
        timeTextView.setVisibility(View.VISIBLE);
    }

    private void applyTypefaces() {
        // All three typefaces are loaded from the app assets through the Context that onAttach
        // stored, so this must run after attach.
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        gatedInTime.setTypeface(montserratExtraBold);

        gatedInTitle.setTypeface(nunitoRegular);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back arrow hands off to the host activity's own back handling.
                getActivity().onBackPressed();
                break;
        }
    }

}
