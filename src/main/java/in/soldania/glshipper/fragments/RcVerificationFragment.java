/*
 * Runs the RC step of a trip verification flow. It reads a Truck and a Trip from its arguments and
 * shows the trip's RC number either as fixed text or as an editable field. It lets the user attach
 * RC photos through an ImageCapture helper, while photos already stored for the trip are fetched
 * and shown from their base URL. Verify first applies the loading-warehouse rules. It then either
 * jumps to IndentDetailsFragment when no number was typed, or sends the number to the server,
 * commits the captured images on success and moves on by warehouse type; Reject opens
 * RejectIndentFragment on the back stack.
 */
package in.soldania.glshipper.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.squareup.picasso.Picasso;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.UpdateTripRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.Document;
import in.soldania.glshipper.datas.response.Image;
import in.soldania.glshipper.datas.response.ImageDocumentsResponse;
import in.soldania.glshipper.datas.response.S3Data;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.StringUtils;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for back, verify, reject and capture-more. It is also the
 * ImageEventsListener that the ImageCapture helper calls when images are captured or changed.
 */
public class RcVerificationFragment extends BaseFragment implements View.OnClickListener, ImageEventsListener {

    public static final String TAG = RcVerificationFragment.class.getSimpleName();
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rc_number_textview)
    TextView rcNumberTextView;
    @BindView(R.id.rc_number_edittext)
    EditText rcNumberEditText;
    @BindView(R.id.rc_number_verification)
    ImageView rcNumberVerification;
    @BindView(R.id.reject_button)
    Button reject;
    @BindView(R.id.verify_button)
    Button verify;
    final Calendar calendar = Calendar.getInstance();
    @BindView(R.id.rc_images)
    LinearLayout rcImages;
    @BindView(R.id.rc_images_existing)
    LinearLayout rcImagesExisting;
    @BindView(R.id.capture_more_rc_images)
    TextView captureMoreRcImages;
    /**
     * Built in setupViews, so it is null until the first onStart; onDestroyView and the visibility
     * updates check for null before using it.
     */
    ImageCapture imageCapture;
    /**
     * Defaults to the rc_images string and is replaced by the custom value of the configured
     * document with id 4.
     */
    String imageLabel;
    private ApiInterface apiInterface = null;
    private Truck truck;
    private long indentId;
    private Context context;
    private Trip trip;
    /**
     * Taken from the same configured document. When true, verify at a loading warehouse refuses to
     * go on while no photo is held by imageCapture.
     */
    private Boolean documentsRequired = false;
    /**
     * Filled by fetchExistingImages from the server's document list; each name is appended to
     * baseUrl to form the URL that Picasso loads.
     */
    private List<String> existingImageNames = new ArrayList<>();
    private String baseUrl;

    public RcVerificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.rc_verification_layout, container, false);
        ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Trip in the arguments is a precondition, because setupViews reads trip.getId() with no
        // null check.
        if (getArguments() != null) {
            // This fragment passes its truck and trip on to the next screen under the same "Truck"
            // and "Trip" keys.
            truck = getArguments().getParcelable("Truck");
            trip = getArguments().getParcelable("Trip");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the timer that onPause stops under the same "Screen View" key, so each visible
        // period is reported with the trip id and truck number.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public void onPause() {
        super.onPause();

        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }

        EventTimer.stopTrack("Screen View", "RC Verification", properties);

        EventLogger.flush(context);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The client is built here and again in onActivityCreated(), so it is ready before setupViews runs
        // fetchExistingImages.
        apiInterface = ApiClient.getClient(this.context).create(ApiInterface.class);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so coming back to this fragment fetches the existing images again
        // and builds a new ImageCapture each time.
        setupViews();
    }

    private void setupViews() {

        back.setOnClickListener(this);
        // indentId is the trip's own id and is later used in the image paths and when committing
        // images.
        indentId = trip.getId();

        reject.setOnClickListener(this);
        verify.setOnClickListener(this);
        captureMoreRcImages.setOnClickListener(this);
        setupTypefaces();
        fetchExistingImages();
        // A trip that already has a number starts confirmed. The edit field is filled too, so the
        // emptiness checks in verify still see the number while the field is hidden.
        if (trip.getRcNumber() != null) {
            rcNumberEditText.setText(trip.getRcNumber());
            rcNumberTextView.setText(trip.getRcNumber());
            rcNumberVerification.setSelected(true);
            rcNumberEditText.setVisibility(View.GONE);
            rcNumberTextView.setVisibility(View.VISIBLE);
        } else {
            rcNumberEditText.setVisibility(View.VISIBLE);
            rcNumberTextView.setVisibility(View.GONE);
            rcNumberVerification.setSelected(false);
        }

        imageLabel = getString(R.string.rc_images);
        UserSessionProvider sessionProvider = UserSessionProvider.getInstance(context);
        List<Document> documents = sessionProvider.getAppConfiguration().getDocuments();
        if (documents != null) {
            ZinkaLog.logDebug(TAG, "documents object is  NOT null:");
            // Scans every configured document; if more than one has id 4, the last one wins.
            for (Document doc : documents) {
                if (doc.getId() == 4) {
                    imageLabel = doc.getCustomValue();
                    documentsRequired = doc.getRequired();
                }
            }
        }

        // Builds the helper with document type "4" and the indent id, drawing its items into
        // rcImages. That type string is what onCaptureImageClick compares to choose request code
        // 1.
        imageCapture = new ImageCapture.ImageBuilder(getActivity(), this, String.valueOf(1),
                String.valueOf(4), String.valueOf(indentId), rcImages, TAG)
                .setMultipleImages(true)
                .setLabel(imageLabel)
                .setShowLabel(true)
                .setEditable(true)
                .setItemLayout(R.layout.image_lib_item_capture_image2)
                .build();
        // The helper starts empty; stored photos are drawn separately into rcImagesExisting by
        // showExistingImages.
        imageCapture.setExistingImages(null);

    }

    /**
     * Loads the fonts from the app assets and applies them to the RC text and both buttons, each
     * time the views are set up.
     */
    private void setupTypefaces() {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        rcNumberTextView.setTypeface(montserratExtraBold);
        reject.setTypeface(nunitoBold);
        verify.setTypeface(nunitoBold);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        JSONObject properties = new JSONObject();
        // One bundle serves every branch, and each branch fills only the keys it passes on.
        Bundle bundle = new Bundle();

        switch (id) {

            case R.id.back:
                // Back finishes the whole host activity, not just this fragment, and plays a
                // left-to-right exit animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;

            // Toggles between the confirmed state (selected, text shown) and editing. On confirm,
            // blank input keeps the text that was shown before.
            case R.id.rc_number_verification:
                if (rcNumberVerification.isSelected()) {
                    rcNumberVerification.setSelected(false);
                    rcNumberEditText.setText(rcNumberTextView.getText());
                    rcNumberTextView.setVisibility(View.GONE);
                    rcNumberEditText.setVisibility(View.VISIBLE);
                } else {
                    rcNumberVerification.setSelected(true);
                    if (!rcNumberEditText.getText().toString().trim().isEmpty()) {
                        rcNumberTextView.setText(rcNumberEditText.getText().toString().trim());
                    }
                    rcNumberTextView.setVisibility(View.VISIBLE);
                    rcNumberEditText.setVisibility(View.GONE);
                }
                break;

            case R.id.verify_button:

                // At a loading warehouse the number is mandatory; elsewhere an empty number is
                // allowed and leads to the shortcut below.
                if (rcNumberEditText.getText().toString().trim().isEmpty() && truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
                    rcNumberEditText.setError(getString(R.string.required));
                    return;
                }

                // Only photos held by imageCapture count here. Photos already on the server, shown
                // in rcImagesExisting, do not satisfy the requirement.
                if (documentsRequired && imageCapture.getImages().isEmpty() && truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
                    Toast.makeText(context, getString(R.string.please_upload_required_documents), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }

                EventLogger.logEvent("Verification Activity", "Button Click", "RC Verification", "Verify RC", properties, context);

                // An empty number can only reach this point at a non-loading warehouse. The update
                // call is then skipped and nothing is added to the back stack, so captured images
                // are never committed.
                if (rcNumberEditText.getText().toString().trim().isEmpty()) {
                    IndentDetailsFragment indentDetailsFragment = new IndentDetailsFragment();
                    bundle.putParcelable("Truck", truck);
                    bundle.putParcelable("Trip", trip);
                    bundle.putBoolean("Report Trip", true);
                    indentDetailsFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .replace(R.id.content_frame, indentDetailsFragment, IndentDetailsFragment.class.getSimpleName()).commit();
                } else {
                    updateRcNumber();
                }
                break;

            case R.id.reject_button:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }

                EventLogger.logEvent("Verification Activity", "Button Click", "RC Verification", "Reject", properties, context);

                // Only the truck is passed on. Unlike the forward moves after verify, this
                // transaction is added to the back stack, so Back returns here.
                RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                bundle.putParcelable("Truck", truck);
                rejectIndentFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                        .replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName())
                        .addToBackStack(RejectIndentFragment.TAG).commit();
                break;

            case R.id.capture_more_rc_images:
                // Goes through the same path the helper uses for its own capture taps, so the
                // capture intent and request code are chosen the same way.
                onCaptureImageClick(imageCapture);
                break;
        }
    }

    @Override
    public void onCaptureImageClick(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG, "onCaptureImageClick");
        // Request code 1 marks an RC capture. onActivityResult stores images only for code 1, so a
        // helper of any other document type gets code 0 and its result is dropped.
        boolean isRcImage = imageCapture.getDocumentType().equals(String.valueOf(4));
        startActivityForResult(imageCapture.getCaptureIntent(), isRcImage ? 1 : 0);
    }

    @Override
    public void refreshImagesUI(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG, "refreshImagesUI");

        // Skips UI work unless the fragment is added and is not being detached or removed.
        if (isAdded() && !isDetached() && !isRemoving()) {
            imageCapture.refreshViews();
            // show text view if more photos present
            captureMoreRcImages.setVisibility(this.imageCapture != null && this.imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onImageItemChanged(ImageItem image) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            // show text view if more photos present
            captureMoreRcImages.setVisibility(imageCapture != null && imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZinkaLog.logDebug(TAG, "onActivityResult");

        // A cancelled or failed capture changes nothing, not even the visibility of the
        // capture-more text.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // Each accepted photo gets a path ending in a new random UUID, so repeated captures
            // land on distinct keys.
            String s3Path = buildS3Path(imageCapture);
            imageCapture.onImageCaptured(data, s3Path);
        }

        // show text view if more photos present
        captureMoreRcImages.setVisibility(imageCapture != null && imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * For example, with no TMS prefix and indentId 57, the result is
     * "uploads/tms/indent_docs/57/4/<uuid>.jpg". With a prefix, the indent id is put into the
     * prefix template by replaceBraceTemplate instead.
     */
    private String buildS3Path(ImageCapture imageCapture) {
        String s3Path = "";
        UserSessionProvider sessionProvider = UserSessionProvider.getInstance(context);

        // check for s3Data
        S3Data s3Data = sessionProvider.getS3Data();
        // A missing or empty prefix falls back to the fixed indent_docs path.
        if (s3Data != null && s3Data.getTmsPrefix() != null && !s3Data.getTmsPrefix().isEmpty()) {
            ZinkaLog.logDebug(TAG, "curr Indent ID:" + indentId);
            s3Path = StringUtils.replaceBraceTemplate(s3Data.getTmsPrefix(), String.valueOf(indentId));
        } else {
            // fallback code
            s3Path = "uploads/tms/indent_docs/" + indentId + "/";
        }

        // build whole path + add uuid
        String path = s3Path + imageCapture.getDocumentType() + "/" + UUID.randomUUID().toString() + ".jpg";
        ZinkaLog.logDebug(TAG, "image s3 path:" + path);

        return path;
    }

    /**
     * Sends only the trimmed RC number, keyed by the truck's trip id. Images are committed only
     * after a 200 response.
     */
    private void updateRcNumber() {
        UpdateTripRequest updateTripRequest = new UpdateTripRequest();
        updateTripRequest.setRcNumber(rcNumberEditText.getText().toString().trim());

        Call<CreateTripResponse> updateTripResponseCall = apiInterface.updateTrip(truck.getTripId(), updateTripRequest);

        updateTripResponseCall.enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());

                // The call can finish after the user has left. Returning early avoids touching a
                // gone activity, and in that case the captured images are not committed.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // Only an exact 200 counts as success. Any other code goes to the error branch,
                // and if its body is not the expected JSON it falls back to the reason phrase.
                if (response.code() == 200) {
                    Toast.makeText(context, "RC Number Updated.", Toast.LENGTH_LONG).show();
                    Bundle bundle = new Bundle();

                    // Commit the images
                    if (imageCapture != null)
                        imageCapture.commitImages((int) indentId);

                    // Keeps the current trip when the response has no result, so the next screen
                    // still receives a Trip.
                    if (response.body().getResult() != null) {
                        trip = response.body().getResult();
                    }
                    // Loading warehouses go on to driver verification; all others end at indent
                    // details with the report-trip flag set.
                    if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
                        DriverVerificationFragment driverVerificationFragment = new DriverVerificationFragment();
                        bundle.putParcelable("Truck", truck);
                        bundle.putParcelable("Trip", trip);
                        driverVerificationFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, driverVerificationFragment, DriverVerificationFragment.class.getSimpleName()).commit();
                    } else {
                        IndentDetailsFragment indentDetailsFragment = new IndentDetailsFragment();
                        bundle.putParcelable("Truck", truck);
                        bundle.putParcelable("Trip", trip);
                        bundle.putBoolean("Report Trip", true);
                        indentDetailsFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, indentDetailsFragment, IndentDetailsFragment.class.getSimpleName()).commit();
                    }
                } else {
                    try {
                        // Expects a JSON error body with an "error" key. Anything else shows
                        // the HTTP reason phrase.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateTripResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases the helper with the view; a new one is built on the next onStart.
        if (imageCapture != null)
            imageCapture.release();

        super.onDestroyView();
    }

    private void fetchExistingImages() {
        // The BaseFragment progress dialog is dismissed in both callbacks, but not when they
        // return early because the activity is gone.
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Fetched by the truck's trip id, while image paths and commits use the trip's own id.
        Call<ImageDocumentsResponse> imageDocumentsCall = apiInterface.getTripDocuments(truck.getTripId());

        imageDocumentsCall.enqueue(new Callback<ImageDocumentsResponse>() {
            @Override
            public void onResponse(Call<ImageDocumentsResponse> call, Response<ImageDocumentsResponse> response) {
                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getResult() != null) {
                        List<Image> images = response.body().getResult().getImages();
                        if (images != null && images.size() > 0) {
                            for (Image image : images) {
                                // Only type-4 entries are shown. Each match replaces the name list
                                // and base URL, then appends its images to the existing container.
                                if (image.getDocumentType() == 4) {
                                    existingImageNames = image.getDocument();
                                    baseUrl = image.getBaseUrl();
                                    showExistingImages();
                                }
                            }
                        }
                    }
                } else {
                    try {
                        // Same handling as in the update call: show the "error" field of a JSON
                        // error body, or else the HTTP reason phrase.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageDocumentsResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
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

    private void showExistingImages() {
        // Needs both names and a base URL. When names are present, the capture area is hidden and
        // the stored images take its place.
        if (existingImageNames != null && baseUrl != null) {
            if (existingImageNames.size() > 0) {
                rcImages.setVisibility(View.GONE);
                rcImagesExisting.setVisibility(View.VISIBLE);
            }
            for (String imageName : existingImageNames) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // Plain concatenation: a base ending in "/" plus "a.jpg" gives ".../a.jpg", so any
                // separator must already be in one of the two parts.
                String imageUrl = baseUrl + imageName;
                // Inflated with the container as parent so layout params apply, but attached only
                // by the addView call below.
                View view = layoutInflater.inflate(R.layout.images_layout, rcImagesExisting, false);
                ImageView imageView = view.findViewById(R.id.image);
                Picasso.with(context).load(imageUrl).into(imageView);
                rcImagesExisting.addView(view);
            }
        }
    }
}
