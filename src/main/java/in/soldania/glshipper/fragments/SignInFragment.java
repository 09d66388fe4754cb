/*
 * Runs a two-step phone sign-in: the user enters a mobile number, the fragment asks the server for
 * a one-time code, then swaps the number card for a code card and sends the number and code back
 * for checking. Clicks arrive in onClick, which runs validation and then requestOtp or verifyOtp;
 * both post Retrofit calls whose callbacks switch cards, show errors through the host
 * BaseActivity, and on success store the session key and open HomeActivity. Views are bound in
 * onCreateView, and setupViews needs the context saved by onAttach to build the API client and
 * font. Each button press is logged, and a screen timer spans onCreate to onDetach.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.activity.HomeActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.datas.request.OtpRequest;
import in.soldania.glshipper.datas.request.OtpVerifyRequest;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.datas.response.UserSessionResponse;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.Util;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SignInFragment";
    @BindView(R.id.change_mobile_number)
    TextView changeMobileNumber;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.error_msg)
    TextView errorMsg;
    /**
     * Obtained in setupViews and used only in verifyOtp to persist the session.
     */
    private UserSessionProvider userSessionProvider;
    @BindView(R.id.request_otp)
    Button request_otp;
    @BindView(R.id.verify)
    Button verify;
    @BindView(R.id.resend)
    TextView resend;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    /**
     * Only one of the two cards, this one and otpLayout, is visible at a time: a successful
     * requestOtp hides this card, and change_mobile_number brings it back.
     */
    @BindView(R.id.sign_in_layout)
    CardView signInLayout;
    @BindView(R.id.otp_layout)
    CardView otpLayout;
    @BindView(R.id.otp_mobile_number)
    TextView otpMobileNumber;
    @BindView(R.id.otp)
    EditText otp;
    /**
     * Host context saved in onAttach; used for assets, toasts, the API client and analytics,
     * including in onDetach.
     */
    private Context context;
    /**
     * Built in setupViews, which also registers the click listeners, so no request can start while
     * this is still null.
     */
    private ApiInterface apiInterface = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here and stopped in onDetach(), so the timer covers the whole life of the fragment and
        // not a single resume.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sign_in, container, false);
        // Fills the @BindView fields from this layout; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach and onCreateView, so both the saved context and the bound views
        // exist when setupViews reads them.
        setupViews();
    }

    public void setupViews() {
        request_otp.setOnClickListener(this);
        verify.setOnClickListener(this);
        changeMobileNumber.setOnClickListener(this);
        resend.setOnClickListener(this);

        userSessionProvider = UserSessionProvider.getInstance(getActivity());

        Typeface extraBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_extrabold.ttf");
        title.setTypeface(extraBold);

        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

        setButtonLabels();
    }

    private void setButtonLabels() {
        // The label starts with three spaces and the span covers only index 0 to 1, so the truck
        // drawable replaces the first space and the other two leave a gap before the text, e.g.
        // "[truck]  Verify".
        Spannable verifyLabel = new SpannableString("   " + getString(R.string.verify));
        verifyLabel.setSpan(new ImageSpan(context, R.drawable.truck_signin, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verify.setText(verifyLabel);

        Spannable requestOtpLabel = new SpannableString("   " + getString(R.string.request_otp));
        requestOtpLabel.setSpan(new ImageSpan(context, R.drawable.truck_signin, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        request_otp.setText(requestOtpLabel);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZinkaLog.logDebug(TAG, "onResume");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One empty payload serves every event below; each event is logged after the validation
        // call whether or not it passed, so a rejected number still counts as a Request OTP click.
        JSONObject payload = new JSONObject();
        switch (id) {
            case R.id.request_otp:
                validatePhoneNumber();
                EventLogger.logEvent("Signin Activity", "Button Click", "Sign In", "Request OTP", payload, context);
                break;
            case R.id.verify:
                validateOtp();
                EventLogger.logEvent("Signin Activity", "Button Click", "Sign In", "Verify OTP", payload, context);
                break;
            case R.id.change_mobile_number:
                // Clears both fields and returns to the number card; no request is made.
                phoneNumber.setText("");
                otpLayout.setVisibility(View.GONE);
                signInLayout.setVisibility(View.VISIBLE);
                otp.setText("");
                break;
            case R.id.resend:
                // Resend skips validatePhoneNumber and reuses the number still held in the hidden
                // phone field.
                requestOtp();
                EventLogger.logEvent("Signin Activity", "Button Click", "Sign In", "Resend OTP", payload, context);
                break;

        }
    }

    private void requestOtp() {
        // The request carries the field text as typed; only the number shown on the code card is
        // trimmed.
        OtpRequest otpRequest = new OtpRequest(phoneNumber.getText().toString());
        // progressDialog is not declared in this class; both callbacks below dismiss it if it is
        // still showing.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Getting OTP");
        progressDialog.show();
        apiInterface.requestOtp(otpRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ZinkaLog.logDebug(TAG, "onResponse");
                // When the host activity is gone or closing, the callback returns before touching
                // any view, the dialog or the BaseActivity cast.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Only 200 counts as success; any other code, 201 included, goes to the error
                // branch.
                if (response.code() == 200) {
                    // A typed 9876543210 is shown as "+91 9876543210".
                    otpMobileNumber.setText("+91 " + phoneNumber.getText().toString().trim());
                    signInLayout.setVisibility(View.GONE);
                    otpLayout.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // Only the exact text "Error: User not found" shows the inline errorMsg
                        // view; any other error goes to the activity's error display.
                        if (jsonObject.getString("error").equals("Error: User not found")) {
                            errorMsg.setVisibility(View.VISIBLE);
                        } else {
                            ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                        }

                    } catch (Exception e) {
                        // A body that is not JSON, or that has no "error" key, ends up here; the
                        // HTTP message is shown instead.
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            // Called for network or conversion failures rather than HTTP error codes, so the
            // throwable's message is shown.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    /**
     * The checks run in order: empty, then a first digit other than 6 to 9, then fewer than 10
     * characters. The length check uses the trimmed text, and there is no upper limit, so 12
     * digits would pass.
     */
    private void validatePhoneNumber() {
        if (phoneNumber.getText().toString().trim().isEmpty()) {
            phoneNumber.setError(getString(R.string.required));
        } else if (phoneNumber.getText().length() > 0
                // the number must start with 6, 7, 8 or 9
                && (!phoneNumber.getText().toString().substring(0, 1).equals("6")
                && !phoneNumber.getText().toString().substring(0, 1).equals("7")
                && !phoneNumber.getText().toString().substring(0, 1).equals("8")
                && !phoneNumber.getText().toString().substring(0, 1).equals("9"))) {
            Toast.makeText(context, getString(R.string.valid_mobile_number_starting_digit), Toast.LENGTH_LONG).show();
        } else if (phoneNumber.getText().toString().trim().length() < 10) {
            Toast.makeText(context, getString(R.string.valid_mobile_number), Toast.LENGTH_LONG).show();
        } else {
            // The keyboard is hidden only once the number has passed every check.
            Util.hideKeyboard(getActivity());
            requestOtp();
        }
    }

    private void validateOtp() {
        // Only emptiness is checked; the code's length and digits are left to the server.
        if (otp.getText().toString().trim().isEmpty()) {
            otp.setError(getString(R.string.required));
        } else {
            verifyOtp();
        }
    }

    private void openHome() {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        startActivity(homeIntent);
        // Finishing the host activity removes it from the back stack, so Back from HomeActivity
        // does not return to sign-in.
        getActivity().finish();
    }

    private void verifyOtp() {
        // While the code card is showing, the phone field still holds the number the code was sent
        // to, since only change_mobile_number clears it.
        OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest(phoneNumber.getText().toString(), otp.getText().toString());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Verifying OTP");
        progressDialog.show();
        apiInterface.verifyOtp(otpVerifyRequest).enqueue(new Callback<UserSessionResponse>() {
            @Override
            public void onResponse(Call<UserSessionResponse> call, Response<UserSessionResponse> response) {
                ZinkaLog.logDebug(TAG, "onResponse");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    // A session is stored only when the body carries a session key; it pairs that
                    // key with a new, empty User.
                    if (response.body() != null && response.body().getSessionKey() != null) {
                        String sessionKey = response.body().getSessionKey();
                        User user = new User();
                        UserSession session = new UserSession(sessionKey, user);
                        userSessionProvider.persistSession(session);
                    }
                    // ApiClient.reset(), the Login event and the move to HomeActivity run for
                    // every 200 response, even when no key was stored.
                    ApiClient.reset();
                    JSONObject payload = new JSONObject();
                    EventLogger.logEvent("Signin Activity", "Login", payload, context);
                    openHome();
                } else {
                    // In both the parsed and the fallback path the code field is cleared so a new
                    // code can be typed.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                        otp.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                        otp.setText("");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSessionResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    // Stops the screen view timer and flushes pending analytics events
    @Override
    public void onDetach() {
        super.onDetach();
        JSONObject payload = new JSONObject();
        // Uses the same "Screen View" name as the startTrack call in onCreate, reporting the span
        // as Sign In.
        EventTimer.stopTrack("Screen View", "Sign In", payload);
        EventLogger.flush(context);
    }

}
