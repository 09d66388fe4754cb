/*
 * Runs a driver-verification screen for a truck on a trip. The user enters the driver's name and
 * mobile number, picks a SIM network provider, requests a one-time password and checks it, then
 * saves the driver and carrier against the truck's transporter record. At start it fetches the
 * provider list, which fills the spinner, and a tracking-subscription status in parallel; every
 * Retrofit callback first checks that the host activity is still alive. One request button moves
 * the flow forward, choosing its action from the OTP layout's visibility and the otpVerified flag.
 * The driver returned by the OTP request is reused by the verify, update and tracking calls, and
 * the final step opens the indent details screen.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.request.DriverOtpRequest;
import in.soldania.glshipper.datas.request.UpdateTripDriverRequest;
import in.soldania.glshipper.datas.request.VerifyDriverOtpRequest;
import in.soldania.glshipper.datas.response.Driver;
import in.soldania.glshipper.datas.response.DriverOtpResponse;
import in.soldania.glshipper.datas.response.NetworkProviders;
import in.soldania.glshipper.datas.response.TrackingResponse;
import in.soldania.glshipper.datas.response.TrackingSubscriptionResponse;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.UpdateTripDriverResponse;
import in.soldania.glshipper.datas.response.VerifyDriverOtpResponse;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverVerificationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Tag passed to every Log, ZinkaLog and error-log call in this class.
     */
    public static final String TAG = "DriverVerificationFragment";
    /**
     * Built in onActivityCreated just before initViews fires the first requests, so it is null
     * during onCreate and onCreateView.
     */
    private ApiInterface apiInterface = null;
    /**
     * Shared by three steps: fetchNetworkProviders fills it, setupNetworkProviderSpinner turns it
     * into spinner entries, and fetchTrackingDetails searches it by code to get a provider id.
     */
    private List<NetworkProviders> networkProviders = new ArrayList<>();
    /**
     * Read from the "Truck" argument in onCreate. It supplies the trip id and truck number for
     * analytics, the transporter id for the update call and the truck number for tracking, and is
     * forwarded to the next screens.
     */
    private Truck truck;
    /**
     * Read from the "Trip" argument; updateTripDriver writes the driver id into it locally, and it
     * is then passed to the indent details screen.
     */
    private Trip trip;
    /**
     * Assigned only from a 200 response to the OTP request; verifyOtp, updateTripDriver and
     * fetchTrackingDetails all read its id or contact number.
     */
    private Driver driver;
    /**
     * Set true only after the OTP check returns 200; together with the OTP layout's visibility it
     * decides what the request button does next.
     */
    private Boolean otpVerified = false;
    /**
     * Filled asynchronously at start; if it is still null or not successful when the driver update
     * returns, the tracking step is skipped.
     */
    private TrackingSubscriptionResponse trackingSubscription;

    /**
     * All bound views are assigned by ButterKnife in onCreateView, so they stay unset until the
     * layout has been inflated.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.name_verification)
    ImageView nameVerification;
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.name_text_view)
    TextView nameTextView;
    @BindView(R.id.mobile_number_verification)
    ImageView mobileNumberVerification;
    @BindView(R.id.mobile_number_edit_text)
    EditText mobileNumberEditText;
    @BindView(R.id.mobile_number_text_view)
    TextView mobileNumberTextView;
    @BindView(R.id.network_provider_verification)
    ImageView networkProviderVerification;
    @BindView(R.id.network_provider_spinner)
    Spinner networkProviderSpinner;
    @BindView(R.id.network_provider_text_view)
    TextView networkProviderTextView;
    /**
     * Hidden until an OTP request succeeds and hidden again once the OTP is verified; its
     * visibility is one half of the request button's state.
     */
    @BindView(R.id.otp_layout)
    LinearLayout otpLayout;
    @BindView(R.id.otp_edit_text)
    EditText otpEditText;
    @BindView(R.id.reject_button)
    Button rejectButton;
    /**
     * Its label moves from the layout default to "verify OTP" after the OTP request and to
     * "verify" after the OTP check, tracking the three button states.
     */
    @BindView(R.id.request_button)
    Button requestButton;
    @BindView(R.id.name_title)
    TextView nameTitle;
    @BindView(R.id.mobile_number_title)
    TextView mobileNumberTitle;
    @BindView(R.id.network_provider_title)
    TextView networkProviderTitle;
    @BindView(R.id.otp_title)
    TextView otpTitle;
    /**
     * Wired to the same validation path as the first OTP request.
     */
    @BindView(R.id.resend_otp)
    TextView resendOTP;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Captured in onAttach; used for assets, the Retrofit client, toasts and analytics calls.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.driver_verification_layout, container, false);
        // Binding here happens before onActivityCreated, so initViews can use the views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional here; without them truck and trip stay null.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
            trip = getArguments().getParcelable("Trip");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timer that onPause stops, so each visible stretch of the screen is timed on
        // its own.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for asset, toast, client and analytics calls made later, including from network
        // callbacks.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The client must exist before initViews, because initViews immediately sends the
        // tracking-subscription and network-provider requests through it.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Properties carry the trip id and truck number; a JSONException only logs, and the timer
        // still stops with whatever was added.
        JSONObject properties = new JSONObject();

        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }

        EventTimer.stopTrack("Screen View", "Driver Verification", properties);
        // Pushes queued analytics events out after the timer is stopped.
        EventLogger.flush(context);
    }

    /**
     * Wires every clickable view to onClick, puts the name and mobile rows into edit mode, starts
     * the two startup requests and applies fonts.
     */
    private void initViews() {

        back.setOnClickListener(this);

        nameVerification.setOnClickListener(this);
        // The name and mobile icons are selected here and cleared below, so they end unselected
        // (edit mode), while the network-provider icon stays selected.
        nameVerification.setSelected(true);

        mobileNumberVerification.setOnClickListener(this);
        mobileNumberVerification.setSelected(true);

        networkProviderVerification.setOnClickListener(this);
        networkProviderVerification.setSelected(true);

        rejectButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        resendOTP.setOnClickListener(this);

        nameVerification.setSelected(false);
        // Seeds the editor with whatever the read-only text view holds, the same step onClick
        // performs when switching the name row into edit mode.
        nameEditText.setText(nameTextView.getText());
        nameTextView.setVisibility(View.GONE);
        nameEditText.setVisibility(View.VISIBLE);

        mobileNumberVerification.setSelected(false);
        mobileNumberEditText.setText(mobileNumberTextView.getText());
        mobileNumberTextView.setVisibility(View.GONE);
        mobileNumberEditText.setVisibility(View.VISIBLE);

        // These two requests run in parallel; only the provider fetch shows the progress dialog,
        // and the subscription result is just stored for updateTripDriver.
        fetchTrackingSubscription();
        fetchNetworkProviders();
        setupFonts();
    }

    private void setupFonts() {

        // Typefaces are loaded from asset files each time this runs; the three faces are split
        // between values, titles and buttons.
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        nameTextView.setTypeface(montserratExtraBold);
        mobileNumberTextView.setTypeface(montserratExtraBold);
        networkProviderTextView.setTypeface(montserratExtraBold);

        nameTitle.setTypeface(nunitoRegular);
        mobileNumberTitle.setTypeface(nunitoRegular);
        networkProviderTitle.setTypeface(nunitoRegular);
        otpTitle.setTypeface(nunitoRegular);

        rejectButton.setTypeface(nunitoBold);
        requestButton.setTypeface(nunitoBold);
    } //Set fonts of views

    /**
     * Position 0 is a "SELECT" placeholder, so provider i from the server sits at position i + 1;
     * for example providers [A, B] give ["SELECT", A, B]. validateAndRequestOtp rejects position
     * 0, and the entries are provider codes, which fetchTrackingDetails later maps back to ids.
     */
    private void setupNetworkProviderSpinner() {
        //Network Provider spinner
        networkProviderSpinner.setOnItemSelectedListener(this);
        List<String> providers = new ArrayList<>();

        providers.add("SELECT");

        for (int i = 0; i < networkProviders.size(); i++) {
            providers.add(networkProviders.get(i).getCode());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(networkProviderSpinner.getContext()
                , android.R.layout.simple_spinner_item, providers);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replacing the adapter rebuilds the list each time the providers are fetched.
        networkProviderSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids with no case reach default and do nothing.
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.name_verification:

                // Selected means the name is shown read-only; each click toggles between read-only
                // and edit mode.
                if (nameVerification.isSelected()) {
                    nameVerification.setSelected(false);
                    nameEditText.setText(nameTextView.getText());
                    nameTextView.setVisibility(View.GONE);
                    nameEditText.setVisibility(View.VISIBLE);
                } else {
                    nameVerification.setSelected(true);
                    // A blank edit keeps the previous name in the text view rather than clearing
                    // it.
                    if (!nameEditText.getText().toString().trim().isEmpty()) {
                        nameTextView.setText(nameEditText.getText().toString().trim());
                    }
                    nameTextView.setVisibility(View.VISIBLE);
                    nameEditText.setVisibility(View.GONE);
                }

                break;

            case R.id.reject_button:

                JSONObject properties = new JSONObject();

                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }

                // Logs the reject click with the trip id and truck number before leaving the
                // screen.
                EventLogger.logEvent("Verification Activity", "Button Click", "Driver Verification", "Reject", properties, context);

                RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("Truck", truck);
                rejectIndentFragment.setArguments(bundle);
                // The reject screen receives only the truck; the transaction is added to the back
                // stack, so back returns to this screen.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                        .replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName())
                        .addToBackStack(RejectIndentFragment.TAG).commit();

                break;

            case R.id.request_button:

                // Three states: OTP hidden and not yet verified sends a validated OTP request; OTP
                // visible checks the entered code; OTP hidden after verification saves the driver.
                // requestOtp's success shows the OTP layout, and verifyOtp's success hides it and
                // sets otpVerified, which moves the button through the states.
                if (otpLayout.getVisibility() == View.GONE && !otpVerified) {

                    JSONObject otpProperties = new JSONObject();

                    try {
                        otpProperties.put("Trip Id", truck.getTripId());
                        otpProperties.put("Truck Number", truck.getTruckNumber());
                    } catch (JSONException e) {
                        ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                        Crashlytics.logException(e);
                    }

                    EventLogger.logEvent("Verification Activity", "Button Click", "Driver Verification", "Request OTP", otpProperties, context);
                    validateAndRequestOtp();
                } else if (otpLayout.getVisibility() == View.VISIBLE) {
                    // An empty code only marks the field with an error and sends nothing.
                    if (otpEditText.getText().toString().trim().isEmpty()) {
                        otpEditText.setError(getString(R.string.required));
                    } else {
                        JSONObject otpProperties = new JSONObject();

                        try {
                            otpProperties.put("Trip Id", truck.getTripId());
                            otpProperties.put("Truck Number", truck.getTruckNumber());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }

                        EventLogger.logEvent("Verification Activity", "Button Click", "Driver Verification", "Verify OTP", otpProperties, context);

                        verifyOtp();
                    }
                } else {
                    JSONObject driverProperties = new JSONObject();

                    try {
                        driverProperties.put("Trip Id", truck.getTripId());
                        driverProperties.put("Truck Number", truck.getTruckNumber());
                    } catch (JSONException e) {
                        ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                        Crashlytics.logException(e);
                    }

                    EventLogger.logEvent("Verification Activity", "Button Click", "Driver Verification", "Verify Driver", driverProperties, context);

                    // Reached only once otpVerified is true and the OTP layout is hidden again.
                    updateTripDriver();
                }

                break;

            case R.id.resend_otp:

                // Runs the same checks as the first request but logs no analytics event.
                validateAndRequestOtp();

                break;

            default:

                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a field error or toast;
     * requestOtp runs only when every check passes.
     */
    private void validateAndRequestOtp() {
        // Worked cases: "9876543210" passes, "5876543210" fails the first-digit check and "98765"
        // fails the length check. These checks read the raw text, while requestOtp sends the
        // trimmed text.
        if (nameEditText.getText().toString().trim().isEmpty()) {
            nameEditText.setError(getString(R.string.required));
        } else if (mobileNumberEditText.getText().toString().trim().isEmpty()) {
            mobileNumberEditText.setError(getString(R.string.required));
        } else if (mobileNumberEditText.getText().length() > 0 && !mobileNumberEditText.getText().toString().substring(0, 1).equals("6")
                && !mobileNumberEditText.getText().toString().substring(0, 1).equals("7")
                && !mobileNumberEditText.getText().toString().substring(0, 1).equals("8")
                && !mobileNumberEditText.getText().toString().substring(0, 1).equals("9")) {
            Toast.makeText(context, getString(R.string.valid_mobile_number_starting_digit), Toast.LENGTH_LONG).show();
        } else if (mobileNumberEditText.getText().length() < 10) {
            Toast.makeText(context, getString(R.string.valid_mobile_number), Toast.LENGTH_LONG).show();
        } else if (networkProviderSpinner.getSelectedItemPosition() == 0) {
            // Position 0 is the "SELECT" placeholder added by setupNetworkProviderSpinner, so no
            // real provider has been picked.
            Toast.makeText(getActivity(), getString(R.string.sim_provider_selection_error), Toast.LENGTH_SHORT).show();
        } else {
            requestOtp();
        }
    }

    /**
     * Shows the shared progress dialog, copies the trimmed name and number into the read-only text
     * views before sending, and posts the request. On 200 it stores the returned driver, locks
     * both rows read-only, reveals the OTP entry with a title built from the number, switches the
     * button to "verify OTP" and scrolls to the bottom.
     */
    private void requestOtp() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Requesting OTP");
        progressDialog.show();

        DriverOtpRequest request = new DriverOtpRequest();
        request.setContactNumber(mobileNumberEditText.getText().toString().trim());
        request.setName(nameEditText.getText().toString().trim());
        mobileNumberTextView.setText(mobileNumberEditText.getText().toString().trim());
        nameTextView.setText(nameEditText.getText().toString().trim());

        Call<DriverOtpResponse> call = apiInterface.sendDriverOtp(request);

        call.enqueue(new Callback<DriverOtpResponse>() {
            @Override
            public void onResponse(Call<DriverOtpResponse> call, Response<DriverOtpResponse> response) {

                Log.e(TAG, response.toString());

                // The response can arrive after the user has left; returning here stops any view
                // or dialog work on a finished or destroyed activity. Every callback in this class
                // opens with the same check.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    driver = response.body().getResult();

                    nameVerification.setSelected(true);
                    mobileNumberVerification.setSelected(true);
                    nameTextView.setVisibility(View.VISIBLE);
                    nameEditText.setVisibility(View.GONE);
                    mobileNumberTextView.setVisibility(View.VISIBLE);
                    mobileNumberEditText.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                    // The title format string is filled with the trimmed number that was just
                    // sent.
                    otpTitle.setText(String.format(getString(R.string.otp_title_text), mobileNumberEditText.getText().toString().trim()));
                    requestButton.setText(getString(R.string.verify_otp));
                    // Scrolls so the newly shown OTP field and button come into view.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    // Error bodies are read as JSON with an "error" string; if reading or parsing
                    // fails, the HTTP status message is shown instead. Every response handler here
                    // uses this fallback.
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<DriverOtpResponse> call, Throwable t) {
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

    /**
     * Sends the entered code with the contact number and id of the driver stored by requestOtp, so
     * it relies on a prior successful OTP request. On 200 it sets otpVerified, hides the OTP
     * layout, shows the chosen provider as text instead of the spinner, hides both verification
     * icons and locks name and number, so the next button click saves the driver.
     */
    private void verifyOtp() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Verify OTP");
        progressDialog.show();

        VerifyDriverOtpRequest request = new VerifyDriverOtpRequest();
        request.setContactNumber(driver.getContactNumber());
        request.setOtp(otpEditText.getText().toString().trim());

        Call<VerifyDriverOtpResponse> call = apiInterface.verifyDriverOtp(driver.getId(), request);

        call.enqueue(new Callback<VerifyDriverOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyDriverOtpResponse> call, Response<VerifyDriverOtpResponse> response) {
                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    // This flag plus the hidden OTP layout sends the next request-button click to
                    // updateTripDriver.
                    otpVerified = true;
                    networkProviderTitle.setTextColor(getResources().getColor(R.color.sign_in_text_color));
                    otpLayout.setVisibility(View.GONE);
                    requestButton.setText(getString(R.string.verify));
                    networkProviderTextView.setVisibility(View.VISIBLE);
                    networkProviderSpinner.setVisibility(View.GONE);
                    nameVerification.setVisibility(View.GONE);
                    mobileNumberVerification.setVisibility(View.GONE);
                    mobileNumberEditText.setVisibility(View.GONE);
                    mobileNumberTextView.setVisibility(View.VISIBLE);
                    nameEditText.setVisibility(View.GONE);
                    nameTextView.setVisibility(View.VISIBLE);
                } else {
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyDriverOtpResponse> call, Throwable t) {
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

    /**
     * Asks whether the "VTS" tracking subscription is active without a progress dialog; the body
     * is only stored, and any error is shown to the user.
     */
    private void fetchTrackingSubscription() {

        Call<TrackingSubscriptionResponse> call = apiInterface.checkTrackingSubscription("VTS");

        call.enqueue(new Callback<TrackingSubscriptionResponse>() {
            @Override
            public void onResponse(Call<TrackingSubscriptionResponse> call, Response<TrackingSubscriptionResponse> response) {

                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (response.code() == 200) {
                    // Stored for updateTripDriver, which opens tracking only when this body is
                    // present and reports success.
                    trackingSubscription = response.body();
                } else {
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackingSubscriptionResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    /**
     * Sends the driver id and the selected carrier code for the truck's transporter id. The driver
     * id is copied into the local trip before the call, whatever the outcome.
     */
    private void updateTripDriver() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.show();

        UpdateTripDriverRequest request = new UpdateTripDriverRequest();

        // Without a driver the request carries only the carrier, and the trip keeps its existing
        // driver id.
        if (driver != null) {
            request.setDriver(driver.getId());
            trip.setDriverId(driver.getId());
        }

        // The selected spinner string is sent as the carrier; after verification the spinner is
        // hidden but still holds the code chosen earlier.
        request.setDriverCarrier(networkProviderSpinner.getSelectedItem().toString());

        Call<UpdateTripDriverResponse> call = apiInterface.updateTruckTransporter(truck.getTruckTransporterId(), request);

        call.enqueue(new Callback<UpdateTripDriverResponse>() {
            @Override
            public void onResponse(Call<UpdateTripDriverResponse> call, Response<UpdateTripDriverResponse> response) {

                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (response.code() == 200) {
                    // With an active subscription the dialog stays up and fetchTrackingDetails
                    // dismisses it when its own call ends; otherwise it is dismissed here and
                    // indent details opens without the tracking dialog.
                    if (trackingSubscription != null && trackingSubscription.getSuccess()) {
                        fetchTrackingDetails();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        IndentDetailsFragment indentDetailsFragment = new IndentDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("Truck", truck);
                        bundle.putParcelable("Trip", trip);
                        // "Report Trip" is set true on both paths, while "Show Tracking Dialog" is
                        // false here and true on the tracking path.
                        bundle.putBoolean("Report Trip", true);
                        bundle.putBoolean("Show Tracking Dialog", false);
                        indentDetailsFragment.setArguments(bundle);
                        // Unlike the reject flow, this replace is not added to the back stack.
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, indentDetailsFragment, IndentDetailsFragment.class.getSimpleName()).commit();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateTripDriverResponse> call, Throwable t) {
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

    }//Update driver and driver carrier for truck transporter

    /**
     * Maps the selected code back to a provider id, asks for the tracking mode of the truck and
     * driver number, and opens indent details with the device type, instructions and tracking
     * dialog flag.
     */
    private void fetchTrackingDetails() {

        // Stays 0 when no provider code matches the selection, for example the "SELECT"
        // placeholder.
        Long serviceProviderId = 0L;

        // Linear scan over every provider; if several share the selected code, the last match
        // wins.
        for (int i = 0; i < networkProviders.size(); i++) {
            if (networkProviders.get(i).getCode().equals(networkProviderSpinner.getSelectedItem().toString())) {
                serviceProviderId = networkProviders.get(i).getId();
            }
        }

        Call<TrackingResponse> call = apiInterface.getTrackingMode(truck.getTruckNumber(), driver.getContactNumber(), serviceProviderId);

        call.enqueue(new Callback<TrackingResponse>() {
            @Override
            public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {

                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {
                    // A 200 with an empty body dismisses the dialog but opens nothing, leaving the
                    // user on this screen.
                    if (response.body() != null) {
                        IndentDetailsFragment indentDetailsFragment = new IndentDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("Truck", truck);
                        bundle.putParcelable("Trip", trip);
                        bundle.putString("Device Type", response.body().getDeviceType());
                        bundle.putString("Instructions", response.body().getInstructions());
                        bundle.putBoolean("Report Trip", true);
                        bundle.putBoolean("Show Tracking Dialog", true);
                        indentDetailsFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, indentDetailsFragment, IndentDetailsFragment.class.getSimpleName()).commit();
                    }
                } else {
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackingResponse> call, Throwable t) {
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

    } //Fetches the tracking mode for the truck and opens indent details with the tracking dialog

    /**
     * Mirrors the chosen item into the provider text view that is shown after OTP verification,
     * and recolours the spinner's first child view, which shows the current selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String item = parent.getItemAtPosition(position).toString();
        networkProviderTextView.setText(item);
        // The child can be absent before the spinner has laid out its views, so it is checked
        // first.
        if (parent.getChildAt(0) != null) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.sign_in_text_color));
        }
    }

    /**
     * Nothing depends on losing the selection, so no handling is needed.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads the "SIM" provider list behind the shared progress dialog. On a 200 with a body it
     * replaces the list contents and rebuilds the spinner, so an empty list leaves only the
     * "SELECT" entry.
     */
    private void fetchNetworkProviders() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting Network Providers");
        progressDialog.show();

        Call<List<NetworkProviders>> call = apiInterface.getNetworkProviders("SIM");

        call.enqueue(new Callback<List<NetworkProviders>>() {
            @Override
            public void onResponse(Call<List<NetworkProviders>> call, Response<List<NetworkProviders>> response) {

                Log.e(TAG, response.toString());

                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (response.code() == 200) {

                    if (response.body() != null) {
                        // Clearing first keeps entries from doubling if this fetch runs again.
                        networkProviders.clear();
                        networkProviders.addAll(response.body());
                        setupNetworkProviderSpinner();
                    }
                } else {
                    try {
                        JSONObject error = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(error.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<NetworkProviders>> call, Throwable t) {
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
}
