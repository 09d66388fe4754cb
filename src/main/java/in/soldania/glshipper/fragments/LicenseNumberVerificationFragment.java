/*
 * Shows a driver's license number and lets the user either confirm it or reject the indent. The
 * Driver parcel is read from the fragment arguments in onCreate and the views are bound in
 * onCreateView. onActivityCreated then builds the API client from the context saved in onAttach
 * and fills the views, so it depends on all three having run. Verify sends the trimmed text of the
 * edit field to updateDriver under the driver's id and, on a 200 with a body, replaces this screen
 * with IndentDetailsFragment; reject opens RejectIndentFragment. Both next screens receive this
 * fragment's own arguments unchanged.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.datas.request.UpdateLicenseNumberRequest;
import in.soldania.glshipper.datas.response.Driver;
import in.soldania.glshipper.datas.response.DriverDetailsResponse;
import in.soldania.glshipper.datas.response.NetworkProviders;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LicenseNumberVerificationFragment extends BaseFragment implements View.OnClickListener {

  public static final String TAG = LicenseNumberVerificationFragment.class.getSimpleName();

  @BindView(R.id.reject_button)
  Button rejectButton;
  @BindView(R.id.verify_button)
  Button verifyButton;
  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.license_number_title)
  TextView licenseNumbertitle;
  @BindView(R.id.license_number_edittext)
  EditText licenseNumberEditText;
  @BindView(R.id.license_number_textview)
  TextView licenseNumberTextview;
  @BindView(R.id.license_number_verification)
  ImageView licenseNumberVerification;

  /**
   * Built in onActivityCreated and null until then; the click listeners that lead to
   * updateLicenseNumber are attached only after it is built.
   */
  private ApiInterface apiInterface = null;
  /**
   * Saved in onAttach; the font assets and the API client are both read through it.
   */
  private Context context;
  /**
   * Read from the "Driver" argument; setupViews and updateLicenseNumber dereference it, so the
   * fragment must be created with that argument.
   */
  private Driver driver;
  private List<NetworkProviders> networkProviders = new ArrayList<>();

  private Boolean licenseVerified = false;

  public LicenseNumberVerificationFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.license_number_verification_layout, container, false);
    ButterKnife.bind(this, rootView);

    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      driver = getArguments().getParcelable("Driver");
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
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
    setupViews();
  }

  /**
   * Wires the three click targets and picks the mode: a known license number is shown read-only,
   * otherwise the edit field is shown for input.
   */
  private void setupViews() {
    back.setOnClickListener(this);
    rejectButton.setOnClickListener(this);
    verifyButton.setOnClickListener(this);

    if (driver.getLicenseNumber() != null) {
      licenseNumberVerification.setSelected(true);
      licenseNumberTextview.setVisibility(View.VISIBLE);
      licenseNumberEditText.setVisibility(View.GONE);
      // The hidden edit field also gets the number, so the verify check, which reads only the edit
      // field, passes and the same number is sent back.
      licenseNumberEditText.setText(driver.getLicenseNumber());
      licenseNumberTextview.setText(driver.getLicenseNumber());
    } else {
      // With no number on record, the icon's selected state is cleared and only the edit field is
      // visible.
      licenseNumberVerification.setSelected(false);
      licenseNumberTextview.setVisibility(View.GONE);
      licenseNumberEditText.setVisibility(View.VISIBLE);
    }
    applyFonts();
  }

  private void applyFonts() {
    // Each call loads a typeface from the app assets afresh; applyFonts runs once per setupViews.
    Typeface tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
    Typeface tfHeadings = Typeface.createFromAsset(context.getAssets(),
        "fonts/montserrat_extrabold.ttf");
    Typeface tfButtons = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

    licenseNumberTextview.setTypeface(tfHeadings);
    licenseNumbertitle.setTypeface(tfRegular);
    rejectButton.setTypeface(tfButtons);
    verifyButton.setTypeface(tfButtons);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.back:
        getActivity().onBackPressed();
        break;

      // This transaction is added to the back stack, so pressing back returns to this screen.
      case R.id.reject_button:
        Fragment rejectIndentFragment = new RejectIndentFragment();
        rejectIndentFragment.setArguments(getArguments());

        getFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
            .replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName())
            .addToBackStack(RejectIndentFragment.TAG).commit();
        break;

      case R.id.verify_button:
        // Trimming first means input such as three spaces counts as empty and only sets the
        // required error, with no request sent.
        if (licenseNumberEditText.getText().toString().trim().isEmpty()) {
          licenseNumberEditText.setError(getString(R.string.required));
          return;
        }
        updateLicenseNumber();
        break;
    }
  }

  /**
   * Shows the inherited progress dialog, then sends the trimmed license number asynchronously;
   * each callback dismisses the dialog only if it is still showing.
   */
  private void updateLicenseNumber() {
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Updating License Number");
    progressDialog.show();

    UpdateLicenseNumberRequest licenseNumberRequest = new UpdateLicenseNumberRequest();
    licenseNumberRequest.setLicenseNumber(licenseNumberEditText.getText().toString().trim());

    apiInterface.updateDriver(driver.getId(), licenseNumberRequest)
        .enqueue(new Callback<DriverDetailsResponse>() {
          @Override
          public void onResponse(@NonNull Call<DriverDetailsResponse> call,
              @NonNull Response<DriverDetailsResponse> response) {
            Log.e(TAG, response.toString());
            // Callbacks can arrive after the user has left, so views and fragment transactions are
            // touched only while the host activity is alive.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity()
                .isDestroyed()) {
              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              if (response.code() == 200) {
                // A 200 with an empty body only dismisses the dialog and leaves this screen in
                // place.
                if (response.body() != null) {
                  Fragment indentDetailsFragment = new IndentDetailsFragment();
                  indentDetailsFragment.setArguments(getArguments());

                  // This replace is not put on the back stack, so it cannot be popped on its own.
                  getFragmentManager().beginTransaction()
                      .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                      .replace(R.id.content_frame, indentDetailsFragment,IndentDetailsFragment.class.getSimpleName())
                      .commit();
                }
              } else {
                try {
                  // Expects an error body shaped like {"error": "..."}; any parse or read failure
                  // shows the HTTP reason phrase instead.
                  JSONObject jsonObject = new JSONObject(response.errorBody().string());
                  ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                } catch (Exception e) {
                  e.printStackTrace();
                  ((BaseActivity) getActivity()).showError(response.message());
                }
              }
            }
          }

          @Override
          public void onFailure(@NonNull Call<DriverDetailsResponse> call,
              @NonNull Throwable throwable) {
            // On a network or processing failure, after the same liveness check, the dialog is
            // closed and the throwable's message is shown.
            ZinkaLog.logDebug(TAG, "onFailure");
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity()
                .isDestroyed()) {
              if (progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              ((BaseActivity) getActivity()).showError(throwable.getMessage());
            }
          }
        });
  }
}
