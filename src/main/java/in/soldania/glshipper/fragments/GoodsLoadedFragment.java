/*
 * Shows the start and end loading times of a truck trip and two sets of photos fetched from the
 * server: images of the empty truck and of the loaded truck. onAttach stores the Context and
 * builds the API client. onCreate reads the timestamps and Truck from the arguments, and
 * onActivityCreated calls initViews once the views are bound. initViews starts the document
 * request and fills the time rows, and the asynchronous response sends entries of document types 6
 * and 7 to their own containers. Screen time is tracked for analytics between onResume and onPause
 * under the key "Screen View2".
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

public class GoodsLoadedFragment extends BaseFragment implements View.OnClickListener {

    public final static String logTag = GoodsLoadedFragment.class.getSimpleName();

    @BindView(R.id.start_loading_time_title)
    TextView startLoadingTimeTitle;
    @BindView(R.id.start_loading_time_textview)
    TextView startLoadingTime;
    @BindView(R.id.end_loading_time_title)
    TextView endLoadingTimeTitle;
    @BindView(R.id.end_loading_time_textview)
    TextView endLoadingTime;
    @BindView(R.id.empty_truck_pic_title)
    TextView emptyTruckPicTitle;
    @BindView(R.id.loaded_truck_pic_title)
    TextView loadedTruckPicTitle;
    @BindView(R.id.empty_truck_images)
    LinearLayout emptyTruckImages;
    @BindView(R.id.loaded_truck_images)
    LinearLayout loadedTruckImages;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Epoch milliseconds. The start time is set whenever arguments exist, the end time only when
     * its key is present.
     */
    private Long loadingStartTime;
    private Long loadingEndTime;

    private Context context;
    private ApiInterface apiInterface = null;
    /**
     * File names from the latest type-6 entry, joined to emptyTruckImageBaseUrl from that same
     * entry.
     */
    private List<String> emptyTruckDocuments = new ArrayList<>();
    /**
     * File names from the latest type-7 entry, joined to loadedTruckImageBaseUrl from that same
     * entry.
     */
    private List<String> loadedTruckDocuments = new ArrayList<>();
    private String emptyTruckImageBaseUrl;
    private String loadedTruckImageBaseUrl;
    private Truck truck;

    public GoodsLoadedFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_loaded, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong returns 0 when the start key is missing; a missing end key leaves the end
            // time null, which leaves its row unset.
            loadingStartTime = getArguments().getLong("Loading Start Timestamp");
            loadingEndTime = getArguments().containsKey("Loading End Timestamp") ? getArguments().getLong("Loading End Timestamp") : null;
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
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        // This stops the timer that onResume started under the same key, with whatever properties
        // were added before any JSONException.
        EventTimer.stopTrack("Screen View2", "Goods Loaded", properties);
        EventLogger.flush(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Building the client here, before onCreate and the view callbacks, means it is ready when
        // initViews sends the request.
        apiInterface = ApiClient.getClient(this.context).create(ApiInterface.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        back.setOnClickListener(this);
        applyTypefaces();
        // Only the request starts here. The Retrofit callback runs later on the main thread, after
        // the time rows below are set.
        loadImageDocuments();
        // getLong never yields null, so this test fails only when there were no arguments at all.
        // A missing start key reaches setTimeText as 0.
        if (loadingStartTime != null) {
            setTimeText(loadingStartTime, startLoadingTime);
        }
        // A null end time leaves endLoadingTime as the layout defines it.
        if (loadingEndTime != null) {
            setTimeText(loadingEndTime, endLoadingTime);
        }
    }

    /**
     * Uses a 12-hour pattern in the default time zone. For example, a start at 18:45 local time
     * shows as "06:45 PM".
     */
    private void setTimeText(Long timestamp, TextView timeTextView) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        String time = sdf.format(timestamp);
        timeTextView.setText(time);
        timeTextView.setVisibility(View.VISIBLE);
    }

    private void applyTypefaces() {
        // The typefaces are read from assets through the Context that onAttach stored.
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        startLoadingTime.setTypeface(montserratExtraBold);
        endLoadingTime.setTypeface(montserratExtraBold);

        startLoadingTimeTitle.setTypeface(nunitoRegular);
        endLoadingTimeTitle.setTypeface(nunitoRegular);
        emptyTruckPicTitle.setTypeface(nunitoRegular);
        loadedTruckPicTitle.setTypeface(nunitoRegular);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back arrow defers to the host activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }

    private void loadImageDocuments() {
        progressDialog.setIndeterminate(true);
        // progressDialog is inherited from BaseFragment, and it stays up until a callback
        // dismisses it while the activity is still alive.
        progressDialog.show();

        // onPause also reads truck, so both the request and the analytics depend on the Truck
        // argument.
        Call<ImageDocumentsResponse> call = apiInterface.getTripDocuments(truck.getTripId());
        call.enqueue(new Callback<ImageDocumentsResponse>() {
            @Override
            public void onResponse(Call<ImageDocumentsResponse> call, Response<ImageDocumentsResponse> response) {
                Log.e(logTag, response.toString());
                // This skips all work when the response outlives the screen, so a finishing or
                // destroyed activity's dialog and views are never touched.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only HTTP 200 counts as success, and every other code goes to the JSON error
                // path below.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getResult() != null) {
                        List<Image> images = response.body().getResult().getImages();
                        if (images != null && images.size() > 0) {
                            for (Image image : images) {
                                // Document type 6 holds the empty truck images, type 7 the loaded truck images
                                if (image.getDocumentType() == 6) {
                                    // A second type-6 entry would replace these fields and append
                                    // its images after the first entry's, because the containers
                                    // are never cleared.
                                    emptyTruckDocuments = image.getDocument();
                                    emptyTruckImageBaseUrl = image.getBaseUrl();
                                    showEmptyTruckImages();
                                } else if (image.getDocumentType() == 7) {
                                    // Type-7 entries feed the loaded-truck container in the same
                                    // way, independently of the type-6 ones.
                                    loadedTruckDocuments = image.getDocument();
                                    loadedTruckImageBaseUrl = image.getBaseUrl();
                                    showLoadedTruckImages();
                                }
                            }
                        }
                    }
                } else {
                    try {
                        // The "error" string of a JSON error body is shown. A body that is not
                        // JSON or has no such key only prints a stack trace.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jObjError.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageDocumentsResponse> call, Throwable t) {
                // Reached for network or parsing failures. The same activity check comes before
                // the dialog is dismissed and the message is shown.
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

    private void showEmptyTruckImages() {
        // Both the list and the base URL must be set by a type-6 entry before any view is added.
        if (emptyTruckDocuments != null && emptyTruckImageBaseUrl != null) {
            for (String s : emptyTruckDocuments) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // The URL is base plus name with no separator added, so base "B/" and name "x.png"
                // give "B/x.png".
                String imageUrl = emptyTruckImageBaseUrl + s;
                // The row is inflated against emptyTruckImages only for its layout params, and
                // addView attaches it.
                View imageLayout = layoutInflater.inflate(R.layout.images_layout, emptyTruckImages, false);
                ImageView imageView = imageLayout.findViewById(R.id.image);
                Picasso.with(context).load(imageUrl).into(imageView);
                emptyTruckImages.addView(imageLayout);
            }
        }
    }

    private void showLoadedTruckImages() {
        // This is the same guard as for the empty-truck images, applied to the type-7 fields.
        if (loadedTruckDocuments != null && loadedTruckImageBaseUrl != null) {
            for (String s : loadedTruckDocuments) {
                LayoutInflater layoutInflater = getLayoutInflater();
                String imageUrl = loadedTruckImageBaseUrl + s;
                View imageLayout = layoutInflater.inflate(R.layout.images_layout, loadedTruckImages, false);
                ImageView imageView = imageLayout.findViewById(R.id.image);
                // Picasso loads each URL asynchronously into its own freshly inflated image view.
                Picasso.with(context).load(imageUrl).into(imageView);
                loadedTruckImages.addView(imageLayout);
            }
        }
    }
}
