/*
 * Records the start of loading for one trip. The screen shows the trip's start-loading images
 * through an ImageCapture helper and lets the user capture more. The start-loading button sends
 * the current time to the trip update API. The Truck read from the arguments in onCreate supplies
 * the trip id and truck number used by analytics, the image helper and the request. Captured
 * images come back through onActivityResult and get an S3 key from buildS3Path. They are uploaded
 * only after the server answers 200; then both activity-scoped view models are flagged and the
 * screen goes back.
 */
package in.soldania.glshipper.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldania.mobile.image.ImageCapture;
import com.soldania.mobile.image.ImageEventsListener;
import com.soldania.mobile.image.ImageItem;
import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.request.UpdateTripRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.Document;
import in.soldania.glshipper.datas.response.S3Data;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.StringUtils;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.glshipper.viewmodel.IndentDetailsViewModel;
import in.soldania.glshipper.viewmodel.IndentsViewModel;
import in.soldania.tms.R;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks and the ImageCapture callbacks: capture requests, image refreshes and
 * item changes.
 */
public class StartLoadingFragment extends Fragment implements View.OnClickListener,ImageEventsListener {

    /**
     * Used as the log tag and also handed to the ImageCapture builder.
     */
    public static final String logTag = StartLoadingFragment.class.getSimpleName();
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView, so they exist before
     * onStart uses them.
     */
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.empty_truck_image_title)
    TextView emptyTruckImageTitle;

    @BindView(R.id.start_loading_button)
    Button startLoading;

    @BindView(R.id.start_loading_images)
    LinearLayout startLoadingImages;

    @BindView(R.id.capture_more_start_loading_images)
    TextView captureMoreStartLoadingImages;

    /**
     * Must arrive as the "Truck" argument, because setUpViews, onClick and onPause read it without
     * a null check.
     */
    private Truck truck;
    /**
     * Set in onAttach and used for toasts, font assets, the API client, the session provider and
     * analytics flushes.
     */
    private Context context;
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;
    private ApiInterface apiInterface = null;
    /**
     * Copied from the truck in setUpViews; it names the image folder in buildS3Path and the upload
     * target.
     */
    private long tripId;

    /**
     * Created anew on every onStart by setUpViews and released in onDestroyView; the callbacks and
     * the click handler read this field.
     */
    ImageCapture imageCapture;
    /**
     * Defaults to the start_loading_images string and is replaced by the custom value of the
     * configured document with id 6.
     */
    String imageLabel;
    /**
     * When true, start loading is refused until at least one image exists.
     */
    private Boolean documentRequired = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  =  inflater.inflate(R.layout.start_loading, container, false);
        // Binds the bound view fields to this inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the truck stays null.
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Starts the "Screen View2" timer; onPause stops the same key under the name "Start
        // Loading".
        EventTimer.startTrack("Screen View2");
    }

    @Override
    public void onPause() {
        super.onPause();

        // A JSONException is logged and reported to Crashlytics, and the timer event is still sent
        // with whatever properties were added.
        JSONObject properties = new JSONObject();
        try{
            properties.put("Trip Id",truck.getTripId());
            properties.put("Truck Number",truck.getTruckNumber());
        } catch (JSONException exception){
            ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + exception);
            Crashlytics.logException(exception);
        }
        EventTimer.stopTrack("Screen View2","Start Loading",properties);
        // Sends the queued analytics events each time the screen pauses.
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
    }



    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after the views are bound, so listeners and the image helper are
        // rebuilt each time the fragment becomes visible.
        setUpViews();
    }

    private void setUpViews() {
        back.setOnClickListener(this);
        tripId = truck.getTripId();
        imageLabel = getString(R.string.start_loading_images);
        startLoading.setOnClickListener(this);
        captureMoreStartLoadingImages.setOnClickListener(this);
        applyFonts();

        // A null list keeps the default label and documentRequired false; if several documents
        // have id 6, the last one in the list wins.
        List<Document> docsList = UserSessionProvider.getInstance(context).getAppConfiguration().getDocuments();

        if (docsList != null) {
            ZinkaLog.logDebug(logTag, "documents object is  NOT null:");
            for( Document doc : docsList){

                if(doc.getId() == 6){
                    imageLabel = doc.getCustomValue();
                    documentRequired = doc.getRequired();
                }
            }
        }

        // The helper takes "6" as its document id, which onCaptureImageClick compares against to
        // choose request code 3, and the trip id as a string; images are shown in
        // startLoadingImages with multiple capture and deletion enabled.
        imageCapture = new ImageCapture.ImageBuilder(getActivity(), this, String.valueOf(1), String.valueOf(6),
                String.valueOf(tripId), startLoadingImages, logTag).enableMultiple(true).setTitle(imageLabel).showTitle(true)
                .enableDelete(true)
                .setItemLayout(R.layout.image_lib_item_capture_image2)
                .build();
        // Fills the container right after the helper is built.
        imageCapture.loadImages(null);
    }

    private void applyFonts() {
        // Only the title text gets this asset font.
        Typeface nunito_regular = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_regular.ttf");
        emptyTruckImageTitle.setTypeface(nunito_regular);

    }



    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the three views that got this listener in setUpViews.
        int id =  v.getId();
        JSONObject properties = new JSONObject();
        if (id == R.id.back) {
            getActivity().onBackPressed();
        } else if (id == R.id.start_loading_button) {
            // Returns before any analytics event or request, so a blocked tap leaves no trace.
            if (documentRequired && imageCapture.getImageItems().isEmpty()) {
                Toast.makeText(context, getString(R.string.please_upload_required_documents), Toast.LENGTH_SHORT).show();

                return;
            }
            try{
                properties.put("Trip Id",truck.getTripId());
                properties.put("Truck Number",truck.getTruckNumber());
            } catch (JSONException exception){
                ZinkaLog.logError(logTag, "Unable to add properties to JSONObject" + exception);
                Crashlytics.logException(exception);
            }
            // Logged before the request is sent, so the event is recorded even when the update
            // later fails.
            EventLogger.logEvent("Indent Details Activity",
                    "Button Click",
                    "Start Loading", "Start Loading", properties, context);
            sendStartLoading();
        } else if (id == R.id.capture_more_start_loading_images){
            onCaptureImageClick(imageCapture);
        }
    }

    /**
     * Sends only the loading start time. Example: 1,234,567 ms gives 1,234 seconds, because
     * integer division drops the remainder.
     */
    private void sendStartLoading() {
        UpdateTripRequest updateTripRequest = new UpdateTripRequest();
        long currDateInMillis = (new Date()).getTime();
        long currentTimeSeconds = currDateInMillis / 1000;
        updateTripRequest.setLoadingStartTime(currentTimeSeconds);
        // A new ApiInterface is built from the client on every call.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, possibly after the user has left the screen.
        apiInterface.updateTrip(truck.getTripId(), updateTripRequest).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(logTag, response.toString());
                // Skips all UI work if the activity is gone or closing.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (response.code() == 200) {
                        if (imageCapture != null) {
                            // Images are uploaded only after the server accepted the start time;
                            // the trip id is narrowed to int for this call.
                            imageCapture.uploadImages((int) tripId);
                        }
                        Toast.makeText(context,"Start Loading done.", Toast.LENGTH_LONG).show();
                        // Both view models are scoped to the activity, so other fragments of that
                        // activity share these instances and see setLoading(true).
                        indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                        indentDetailsViewModel.setLoading(true);
                        indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                        indentsViewModel.setLoading(true);
                        // Leaves the screen after a successful start.
                        getActivity().onBackPressed();
                    } else {
                        try {
                            // The error body is read as JSON with an "error" key; any exception
                            // here is only printed, and no message is shown.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jObjError.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateTripResponse> call, Throwable t) {
                ZinkaLog.logDebug(logTag, "onFailure");
                // Shows the failure's message only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });
    }


    @Override
    public void onCaptureImageClick(ImageCapture imageCapture) {
        ZinkaLog.logDebug(logTag, "onCaptureImageClick");
        // Example: the helper built with document id "6" requests code 3, which onActivityResult
        // acts on; any other id requests 0, which it ignores.
        startActivityForResult(imageCapture.getCaptureIntent(),
                imageCapture.getDocumentId().equals(String.valueOf(6)) ? 3 : 0);
    }

    @Override
    public void refreshImagesUI(ImageCapture imageCapture) {
        ZinkaLog.logDebug(logTag, "refreshImagesUI");
        // The callback can arrive after the fragment has left its activity, when its views must
        // not be touched.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        // The link to capture more images is shown only once at least one image exists, read from
        // the field rather than the parameter.
        imageCapture.refreshImages();
        captureMoreStartLoadingImages.setVisibility(
                this.imageCapture != null && this.imageCapture.getImageItems().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onImageItemChanged(ImageItem imageItem) {
        // Same guard and visibility rule as refreshImagesUI, without refreshing the images.
        if (!isAdded() || isRemoving() || isDetached()) {
            return;
        }
        captureMoreStartLoadingImages.setVisibility(
                imageCapture != null && imageCapture.getImageItems().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZinkaLog.logDebug(logTag, "onActivityResult");
        // A cancelled capture changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 3 is the request code used for the start loading document capture
        if (requestCode == 3) {
            // Each capture gets its own key, because buildS3Path adds a fresh UUID.
            String s3path = buildS3Path(imageCapture);
            imageCapture.addCapturedImage(data, s3path);
        }
        // Runs for any successful request code, so the link also reflects images removed
        // elsewhere.
        captureMoreStartLoadingImages.setVisibility(
                imageCapture != null && imageCapture.getImageItems().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds prefix + document id + "/" + UUID + ".jpg". Example with no configured prefix and
     * trip 42: "uploads/tms/indent_docs/42/6/<uuid>.jpg".
     */
    private String buildS3Path(ImageCapture imageCapture) {
        S3Data s3Data = UserSessionProvider.getInstance(context).getS3Data();
        String imagePrefix;

        // A null S3Data, a null prefix or an empty prefix all fall back to the fixed folder below.
        if (s3Data != null && s3Data.getTmsPrefix() != null && !s3Data.getTmsPrefix().isEmpty()) {
            ZinkaLog.logDebug(logTag, "curr Indent ID:" + tripId);
            // The configured prefix goes through StringUtils.replaceBraceTemplate together with
            // the trip id.
            imagePrefix = StringUtils.replaceBraceTemplate(s3Data.getTmsPrefix(),
                    String.valueOf(tripId));
        } else {
            imagePrefix = "uploads/tms/indent_docs/"+tripId+"/";
        }
        String s3Path = imagePrefix + imageCapture.getDocumentId() +"/" + UUID.randomUUID().toString()
                + ".jpg";
        ZinkaLog.logDebug(logTag, "image s3 path:" + s3Path);
        return s3Path;
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before onStart ever created the helper.
        if (imageCapture != null) {
            imageCapture.release();
        }
        super.onDestroyView();
    }

}
