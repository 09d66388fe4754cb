/*
 * Shows the end-of-loading screen for one truck: it lists and captures images for the document
 * with id 7 through an ImageCapture, and its End Loading button sends a status update for the
 * truck's trip. onCreate reads the Truck from the "Truck" argument. onStart then wires the views,
 * reads the document title and required flag from the app configuration, and builds the
 * ImageCapture. Camera results come back through onActivityResult, which adds each image under a
 * storage path from buildImagePath. Images are uploaded only after the server answers 200 to the
 * status update; then both view models are flagged and the screen closes itself.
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
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.response.Document;
import in.soldania.glshipper.datas.response.IndentStatusMovementResponse;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the ImageEventsListener of its own ImageCapture, so the capture, refresh and
 * item-change callbacks below come from that object.
 */
public class EndLoadingFragment extends Fragment implements View.OnClickListener,ImageEventsListener {
    public static final String TAG = "EndLoadingFragment";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.loaded_truck_image_title)
    TextView loadedTruckImageTitle;
    @BindView(R.id.end_loading_button)
    Button endLoading;
    @BindView(R.id.end_loading_images)
    LinearLayout endLoadingImages;
    @BindView(R.id.capture_more_end_loading_images)
    TextView captureMoreEndLoadingImages;
    /**
     * Null until the first onStart and rebuilt in each setupViews call, which is why the callbacks
     * check it before use.
     */
    ImageCapture imageCapture;
    private Context context;
    private Truck truck;
    /**
     * Copied from truck in setupViews; it is used as the ImageCapture id, as the upload key and in
     * image paths.
     */
    private long tripId;
    private ApiInterface apiInterface = null;
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;
    /**
     * Defaults to the end_loading_images string and is replaced by the custom value of a
     * configured document with id 7.
     */
    String imageTitle;
    /**
     * When true, End Loading is refused until at least one image exists; it stays false if no
     * document with id 7 is configured.
     */
    private Boolean documentRequired = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.end_loading,container,false);
        ButterKnife.bind(this,view);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "Truck" argument, truck stays null, and setupViews, onPause and the End
        // Loading click all dereference it.
        if(getArguments()!=null){
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "Screen View2" timer that onPause stops, so each visible period is logged as
        // one "End Loading" event carrying the trip id and truck number.
        EventTimer.startTrack("Screen View2");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Trip Id", truck.getTripId());
            jsonObject.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        EventTimer.stopTrack("Screen View2", "End Loading",jsonObject);
        // Flushing on pause sends the timed screen event and any button events queued while the
        // screen was shown.
        EventLogger.flush(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so listeners, title and a new ImageCapture are set up again, and
        // images reload each time the fragment returns to the foreground.
        setupViews();
    }

    private void setupViews() {
        back.setOnClickListener(this);
        tripId = truck.getTripId();
        imageTitle = getString(R.string.end_loading_images);
        endLoading.setOnClickListener(this);
        captureMoreEndLoadingImages.setOnClickListener(this);
        setupFonts();
        UserSessionProvider userSessionProvider = UserSessionProvider.getInstance(context);
        List<Document> documents = userSessionProvider.getAppConfiguration().getDocuments();
        if (documents != null) {
            ZinkaLog.logDebug(TAG, "documents object is  NOT null:");
            // Later matches overwrite earlier ones, so with duplicate id 7 entries the last one
            // decides the title and the required flag.
            for (Document doc : documents) {
                if (doc.getId() == 7) {
                    imageTitle = doc.getCustomValue();
                    documentRequired = doc.getRequired();
                }
            }
        }
        // The builder receives "1", document id "7" and the trip id as strings, plus the
        // endLoadingImages container that the image items are drawn into.
        imageCapture = new ImageCapture.ImageBuilder(getActivity(),this,String.valueOf(1), String.valueOf(7), String.valueOf(tripId), endLoadingImages, TAG)
        .enableDelete(true).setTitle(imageTitle).enableCapture(true).enablePreview(true).setItemLayout(R.layout.image_lib_item_capture_image2).build();
        imageCapture.loadImages(null);
    }

    private void setupFonts() {
        Typeface nunito = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserrat = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
        loadedTruckImageTitle.setTypeface(nunito);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        JSONObject jsonObject = new JSONObject();
        if (id == R.id.back) {
            getActivity().onBackPressed();
        } else if (id == R.id.capture_more_end_loading_images) {
            onCaptureImageClick(imageCapture);
        }else if (id == R.id.end_loading_button) {
            // This check runs before any analytics or network call, so a refused attempt logs no
            // event and sends no request.
            if(documentRequired && imageCapture.getImages().isEmpty()){
                Toast.makeText(context, getString(R.string.please_upload_required_documents), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                jsonObject.put("Trip Id", truck.getTripId());
                jsonObject.put("Truck Number", truck.getTruckNumber());
            } catch (JSONException e) {
                ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                Crashlytics.logException(e);
            }
            EventLogger.logEvent("Indent Details Activity","Button Click","End Loading","End Loading",jsonObject,context);
            sendEndLoadingStatus();
        }
    }

    private void sendEndLoadingStatus() {
        List<String> destination = new ArrayList<>();
        // Whichever warehouse type the truck has, the request carries exactly one destination,
        // "Loading Bay".
        if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
            destination.add("Loading Bay");
        } else {
            destination.add("Loading Bay");
        }
        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        indentStatusRequest.setDestinations(destination);
        // A client is created on each call from the fragment's stored context.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                // The reply can arrive after the user has left the screen; this guard stops
                // getString and the casts below from running against a missing or finishing
                // activity.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Only 200 counts as success; any other code, including other 2xx codes, takes the
                // error branch.
                if (response.code() == 200) {
                    if (imageCapture != null  ) {
                        // Uploads start only once the status change is accepted; the long trip id
                        // is narrowed to int here.
                        imageCapture.uploadImages((int) tripId);
                    }
                    ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.loaded_successfully));
                    indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                    // Both view models are activity-scoped, so marking them as loading reaches the
                    // screens that share the activity before this fragment pops itself with
                    // onBackPressed.
                    indentDetailsViewModel.setLoading(true);
                    indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                    indentsViewModel.setLoading(true);
                    getActivity().onBackPressed();
                } else {
                    try {
                        // Expects an error body shaped as a JSON object with an "error" string;
                        // for any other shape, or a null body, the HTTP reason phrase is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showErrorMessage(jObjError.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showErrorMessage(response.message());
                    }
                }
            }

            // Network or conversion failures show the throwable's message, after the same guard
            // against a missing activity.
            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
            }
        });
    }

    @Override
    public void onCaptureImageClick(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG,"onCaptureImageClick");
        // Request code 4 is used when the document id is "7", the id given to the builder in
        // setupViews; onActivityResult stores images only for code 4.
        startActivityForResult(imageCapture.getCaptureIntent(),
                imageCapture.getDocumentId().equals(String.valueOf(7)) ? 4 : 0);
    }

    @Override
    public void refreshImagesUI(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG,"refreshImagesUI");
        // Callbacks may arrive after the fragment is detached or being removed; touching views
        // then would fail.
        if(isAdded() && !isDetached() && !isRemoving()) {
            imageCapture.refreshImages();
            // The "capture more" link shows only when at least one image exists. For example, 0
            // images gives GONE and 1 gives VISIBLE.
            captureMoreEndLoadingImages.setVisibility(this.imageCapture != null && this.imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onImageItemChanged(ImageItem imageItem) {
        if(isAdded() && !isDetached() && !isRemoving()) {
            captureMoreEndLoadingImages.setVisibility(this.imageCapture != null && this.imageCapture.getImages().size() > 0?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZinkaLog.logDebug(TAG, "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            // A result with request code 0 stores no image and only updates the link visibility.
            if(requestCode == 4 ){
                imageCapture.addCapturedImage(data, buildImagePath(imageCapture));
            }
            captureMoreEndLoadingImages.setVisibility(this.imageCapture != null && this.imageCapture.getImages().size() > 0?View.VISIBLE:View.GONE);
        }
    }

    private String buildImagePath(ImageCapture imageCapture) {
        UserSessionProvider sessionProvider = UserSessionProvider.getInstance(context);
        S3Data s3Data = sessionProvider.getS3Data();
        // A non-empty TMS prefix from the session's S3 data is filled with the trip id by
        // StringUtils.replaceBraceTemplate; otherwise a fixed path per trip is used.
        String imagePrefixTemplate = "";
        if (s3Data != null && s3Data.getTmsPrefix() != null && !s3Data.getTmsPrefix().isEmpty()) {
            ZinkaLog.logDebug(TAG, "curr Indent ID:" + tripId);
            imagePrefixTemplate = s3Data.getTmsPrefix();
            imagePrefixTemplate = StringUtils.replaceBraceTemplate(imagePrefixTemplate, String.valueOf(tripId));
        } else {
            // Example: trip 123 with document id "7" gives uploads/tms/indent_docs/123/7/<random
            // UUID>.jpg.
            imagePrefixTemplate = "uploads/tms/indent_docs/" + tripId + "/";
        }
        // A random UUID per image keeps repeated captures for the same trip and document from
        // sharing a path.
        String filePath = imagePrefixTemplate + imageCapture.getDocumentId() + "/"
                + UUID.randomUUID().toString() + ".jpg";
        ZinkaLog.logDebug(TAG, "image s3 path:" + filePath);
        return filePath;
    }

    @Override
    public void onDestroyView() {
        // imageCapture is still null if the view is destroyed before onStart has run.
        if(imageCapture != null) {
            imageCapture.release();
        }
        super.onDestroyView();
    }
}
