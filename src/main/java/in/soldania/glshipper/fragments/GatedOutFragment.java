/*
 * Shows the gate-out details of a truck trip, namely LR number, shipment number, gate-out time and
 * goods weight, together with LR document images fetched from the server. Arguments are read in
 * onCreate. onActivityCreated builds the API client and then calls initViews, which hides each row
 * whose value is missing and starts the document request. The asynchronous response picks out
 * entries with document type 1 and appends one image view per file name into lrImages. Screen time
 * is tracked for analytics between onResume and onPause under the key "Screen View2".
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.response.Image;
import in.soldania.glshipper.datas.response.ImageDocumentsResponse;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GatedOutFragment extends BaseFragment implements View.OnClickListener {

    public static final String logTag = GatedOutFragment.class.getSimpleName();

    @BindView(R.id.shippment_number_title)
    TextView shipmentNumberTitle;
    @BindView(R.id.shippment_number_textview)
    TextView shipmentNumber;
    @BindView(R.id.goods_weight_value_title)
    TextView goodsWeightValueTitle;
    @BindView(R.id.goods_weight_value_textview)
    TextView goodsWeightValue;
    @BindView(R.id.lr_number_title)
    TextView lrNumberTitle;
    @BindView(R.id.lr_number_textview)
    TextView lrNumber;
    @BindView(R.id.gated_out_title)
    TextView gatedOutTitle;
    @BindView(R.id.gated_out_textview)
    TextView gatedOutTime;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.shippment_number_layout)
    LinearLayout shipmentNumberLayout;
    @BindView(R.id.gated_out_time_layout)
    LinearLayout gatedOutTimeLayout;
    @BindView(R.id.goods_weight_value_layout)
    LinearLayout goodsWeightValueLayout;
    @BindView(R.id.lr_number_layout)
    LinearLayout lrNumberLayout;
    @BindView(R.id.lr_images)
    LinearLayout lrImages;

    private Context context;
    private Long timestamp;
    private String lrNumberText;
    private String indentNumber;
    private Double actualTonnage;
    /**
     * Set in onActivityCreated before initViews, because loadImageDocuments sends its request
     * through it.
     */
    private ApiInterface apiInterface = null;
    /**
     * File names from the latest type-1 document entry. Each name is appended to imageBaseUrl to
     * form an image URL.
     */
    private List<String> documentNames = new ArrayList<>();
    private String imageBaseUrl;
    private Truck truck;

    public GatedOutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gated_out, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves the timestamp null, which hides the time row.
            timestamp = getArguments().containsKey("Timestamp") ? getArguments().getLong("Timestamp") : null;
            lrNumberText = getArguments().getString("lr Number");
            indentNumber = getArguments().getString("Indent Number");
            // getDouble returns 0.0 for a missing key, so actualTonnage is never null here. In
            // that case it is the greater-than-zero test in initViews that hides the weight row.
            actualTonnage = getArguments().getDouble("Actual Tonnage");
            // The Truck supplies the trip id both for the document request and for the analytics
            // properties in onPause.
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
        // This ends the timer that onResume started with the same key. It still runs after a
        // JSONException, carrying only the properties that were added.
        EventTimer.stopTrack("Screen View2", "Gated Out", properties);
        EventLogger.flush(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The client is built before initViews because the request started there needs it.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        initViews();
    }

    private void initViews() {
        back.setOnClickListener(this);
        applyTypefaces();
        // The request only starts here. Its callback runs later on the main thread, so the text
        // rows below are always filled before any images arrive.
        loadImageDocuments();
        if (lrNumberText != null) {
            lrNumber.setText(lrNumberText);
        } else {
            lrNumberLayout.setVisibility(View.GONE);
        }
        if (indentNumber != null) {
            shipmentNumber.setText(indentNumber);
        } else {
            shipmentNumberLayout.setVisibility(View.GONE);
        }
        if (timestamp != null) {
            setTimeText(timestamp, gatedOutTime);
        } else {
            gatedOutTimeLayout.setVisibility(View.GONE);
        }
        // For example, 12.5 shows as "12.5 Ton", while 0.0 hides the row, and 0.0 is also what a
        // missing argument produces.
        if (actualTonnage != null && actualTonnage > 0) {
            goodsWeightValue.setText(actualTonnage + " Ton");
        } else {
            goodsWeightValueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Formats epoch milliseconds on a 12-hour clock in the default time zone. For example, 09:30
     * local time shows as "09:30 AM".
     */
    private void setTimeText(Long timestamp, TextView timeTextView) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = sdf.format(timestamp);
        timeTextView.setText(time);
        timeTextView.setVisibility(View.VISIBLE);
    }

    private void applyTypefaces() {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");

        gatedOutTime.setTypeface(montserratExtraBold);
        lrNumber.setTypeface(montserratExtraBold);
        goodsWeightValue.setTypeface(montserratExtraBold);
        shipmentNumber.setTypeface(montserratExtraBold);

        gatedOutTitle.setTypeface(nunitoRegular);
        lrNumberTitle.setTypeface(nunitoRegular);
        goodsWeightValueTitle.setTypeface(nunitoRegular);
        shipmentNumberTitle.setTypeface(nunitoRegular);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void loadImageDocuments() {
        // progressDialog comes from BaseFragment, and each callback below dismisses it unless the
        // activity is already gone.
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Call<ImageDocumentsResponse> call = apiInterface.getTripDocuments(truck.getTripId());
        call.enqueue(new Callback<ImageDocumentsResponse>() {
            @Override
            public void onResponse(Call<ImageDocumentsResponse> call, Response<ImageDocumentsResponse> response) {
                Log.e(logTag, response.toString());
                // The response can arrive after the user has left the screen, so returning here
                // avoids touching the dialog or views of a finishing or destroyed activity.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only HTTP 200 is read as success. Any other code is treated as an error whose
                // body carries JSON.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getResult() != null) {
                        List<Image> images = response.body().getResult().getImages();
                        if (images != null && images.size() > 0) {
                            for (Image image : images) {
                                // Document type 1 holds the LR images
                                if (image.getDocumentType() == 1) {
                                    // Each matching entry overwrites both fields and then appends
                                    // its own images, so images from an earlier type-1 entry stay
                                    // in lrImages.
                                    documentNames = image.getDocument();
                                    imageBaseUrl = image.getBaseUrl();
                                    showDocumentImages();
                                }
                            }
                        }
                    }
                } else {
                    try {
                        // The error body is parsed as JSON and its "error" string is shown. Any
                        // failure along the way, such as a body that is not JSON or a missing key,
                        // is only printed.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jObjError.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageDocumentsResponse> call, Throwable t) {
                // Retrofit calls this for network or conversion failures, not for HTTP error
                // codes. It shows the throwable's message after the same activity check as above.
                ZinkaLog.logDebug(logTag, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    private void showDocumentImages() {
        // Nothing is added unless both the file list and the base URL were set from the response.
        if (documentNames != null && imageBaseUrl != null) {
            for (String s : documentNames) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // The URL is plain concatenation: base "B/" and name "a.jpg" give "B/a.jpg", so
                // any separator must already be part of the base.
                String imageUrl = imageBaseUrl + s;
                // The image row is inflated with lrImages as parent only for its layout params and
                // is not attached yet. addView below attaches it.
                View imageLayout = layoutInflater.inflate(R.layout.images_layout, lrImages, false);
                ImageView imageView = imageLayout.findViewById(R.id.image);
                // Picasso fetches the image asynchronously and sets it into the view once it
                // arrives.
                Picasso.with(context).load(imageUrl).into(imageView);
                lrImages.addView(imageLayout);
            }
        }
    }
}
