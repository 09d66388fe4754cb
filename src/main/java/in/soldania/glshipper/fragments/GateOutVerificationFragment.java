/*
 * Collects gate-out details for a truck, such as shipment number, LR number, weight and LR images,
 * and submits them in two chained server calls. onCreate reads the Truck argument, onCreateView
 * binds the views, and onStart wires the listeners and builds an ImageCapture, taking its label
 * and a required flag from the configured document with id 1. The gate-out button checks the
 * required-image rule and sends the trip update; only on HTTP 200 does it send the status change,
 * and only when that also returns 200 are images uploaded, both activity-scoped view models
 * flagged as loading and the screen closed. Captured images return through onActivityResult and
 * are stored under a key built by buildImagePath.
 */
package in.soldania.glshipper.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.request.UpdateTripRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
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
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GateOutVerificationFragment extends Fragment implements View.OnClickListener, ImageEventsListener {
    public static final String TAG = GateOutVerificationFragment.class.getSimpleName();
    /**
     * Built anew in onStart and released in onDestroyView; every image callback works through it.
     */
    ImageCapture imageCapture;
    @BindView(R.id.goodsweight_title)
    TextView goodsWeightTitle;

    @BindView(R.id.lr_number_title)
    TextView lrNumberTitle;

    @BindView(R.id.lr_number)
    EditText lrNumber;

    @BindView(R.id.weight)
    EditText weight;

    @BindView(R.id.shipment_number)
    EditText shipmentNumber;

    @BindView(R.id.shipment_title)
    TextView shipmentTitle;

    @BindView(R.id.gateout_button)
    Button gateOutButton;

    @BindView(R.id.back)
    ImageView back;

    /**
     * Container the ImageCapture fills with one item view per image.
     */
    @BindView(R.id.lr_images)
    LinearLayout lrImages;
    /**
     * Shown only while at least one image exists; each image callback recomputes its visibility.
     */
    @BindView(R.id.capture_more_lr_images)
    View captureMoreLrImages;

    /**
     * Copied from truck in initImageCapture and used for the image keys and the upload call.
     */
    private long tripId;
    private Truck truck;
    private IndentDetailsViewModel indentDetailsViewModel;
    private IndentsViewModel indentsViewModel;
    private Context context;


    private ApiInterface apiInterface = null;

    final Calendar calendar = Calendar.getInstance();
    /**
     * Starts as the lr_images string and is replaced by the configured document's custom value
     * when one with id 1 exists.
     */
    String imageLabel;
    /**
     * When true, gate out is refused until at least one image has been captured.
     */
    private Boolean lrRequired = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.gate_out_verification, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments truck stays null, and initImageCapture fails when it reads the trip
        // id.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so listeners, fonts and a fresh ImageCapture are set up again each
        // time the fragment returns to view.
        initImageCapture();
    }

    private void initImageCapture() {
        back.setOnClickListener(this);
        tripId = truck.getTripId();
        imageLabel = getString(R.string.lr_images);
        gateOutButton.setOnClickListener(this);
        captureMoreLrImages.setOnClickListener(this);
        setupFonts();

        // A null document list leaves the default label and lrRequired false.
        List<Document> documents = UserSessionProvider.getInstance(context).getAppConfiguration().getDocuments();
        if (documents != null) {
            ZinkaLog.logDebug(TAG, "documents object is  NOT null:");
            for (Document document : documents) {
                // Only the entry with id 1 configures this screen; if several match, the last one
                // wins.
                if (document.getId() == 1) {
                    imageLabel = document.getCustomValue();
                    lrRequired = document.getRequired();
                }
            }
        }

        // The image type is "1"; onCaptureImageClick maps that type to request code 2 and
        // buildImagePath puts it in the storage key.
        imageCapture = new ImageCapture.ImageBuilder(getActivity(), this, String.valueOf(1), String.valueOf(1), String.valueOf(tripId), lrImages, TAG)
                .setDeletable(true)
                .setLabel(imageLabel)
                .setShowLabel(true)
                .setAllowMultiple(true)
                .setItemLayout(R.layout.image_lib_item_capture_image2)
                .build();
        imageCapture.loadImages(null);
    }

    private void setupFonts() {
        // Fonts are read from assets on every start; createFromAsset throws if a file is missing.
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
        goodsWeightTitle.setTypeface(nunitoRegular);
        lrNumberTitle.setTypeface(nunitoRegular);
        shipmentTitle.setTypeface(nunitoRegular);
        gateOutButton.setTypeface(nunitoBold);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gateout_button:
                // The required check counts only the images held locally; when lrRequired is false
                // gate out proceeds with none.
                if (lrRequired && imageCapture.getImages().isEmpty()) {
                    Toast.makeText(context, getString(R.string.please_upload_required_documents), Toast.LENGTH_SHORT).show();
                } else {
                    submitUpdateTrip();
                }
                break;
            case R.id.back:
                // Leaving through the activity's back handling drops any unsaved input.
                getActivity().onBackPressed();
                break;
            case R.id.capture_more_lr_images:
                onCaptureImageClick(imageCapture);
                break;
        }
    }


    private void submitUpdateTrip() {
        UpdateTripRequest updateTripRequest = new UpdateTripRequest();
        // Blank fields are left unset on the request instead of being sent as empty strings.
        if (!shipmentNumber.getText().toString().trim().isEmpty()) {
            updateTripRequest.setIndentNumber(shipmentNumber.getText().toString().trim());
        }
        if (!lrNumber.getText().toString().trim().isEmpty()) {
            updateTripRequest.setLrNumber(lrNumber.getText().toString().trim());
        }
        if (!weight.getText().toString().trim().isEmpty()) {
            // Commas are removed before parsing, so "1,250.5" becomes 1250.5. Any other
            // non-numeric input is marked on the field and nothing is sent.
            try {
                updateTripRequest.setActualTonnage(Double.parseDouble(weight.getText().toString().trim().replaceAll("[,]", "")));
            } catch (NumberFormatException e) {
                weight.setError(getString(R.string.enter_weight));
                return;
            }
        }

        // A new API client is built for each call.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.updateTrip(truck.getTripId(), updateTripRequest).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // The status change is sent only after the trip update returns exactly 200, so
                    // a failed update stops the flow before the gate-out stage is recorded.
                    if (response.code() == 200) {
                        submitGateOutStatus();
                    } else {
                        try {
                            // If the error body is not JSON with an "error" key, the HTTP reason
                            // phrase from response.message() is shown instead.
                            JSONObject data = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(data.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateTripResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });

    }

    private void submitGateOutStatus() {
        List<String> destinations = new ArrayList();
        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        // A LOADING warehouse type moves the trip to "Gate Out Loading"; any other value,
        // unloading included, moves it to "Gate Out Unloading". For example, a loading truck sends
        // destinations ["Gate Out Loading"] with stage type LOADING.
        if (truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
            destinations.add("Gate Out Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        } else {
            destinations.add("Gate Out Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        }

        indentStatusRequest.setDestinations(destinations);
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (response.code() == 200) {

                        // Images are uploaded only after both calls succeed, with the long tripId
                        // narrowed to int for the upload call.
                        if (imageCapture != null) {
                            imageCapture.uploadImages((int) tripId);
                        }
                        ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.gated_out_successfully));
                        // Both view models are scoped to the host activity, so the screens sharing
                        // them see the loading flag set to true before the back press closes this
                        // one.
                        indentDetailsViewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
                        indentDetailsViewModel.setLoading(true);
                        indentsViewModel = ViewModelProviders.of(getActivity()).get(IndentsViewModel.class);
                        indentsViewModel.setLoading(true);
                        getActivity().onBackPressed();

                    } else {
                        try {
                            // Same error handling as the trip update: the JSON "error" message, or
                            // the HTTP reason phrase when that cannot be read.
                            JSONObject data = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(data.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });

    }


    @Override
    public void onCaptureImageClick(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG, "onCaptureImageClick");
        // Type "1" maps to request code 2 and any other type to 0; onActivityResult adds an image
        // only for code 2.
        String imageType = imageCapture.getImageType();
        int requestCode = 0;
        if (imageType.equals(String.valueOf(1))) {
            requestCode = 2;
        }
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(imageCapture.getCaptureIntent(), requestCode);
    }

    @Override
    public void refreshImagesUI(ImageCapture imageCapture) {
        ZinkaLog.logDebug(TAG, "refreshImagesUI");
        // Skips UI work when the callback arrives after the fragment has left its activity or is
        // being removed.
        if (isAdded() && !isDetached() && !isRemoving()) {
            imageCapture.refreshImages();
            // The capture-more view is shown only when this fragment's ImageCapture holds at least
            // one image.
            captureMoreLrImages.setVisibility(this.imageCapture != null && this.imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onImageDeleted(ImageItem imageItem) {
        if (isAdded() && !isDetached() && !isRemoving()) {
            captureMoreLrImages.setVisibility(imageCapture != null && imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ZinkaLog.logDebug(TAG, "onActivityResult");
        // A cancelled capture adds nothing, and visibility is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // The storage key is built at capture time, so each image gets its own random file
                // name.
                imageCapture.addCapturedImage(intent, buildImagePath(imageCapture));
            }
            captureMoreLrImages.setVisibility(imageCapture != null && imageCapture.getImages().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private String buildImagePath(ImageCapture imageCapture) {
        String s3KeyPath = "";
        S3Data s3Data = UserSessionProvider.getInstance(context).getS3Data();
        // A configured prefix is filled in with the trip id by StringUtils.replaceBraceTemplate;
        // because the type is appended directly, the result must end with a slash.
        if (s3Data != null && s3Data.getTmsPrefix() != null && !s3Data.getTmsPrefix().isEmpty()) {
            s3KeyPath = s3Data.getTmsPrefix();
            ZinkaLog.logDebug(TAG, "curr Indent ID:" + tripId);
            s3KeyPath = StringUtils.replaceBraceTemplate(s3KeyPath, String.valueOf(tripId));
        } else {
            // With no prefix, tripId 42 and type "1", the key becomes
            // uploads/tms/indent_docs/42/1/<random UUID>.jpg.
            s3KeyPath = "uploads" + "/" +
                    "tms" + "/" +
                    "indent_docs" + "/" +
                    tripId +
                    "/"; // fallback path
        }

        //example of builde path: uploads/tms/indent_docs/[indenttId]/[type]/UUID.jpg
        s3KeyPath += imageCapture.getImageType() + "/" + UUID.randomUUID().toString() + ".jpg";
        ZinkaLog.logDebug(TAG, "image s3 path:" + s3KeyPath);
        return s3KeyPath;
    }


    @Override
    public void onDestroyView() {
        // Released while the bound views still exist; it is null if onStart never ran.
        if (imageCapture != null) {
            imageCapture.release();
        }
        super.onDestroyView();
    }
}
