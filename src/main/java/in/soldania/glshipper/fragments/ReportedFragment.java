/*
 * Shows a read-only detail screen for one reported truck and its trip. Truck and trip values from
 * the fragment arguments are written straight into labelled rows, while driver details and RC
 * document images are fetched over the network and filled in when the replies arrive. The
 * lifecycle sets the order: onAttach keeps the context, onCreate reads the arguments, onCreateView
 * binds the views, and onActivityCreated builds the API client before initViews starts the
 * requests. A row whose value is null is hidden rather than left blank. A screen-view timer runs
 * from onResume to onPause, where it is stopped with trip and truck properties.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import in.soldania.glshipper.datas.response.Driver;
import in.soldania.glshipper.datas.response.DriverDetailsResponse;
import in.soldania.glshipper.datas.response.Image;
import in.soldania.glshipper.datas.response.ImageDocumentsResponse;
import in.soldania.glshipper.datas.response.Trip;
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

/**
 * Acts as its own click listener, so the back icon is handled by onClick below.
 */
public class ReportedFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Log tag taken from the class's simple name, which is ReportedFragment.
     */
    public static final String TAG = ReportedFragment.class.getSimpleName();

    @BindView(R.id.back)
    ImageView back;

    /**
     * Built in onActivityCreated; both fetch methods use it at once, so neither may run before
     * that point.
     */
    private ApiInterface apiInterface = null;
    /**
     * Read from the arguments in onCreate under the key Truck; it stays null when the fragment has
     * no arguments.
     */
    private Truck truck;
    /**
     * Read under the key Trip; its driver id decides whether driver details are requested, and its
     * id keys the document request.
     */
    private Trip trip;
    /**
     * Kept from onAttach and used for the API client, the fonts, Picasso and the analytics flush.
     */
    private Context context;
    /**
     * Set from the driver-details reply just before showDriverDetails reads it.
     */
    private Driver driver;
    /**
     * Relative file names of the RC images. Each matching document in the reply replaces this
     * list, and the new list may be null, so loadRcImages checks it.
     */
    private List<String> documents =  new ArrayList<>();
    /**
     * Prefix that loadRcImages puts in front of each document name to form the image URL.
     */
    private String imageBaseUrl;
    @BindView(R.id.truck_number_textview)
    TextView truckNumberTextView;
    @BindView(R.id.truck_type_textview)
    TextView truckTypeTextView;
    @BindView(R.id.carrying_capacity_textview)
    TextView carryingCapacityTextView;
    @BindView(R.id.chassis_number_textview)
    TextView chassisNumberTextView;
    @BindView(R.id.insurance_validity_textview)
    TextView insuranceValidityTextView;
    @BindView(R.id.permit_validity_textview)
    TextView permitValidityTextView;
    @BindView(R.id.puc_validity_textview)
    TextView pucValidityTextView;
    @BindView(R.id.rc_number_textview)
    TextView rcNumberTextView;
    @BindView(R.id.rc_images)
    LinearLayout rcImages;
    @BindView(R.id.truck_number_title)
    TextView truckNumberTitle;
    @BindView(R.id.carrying_capacity_title)
    TextView carryingCapacityTitle;
    @BindView(R.id.chassis_number_title)
    TextView chassisNumberTitle;
    @BindView(R.id.insurance_validity_title)
    TextView insuranceValidityTitle;
    @BindView(R.id.permit_validity_title)
    TextView permitValidityTitle;
    @BindView(R.id.puc_validity_title)
    TextView pucValidityTitle;
    @BindView(R.id.rc_number_title)
    TextView rcNumberTitle;
    @BindView(R.id.name_textview)
    TextView driverName;
    @BindView(R.id.mobile_number_textview)
    TextView mobileNumber;
    @BindView(R.id.network_provider_textview)
    TextView networkProviderTextview;
    @BindView(R.id.license_number_textview)
    TextView licenseNumber;
    @BindView(R.id.truck_number_layout)
    LinearLayout truckNumberLayout;
    @BindView(R.id.truck_type_layout)
    LinearLayout truckTypeLayout;
    @BindView(R.id.carrying_capacity_layout)
    LinearLayout carryingCapacityLayout;
    @BindView(R.id.chassis_number_layout)
    LinearLayout chassisNumberLayout;
    @BindView(R.id.insurance_validity_layout)
    LinearLayout insuranceValidityLayout;
    @BindView(R.id.permit_validity_layout)
    LinearLayout permitValidityLayout;
    @BindView(R.id.puc_validity_layout)
    LinearLayout pucValidityLayout;
    @BindView(R.id.rc_number_layout)
    LinearLayout rcNumberLayout;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.mobile_number_layout)
    LinearLayout mobileNumberLayout;
    @BindView(R.id.network_provider_layout)
    LinearLayout networkProviderLayout;
    @BindView(R.id.license_number_layout)
    LinearLayout licenseNumberLayout;
    @BindView(R.id.device_type_layout)
    LinearLayout deviceTypeLayout;
    @BindView(R.id.device_id_layout)
    LinearLayout deviceIdLayout;
    @BindView(R.id.driver_details_title)
    TextView driverDetailsTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.reported, container, false);
        // Fills every @BindView field from this layout; if any id is absent or has another type,
        // binding throws here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both truck and trip stay null.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
            trip = getArguments().getParcelable("Trip");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timer that onPause stops; the two names must match for the stop to find it.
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
        // The timer's properties come from the truck object, including its trip id.
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            // JSONObject.put throws for a non-finite number. The failure is logged to both
            // outputs, and the timer is still stopped with whatever properties were added before
            // it.
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" +  e);
            Crashlytics.logException(e);
        }
        EventTimer.stopTrack("Screen View2", "Reported", properties);
        // Sends queued events using the context kept in onAttach.
        EventLogger.flush(context);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, because fetchImageDocuments inside it calls apiInterface
        // straight away.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        initViews();
        // Driver details are requested only when the trip names a driver. Otherwise no request is
        // made, and the whole driver section, including its title, is hidden.
        if (trip.getDriverId() != null) {
            fetchDriverDetails();

        } else {
            driverDetailsTitle.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            mobileNumberLayout.setVisibility(View.GONE);
            networkProviderLayout.setVisibility(View.GONE);
            licenseNumberLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        back.setOnClickListener(this);
        // Only starts the request; the RC images are added later from its callback.
        fetchImageDocuments();
        applyTypefaces();
        showTruckAndTripDetails();

    }

    /**
     * Each row follows one rule: when the source object and its value are both non-null, the text
     * is set; otherwise the whole row layout is hidden. The first three rows read from truck and
     * the rest from trip.
     */
    private void showTruckAndTripDetails() {
        if (truck != null && truck.getTruckNumber() != null) {
            truckNumberTextView.setText(truck.getTruckNumber());
        } else {
            truckNumberLayout.setVisibility(View.GONE);
        }
        if (truck != null && truck.getTruckType() != null) {
            truckTypeTextView.setText(truck.getTruckType());
        } else {
            truckTypeLayout.setVisibility(View.GONE);
        }
        if (truck != null && truck.getTruckTypeTonnage() != null) {
            // The tonnage is joined to the unit with no space, so a tonnage of 10 shows as 10ton.
            carryingCapacityTextView.setText(truck.getTruckTypeTonnage() + "ton");
        } else {
            carryingCapacityLayout.setVisibility(View.GONE);
        }
        if (trip != null && trip.getChassisNumber() != null) {
            chassisNumberTextView.setText(trip.getChassisNumber());
        } else {
            chassisNumberLayout.setVisibility(View.GONE);
        }
        if (trip != null && trip.getInsuranceValidity() != null) {
            // Validity dates are epoch milliseconds, which setDateText turns into readable text.
            setDateText(trip.getInsuranceValidity(), insuranceValidityTextView);
        } else {
            insuranceValidityLayout.setVisibility(View.GONE);
        }
        if (trip != null && trip.getPucValidity() != null) {
            setDateText(trip.getPucValidity(), pucValidityTextView);
        } else {
            pucValidityLayout.setVisibility(View.GONE);
        }
        if (trip != null && trip.getPermitValidity() != null) {
            setDateText(trip.getPermitValidity(), permitValidityTextView);
        }else {
            permitValidityLayout.setVisibility(View.GONE);
        }
        if (trip != null && trip.getRcNumber() != null) {
            rcNumberTextView.setText(trip.getRcNumber());
        }else {
            rcNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the driver-details callback, after driver is set. It uses the same
     * show-or-hide rule as the truck rows, except for the network provider row, which is hidden in
     * every case. The section title stays visible even if every row ends up hidden.
     */
    private void showDriverDetails() {
        if (driver != null && driver.getName() != null) {
            driverName.setText(driver.getName());
        } else {
            nameLayout.setVisibility(View.GONE);
        }
        if (driver != null && driver.getContactNumber() != null) {
            mobileNumber.setText(driver.getContactNumber());
        } else {
            mobileNumberLayout.setVisibility(View.GONE);
        }
        networkProviderLayout.setVisibility(View.GONE);
        if (driver != null && driver.getLicenseNumber() != null) {
            licenseNumber.setText(driver.getLicenseNumber());
        } else {
            licenseNumberLayout.setVisibility(View.GONE);
        }

    }

    /**
     * DateFormat.format(Object) treats the Long as milliseconds and renders day, short month and
     * year with US month names in the device time zone. For example, 0 gives 01 Jan 1970 when that
     * zone is UTC. A new formatter is made on each call.
     */
    private void setDateText(Long date, TextView validity_date) {
        SimpleDateFormat simpleTextDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String textDate = simpleTextDateFormat.format(date);
        validity_date.setText(textDate);
    }

    /**
     * Value text gets the extra-bold font and titles get the regular one. Both fonts are loaded
     * from app assets on each call, so context must already be set.
     */
    private void applyTypefaces() {
        Typeface nunito = Typeface.createFromAsset(context.getAssets(),
                "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/montserrat_extrabold.ttf");

        truckNumberTextView.setTypeface(montserratExtraBold);
        truckTypeTextView.setTypeface(montserratExtraBold);
        carryingCapacityTextView.setTypeface(montserratExtraBold);
        chassisNumberTextView.setTypeface(montserratExtraBold);
        insuranceValidityTextView.setTypeface(montserratExtraBold);
        permitValidityTextView.setTypeface(montserratExtraBold);
        pucValidityTextView.setTypeface(montserratExtraBold);
        rcNumberTextView.setTypeface(montserratExtraBold);
        truckNumberTitle.setTypeface(nunito);
        truckNumberTitle.setTypeface(nunito);
        carryingCapacityTitle.setTypeface(nunito);
        chassisNumberTitle.setTypeface(nunito);
        insuranceValidityTitle.setTypeface(nunito);
        permitValidityTitle.setTypeface(nunito);
        pucValidityTitle.setTypeface(nunito);
        rcNumberTitle.setTypeface(nunito);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is wired to this listener; a click hands over to the activity's back
        // handling.
        switch (view.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void fetchDriverDetails() {
        // Uses the inherited progressDialog that fetchImageDocuments has already shown, changing
        // only its message. Whichever reply arrives first dismisses it, and the later one finds it
        // no longer showing.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting Network Providers");
        progressDialog.show();
        apiInterface.getDriverDetails(trip.getDriverId()).enqueue(new Callback<DriverDetailsResponse>() {
            @Override
            public void onResponse(Call<DriverDetailsResponse> call, Response<DriverDetailsResponse> response) {
                // Logs every reply at error level, whatever its status.
                Log.e(TAG, response.toString());
                // A reply can arrive after the user has left. These checks keep the callback from
                // touching the views or dialog of a missing, finishing or destroyed activity.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Only HTTP 200 counts as success. A 200 with no body leaves driver null and
                    // the driver rows as laid out.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            driver = response.body().getResult();
                            showDriverDetails();

                        }
                    } else {
                        // Any other status is expected to carry a JSON body with an error field,
                        // whose text is shown. A missing body, unreadable JSON, a missing key or a
                        // host that is not a BaseActivity is caught and only printed.
                        JSONObject jObjError;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showError(jObjError.getString("error"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<DriverDetailsResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                // Network or conversion failures show the throwable's message through the host
                // activity, which must be a BaseActivity for the cast to succeed.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                }
            }

        });
    }

    /**
     * Requests the trip's documents by trip id and adds the RC images to rcImages. Unlike
     * fetchDriverDetails, it leaves the dialog message unchanged.
     */
    private void fetchImageDocuments() {
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        apiInterface.getTripDocuments(trip.getId()).enqueue(new Callback<ImageDocumentsResponse>() {
            @Override
            public void onResponse(Call<ImageDocumentsResponse> call, Response<ImageDocumentsResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.code() == 200) {
                        List<Image> images;
                        // The assignment inside the condition reads the image list only after the
                        // body and result are known to be non-null. An empty or missing list adds
                        // nothing.
                        if (response.body() != null && response.body().getResult() != null && (images = response.body().getResult().getImages()) != null && images.size() > 0) {
                            for (Image image : images) {
                                // documents of type 4 are shown in the RC images section
                                if (image.getDocumentType() == 4) {
                                    // Each matching entry replaces documents and imageBaseUrl and
                                    // then appends its own images, so two matching entries add
                                    // both sets in turn.
                                    documents = image.getDocument();
                                    imageBaseUrl = image.getBaseUrl();
                                    loadRcImages();
                                }
                            }
                        }
                    } else {
                        JSONObject jObjError;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showError(jObjError.getString("error"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ImageDocumentsResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                }
            }

        });
    }

    /**
     * Appends one images_layout row per document and keeps the existing children of rcImages. The
     * URL is plain concatenation: base b/ and document rc1.jpg give b/rc1.jpg.
     */
    private void loadRcImages() {
        if (documents != null && imageBaseUrl != null) {
            for (String document : documents) {
                LayoutInflater layoutInflater = getLayoutInflater();
                String imageUrl = imageBaseUrl + document;
                // With attachToRoot false, the row gets the container's layout params, and addView
                // below attaches it.
                View view = layoutInflater.inflate(R.layout.images_layout, rcImages, false);
                ImageView imageView = view.findViewById(R.id.image);
                Picasso picasso = Picasso.with(context);
                // Turns on Picasso's debug indicators, which mark each image with the source it
                // was loaded from.
                picasso.setIndicatorsEnabled(true);
                picasso
                        .load(imageUrl).into(imageView);
                rcImages.addView(view);
            }
        }
    }
}
