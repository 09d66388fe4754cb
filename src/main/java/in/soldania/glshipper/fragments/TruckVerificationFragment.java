/*
 * Shows a truck's details, passed in as the "Truck" argument, as a checklist in which each field
 * can be toggled between an accepted read-only view and an editable input, then sends the result
 * to the server when the user verifies or rejects. Either button walks the same chain of
 * asynchronous calls: confirmIndent when the truck lacks a number or transporter mapping, then
 * fetchTruckTransporter, which calls createTrip only when the number was missing, and createTrip's
 * callback opens the reject or RC screen according to rejectRequested. When a trip already exists
 * the chain is skipped and the next screen opens directly, through fetchTripAndOpenRc for verify.
 * The truck object is shared state that the callbacks fill in with the transporter id, number and
 * trip id, so later presses take shorter branches. Setup depends on lifecycle order: onAttach
 * stores the context, onCreate reads the truck, onCreateView binds the views and onActivityCreated
 * builds the API client before initViews uses all of them.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.ConfirmIndentRequest;
import in.soldania.glshipper.datas.request.CreateTripRequest;
import in.soldania.glshipper.datas.request.TruckNumberMappingRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.TruckTransporterMappingResponse;
import in.soldania.glshipper.datas.response.TruckTypeResults;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves as the click listener for every toggle icon, date input and button,
 * dispatching on view id in onClick, and as the selection listener for the truck type spinner.
 */
public class TruckVerificationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Log tag, built from the class name.
     */
    public static final String TAG = TruckVerificationFragment.class.getSimpleName();

    /**
     * Captured once when the fragment is constructed, so every date picker opens on that day
     * rather than on a date already chosen.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Each field uses the same group of views: a toggle icon whose selected state means the shown
     * value is accepted, a title, a read-only text view shown while accepted, and an input (edit
     * text or spinner) shown while unselected.
     */
    @BindView(R.id.truck_number_verification)
    ImageView truckNumberVerification;
    @BindView(R.id.truck_type_verification)
    ImageView truckTypeVerification;
    @BindView(R.id.carrying_capacity_verification)
    ImageView carryingCapacityVerification;
    @BindView(R.id.chassis_number_verification)
    ImageView chassisNumberVerification;
    @BindView(R.id.insurance_validity_verification)
    ImageView insuranceValidityVerification;
    @BindView(R.id.truck_number_title)
    TextView truckNumberTitle;
    @BindView(R.id.truck_number_textview)
    TextView truckNumberTextView;
    @BindView(R.id.truck_number_edittext)
    EditText truckNumberEditText;
    @BindView(R.id.truck_type_title)
    TextView truckTypeTitle;
    @BindView(R.id.truck_type_textview)
    TextView truckTypeTextView;
    @BindView(R.id.truck_type_spinner)
    Spinner truckTypeSpinner;
    @BindView(R.id.carrying_capacity_title)
    TextView carryingCapacityTitle;
    @BindView(R.id.carrying_capacity_textview)
    TextView carryingCapacityTextView;
    @BindView(R.id.carrying_capacity_edittext)
    EditText carryingCapacityEditText;
    @BindView(R.id.chassis_number_title)
    TextView chassisNumberTitle;
    @BindView(R.id.chassis_number_textview)
    TextView chassisNumberTextView;
    @BindView(R.id.chassis_number_edittext)
    EditText chassisNumberEditText;
    @BindView(R.id.insurance_validity_title)
    TextView insuranceValidityTitle;
    @BindView(R.id.reject_button)
    Button reject;
    @BindView(R.id.verify_button)
    Button verify;
    @BindView(R.id.insurance_validity_textview)
    TextView insuranceValidityTextView;
    @BindView(R.id.insurance_validity_edittext)
    EditText insuranceValidityEditText;
    @BindView(R.id.permit_validity_verification)
    ImageView permitValidityVerification;
    @BindView(R.id.permit_validity_title)
    TextView permitValidityTitle;
    @BindView(R.id.permit_validity_textview)
    TextView permitValidityTextView;
    @BindView(R.id.permit_validity_edittext)
    EditText permitValidityEditText;
    @BindView(R.id.puc_validity_verification)
    ImageView pucValidityVerification;
    @BindView(R.id.puc_validity_title)
    TextView pucValidityTitle;
    @BindView(R.id.puc_validity_textview)
    TextView pucValidityTextView;
    @BindView(R.id.puc_validity_edittext)
    EditText pucValidityEditText;
    /**
     * Set in onAttach and used for the API client, dialogs, toasts, fonts and event logging; it is
     * null before attachment.
     */
    private Context context;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Read from the arguments in onCreate; the network callbacks write the transporter id, typed
     * number and trip id back into it, and it is passed on to the next screen as the "Truck"
     * parcelable.
     */
    private Truck truck;
    /**
     * Holds the id returned by the mapping call; the same value is also stored in truck, which is
     * what the branching code reads.
     */
    private Long truckTransporterId;
    /**
     * Trip returned by createTrip or fetchTripAndOpenRc, handed to the RC screen as "Trip".
     */
    private Trip currentTrip;
    /**
     * Set from the spinner in onItemSelected; createTrip sends it only when the truck has no type
     * id of its own, and it stays null if the user never picks a type.
     */
    private Long selectedTruckTypeId;
    /**
     * Null until onActivityCreated, so no network method may run before then.
     */
    private ApiInterface apiInterface = null;
    // Validity dates in epoch seconds, 0 when not picked
    private long insuranceValidityTime = 0, permitValidityTime = 0, pucValidityTime = 0;
    /**
     * Spinner position p greater than zero maps to index p - 1 here, because position 0 holds the
     * "SELECT" placeholder added in setupTruckTypeSpinner.
     */
    private List<TruckTypeResults> truckTypes = new ArrayList<>();
    /**
     * Set by the reject and verify buttons before the network chain starts and read in
     * createTrip's callback to pick the next screen.
     */
    private Boolean rejectRequested = false;
    /**
     * Handles a picked insurance date by filling both views, storing the time in seconds and
     * marking the field accepted.
     */
    DatePickerDialog.OnDateSetListener insuranceDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // getInstance carries the current time of day, and set only replaces year, month and
            // day, so the stored seconds include today's hours and minutes; the month arrives
            // zero-based, as Calendar expects.
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);

            updateDateViews(newDate, insuranceValidityEditText, insuranceValidityTextView);
            // Integer division turns milliseconds into whole seconds and drops the remainder, for
            // example 2,999 ms becomes 2; a picked date is therefore non-zero and createTrip will
            // send it.
            insuranceValidityTime = newDate.getTimeInMillis() / 1000;

            // Switches the field to its accepted read-only view straight after picking, without
            // the user pressing the toggle.
            insuranceValidityEditText.setVisibility(View.GONE);
            insuranceValidityTextView.setVisibility(View.VISIBLE);
            insuranceValidityVerification.setSelected(true);
        }

    };
    /**
     * Same handling as the insurance listener, but for the permit date and permitValidityTime.
     */
    DatePickerDialog.OnDateSetListener permitDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            updateDateViews(newDate, permitValidityEditText, permitValidityTextView);
            permitValidityTime = newDate.getTimeInMillis() / 1000;

            permitValidityEditText.setVisibility(View.GONE);
            permitValidityTextView.setVisibility(View.VISIBLE);
            permitValidityVerification.setSelected(true);
        }

    };
    /**
     * Same handling as the insurance listener, but for the PUC date and pucValidityTime.
     */
    DatePickerDialog.OnDateSetListener pucDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            updateDateViews(newDate, pucValidityEditText, pucValidityTextView);
            pucValidityTime = newDate.getTimeInMillis() / 1000;

            pucValidityEditText.setVisibility(View.GONE);
            pucValidityTextView.setVisibility(View.VISIBLE);
            pucValidityVerification.setSelected(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the verification layout for this screen.
        View view = inflater.inflate(R.layout.truck_verification_layout, container, false);
        // Binds every field annotated with BindView; they stay null until this runs, and initViews
        // relies on all of them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments truck stays null, and initViews then dereferences it unchecked, so the
        // fragment must be created with a "Truck" parcelable.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the screen-view timer each time the screen becomes visible; onPause stops it.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer started in onResume and tags it with this screen's name, then flushes
        // queued events so they are sent while the context is still available.
        EventTimer.stopTrack("Screen View", "Truck Verification", new JSONObject());
        EventLogger.flush(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later use because several methods need a Context after the callbacks return.
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the context from onAttach, and it must exist before
        // initViews, which can start network calls.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        // Runs after the views are bound in onCreateView, since it reads and configures them.
        initViews();
    }

    /**
     * Registers listeners, marks every toggle accepted by default, then reopens for editing each
     * field the truck lacks, and starts any lookups needed for missing data.
     */
    private void initViews() {
        back.setOnClickListener(this);
        truckNumberVerification.setOnClickListener(this);
        truckNumberVerification.setSelected(true);
        truckTypeVerification.setOnClickListener(this);
        truckTypeVerification.setSelected(true);
        carryingCapacityVerification.setOnClickListener(this);
        carryingCapacityVerification.setSelected(true);
        chassisNumberVerification.setOnClickListener(this);
        chassisNumberVerification.setSelected(true);
        insuranceValidityVerification.setOnClickListener(this);
        insuranceValidityVerification.setSelected(true);
        insuranceValidityEditText.setOnClickListener(this);
        permitValidityVerification.setOnClickListener(this);
        permitValidityVerification.setSelected(true);
        permitValidityEditText.setOnClickListener(this);
        pucValidityVerification.setOnClickListener(this);
        pucValidityVerification.setSelected(true);
        pucValidityEditText.setOnClickListener(this);
        reject.setOnClickListener(this);
        verify.setOnClickListener(this);

        // A known number is written into both views so toggling to edit mode starts with it filled
        // in; confirmIndent later reads the input, not truck.
        if (truck.getTruckNumber() != null) {
            truckNumberTextView.setText(truck.getTruckNumber());
            truckNumberEditText.setText(truck.getTruckNumber());
        } else {
            // With no number the field opens in edit mode; the input receives whatever the text
            // view holds from the layout, and the verify button rejects an empty input.
            truckNumberVerification.setSelected(false);
            truckNumberEditText.setText(truckNumberTextView.getText());
            truckNumberTextView.setVisibility(View.GONE);
            truckNumberEditText.setVisibility(View.VISIBLE);
        }

        // A missing type triggers a fetch of the available types and opens the spinner so the user
        // must choose one.
        if (truck.getTruckType() != null) {
            truckTypeTextView.setText(truck.getTruckType());
        } else {
            fetchTruckTypes();
            truckTypeVerification.setSelected(false);
            truckTypeTextView.setVisibility(View.GONE);
            truckTypeSpinner.setVisibility(View.VISIBLE);
        }

        if (truck.getTruckTypeTonnage() != null) {
            // Plain concatenation with no space, so a tonnage of 9 shows as "9ton".
            carryingCapacityTextView.setText(truck.getTruckTypeTonnage() + "ton");
        }

        // The mapping lookup runs at startup only when the number is known; without a number it
        // waits until confirmIndent supplies the typed one.
        if (truck.getTruckTransporterId() == null && truck.getTruckNumber() != null) {
            fetchTruckTransporter();
        }

        // Chassis and the three validity fields always start in edit mode, because the truck
        // carries no value for them here.
        chassisNumberVerification.setSelected(false);
        chassisNumberEditText.setText(chassisNumberTextView.getText());
        chassisNumberTextView.setVisibility(View.GONE);
        chassisNumberEditText.setVisibility(View.VISIBLE);


        // The validity inputs open date pickers on click, so these fields get a value only through
        // the date listeners.
        insuranceValidityVerification.setSelected(false);
        insuranceValidityTextView.setVisibility(View.GONE);
        insuranceValidityEditText.setVisibility(View.VISIBLE);

        permitValidityVerification.setSelected(false);
        permitValidityTextView.setVisibility(View.GONE);
        permitValidityEditText.setVisibility(View.VISIBLE);

        pucValidityVerification.setSelected(false);
        pucValidityTextView.setVisibility(View.GONE);
        pucValidityEditText.setVisibility(View.VISIBLE);

        // On a first setup the type list is still empty because fetchTruckTypes has only been
        // queued, so the spinner shows just "SELECT" until that callback rebuilds it.
        setupTruckTypeSpinner();
        applyFonts();
        // Unloading-warehouse trucks get no reject button; getWarehouseType must not return null
        // or this comparison throws.
        if (truck.getWarehouseType().equals(WareHouseType.UNLOADING.toString())) {
            reject.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the truck number to a transporter on the server, using truck's number when present and
     * otherwise the trimmed input, which is captured now because the callback needs it after the
     * user may have edited the field.
     */
    private void fetchTruckTransporter() {
        final String truckNumber;
        if (truck.getTruckNumber() == null) {
            truckNumber = truckNumberEditText.getText().toString().trim();
        } else {
            truckNumber = truck.getTruckNumber();
        }

        // The blocking dialog stays up until the callback dismisses it, which keeps the user from
        // starting another call meanwhile.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching Data");
        progressDialog.show();
        TruckNumberMappingRequest truckNumberMappingRequest = new TruckNumberMappingRequest(truckNumber);
        apiInterface.mapTruckToTransporter(truckNumberMappingRequest).enqueue(new Callback<TruckTransporterMappingResponse>() {
            @Override
            public void onResponse(Call<TruckTransporterMappingResponse> call, Response<TruckTransporterMappingResponse> response) {
                Log.e(TAG, response.toString());
                // Returns without touching any UI once the activity is gone or going, since the
                // dialog and navigation below need it; the dialog is then left to the activity's
                // teardown.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        // Assumes a 200 body always carries a result; the id is copied into truck
                        // so the button branches see the mapping.
                        truckTransporterId = response.body().getResult().getId();
                        truck.setTruckTransporterId(truckTransporterId);
                        // Only the path that started without a number continues automatically,
                        // saving the typed number and creating the trip; when the number was
                        // already known the id is just stored and the user must press a button
                        // again to go on.
                        if (truck.getTruckNumber() == null) {

                            truck.setTruckNumber(truckNumber);
                            createTrip();
                        }
                    }
                } else {
                    try {
                        // Error bodies are expected as JSON with an "error" string; if reading or
                        // parsing fails the catch falls back to the HTTP status message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // This server message gets a dialog whose OK opens the re-enter truck
                        // dialog, so the user can try another number; every other error is just
                        // shown.
                        if (jsonObject.getString("error").contains("Truck is already linked to an ongoing indent")) {
                            showMessageDialog("Truck is already linked to an ongoing indent.");
                        } else {
                            ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<TruckTransporterMappingResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A network failure closes the whole hosting activity, not just this screen.
                getActivity().finish();
            }
        });
    }

    /**
     * Accepts the truck's indent on the server with the typed number, a zero reporting ETA and
     * status "ACCEPTED", and on success continues with fetchTruckTransporter.
     */
    private void confirmIndent() {
        // Read from the input even when truck has a number; initViews pre-filled the input with
        // it, but the user may have changed it.
        String truckNumber = truckNumberEditText.getText().toString().trim();

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("");
        progressDialog.show();
        ConfirmIndentRequest confirmIndentRequest = new ConfirmIndentRequest();
        confirmIndentRequest.setEtaToReport(0);
        confirmIndentRequest.setStatus("ACCEPTED");
        confirmIndentRequest.setTruckNumber(truckNumber);
        apiInterface.confirmIndent(truck.getIndentId(), confirmIndentRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, response.toString());
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    // Next step of the chain; the mapping call decides whether a trip is created
                    // right away.
                    fetchTruckTransporter();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // As in fetchTruckTransporter, a failed call closes the hosting activity.
                getActivity().finish();
            }
        });
    }

    /**
     * Shows a message with an alert icon; pressing OK opens the re-enter truck dialog on the
     * fragment manager.
     */
    public void showMessageDialog(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ReenterTruckDialogFragment.newInstance().show(getFragmentManager(), ReenterTruckDialogFragment.TAG);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Creates the trip from truck's depository, transporter, indent and type ids plus whatever
     * optional checklist values the user supplied, then navigates according to rejectRequested.
     */
    private void createTrip() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Trip");
        progressDialog.show();
        User user = UserSessionProvider.getInstance(context).getSession().user;
        CreateTripRequest createTripRequest = new CreateTripRequest();
        createTripRequest.setSourceDepositoryId(truck.getSourceDepositoryId());
        createTripRequest.setDestinationDepositoryId(truck.getDestinationDepositoryId());
        createTripRequest.setTruckTransporter(truck.getTruckTransporterId());
        createTripRequest.setIndentId(truck.getIndentId());
        createTripRequest.setTransporterId(truck.getTransporterId());
        // The truck's own type id wins; the spinner choice is used only when the truck came
        // without one.
        if (truck.getTruckTypeId() != null) {
            createTripRequest.setTrucktypeId(truck.getTruckTypeId());
        } else {
            createTripRequest.setTrucktypeId(selectedTruckTypeId);
        }

        // Optional fields are left out of the request when unset: a blank chassis input or a
        // validity still at 0 because no date was picked.
        if (!chassisNumberEditText.getText().toString().trim().isEmpty()) {
            createTripRequest.setChassisNumber(chassisNumberEditText.getText().toString().trim());
        }
        if (insuranceValidityTime != 0) {
            createTripRequest.setInsuranceValidity(insuranceValidityTime);
        }
        if (pucValidityTime != 0) {
            createTripRequest.setPucValidity(pucValidityTime);
        }
        if (permitValidityTime != 0) {
            createTripRequest.setPermitValidity(permitValidityTime);
        }

        apiInterface.createTrip(createTripRequest).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {

                    // A 200 without a result only dismisses the dialog, leaving the user on this
                    // screen.
                    if (response.body() != null && response.body().getResult() != null) {
                        Toast.makeText(context, "Trip Added Successfully", Toast.LENGTH_LONG).show();
                        currentTrip = response.body().getResult();
                        // Storing the trip id makes later reject or verify presses skip createTrip
                        // and use the existing trip.
                        truck.setTripId(currentTrip.getId());
                        if (rejectRequested) {
                            RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            rejectIndentFragment.setArguments(bundle);
                            // The reject screen is added to the back stack, so back returns here.
                            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName()).addToBackStack(RejectIndentFragment.TAG).commit();
                        } else {
                            RcVerificationFragment rcVerificationFragment = new RcVerificationFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            bundle.putParcelable("Trip", currentTrip);
                            bundle.putBoolean("Report Trip", true);
                            rcVerificationFragment.setArguments(bundle);
                            // The RC screen replaces this one without a back-stack entry, and
                            // "Report Trip" is set to true.
                            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame, rcVerificationFragment, RcVerificationFragment.class.getSimpleName()).commit();
                        }
                    }
                } else {
                    try {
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    /**
     * Loads three fonts from the app's assets on each call and applies the extra-bold one to
     * values, the regular one to titles and the bold one to the two buttons.
     */
    private void applyFonts() {
        Typeface nunitoRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratFont = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        truckNumberTextView.setTypeface(montserratFont);
        truckTypeTextView.setTypeface(montserratFont);
        carryingCapacityTextView.setTypeface(montserratFont);
        chassisNumberTextView.setTypeface(montserratFont);
        insuranceValidityTextView.setTypeface(montserratFont);
        permitValidityTextView.setTypeface(montserratFont);
        pucValidityTextView.setTypeface(montserratFont);

        truckNumberTitle.setTypeface(nunitoRegularFont);
        truckTypeTitle.setTypeface(nunitoRegularFont);
        carryingCapacityTitle.setTypeface(nunitoRegularFont);
        chassisNumberTitle.setTypeface(nunitoRegularFont);
        insuranceValidityTitle.setTypeface(nunitoRegularFont);
        permitValidityTitle.setTypeface(nunitoRegularFont);
        pucValidityTitle.setTypeface(nunitoRegularFont);


        reject.setTypeface(nunitoBoldFont);
        verify.setTypeface(nunitoBoldFont);
    }

    /**
     * Rebuilds the spinner's adapter from truckTypes with a "SELECT" placeholder first; it runs
     * once from initViews and again each time fetchTruckTypes gets a non-empty list.
     */
    private void setupTruckTypeSpinner() {
        truckTypeSpinner.setOnItemSelectedListener(this);

        List<String> listItems = new ArrayList<>();
        listItems.add("SELECT");
        for (int i = 0; i < truckTypes.size(); i++) {
            listItems.add(truckTypes.get(i).getTruckType());
        }
        // A new adapter leaves the spinner on position 0, and the selection callback that may
        // follow is ignored by the position check in onItemSelected.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(truckTypeSpinner.getContext(), android.R.layout.simple_spinner_item, listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        truckTypeSpinner.setAdapter(adapter);
    }

    /**
     * Dispatches every click registered in initViews; each toggle case flips between accepted and
     * edit mode by the icon's selected state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        JSONObject eventProperties = new JSONObject();
        switch (id) {
            case R.id.back:
                // Back closes the hosting activity and plays the reverse slide animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
            case R.id.truck_number_verification:
                // Entering edit mode copies the shown number into the input; accepting copies the
                // trimmed input back only if it is non-empty, so clearing the input keeps the old
                // shown value.
                if (truckNumberVerification.isSelected()) {
                    truckNumberVerification.setSelected(false);
                    truckNumberEditText.setText(truckNumberTextView.getText());
                    truckNumberTextView.setVisibility(View.GONE);
                    truckNumberEditText.setVisibility(View.VISIBLE);
                } else {
                    truckNumberVerification.setSelected(true);
                    if (!truckNumberEditText.getText().toString().trim().isEmpty()) {
                        truckNumberTextView.setText(truckNumberEditText.getText().toString().trim());
                    }
                    truckNumberTextView.setVisibility(View.VISIBLE);
                    truckNumberEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.truck_type_verification:
                // The type toggle only swaps the text view and spinner; it does not clear
                // selectedTruckTypeId or change the spinner's position.
                if (truckTypeVerification.isSelected()) {
                    truckTypeVerification.setSelected(false);
                    truckTypeTextView.setVisibility(View.GONE);
                    truckTypeSpinner.setVisibility(View.VISIBLE);
                } else {
                    truckTypeVerification.setSelected(true);
                    truckTypeTextView.setVisibility(View.VISIBLE);
                    truckTypeSpinner.setVisibility(View.GONE);
                }
                break;
            case R.id.carrying_capacity_verification:
                // Same edit and accept copying as the truck number toggle, applied to the capacity
                // text.
                if (carryingCapacityVerification.isSelected()) {
                    carryingCapacityVerification.setSelected(false);
                    carryingCapacityEditText.setText(carryingCapacityTextView.getText());
                    carryingCapacityTextView.setVisibility(View.GONE);
                    carryingCapacityEditText.setVisibility(View.VISIBLE);
                } else {
                    carryingCapacityVerification.setSelected(true);
                    if (!carryingCapacityEditText.getText().toString().trim().isEmpty()) {
                        carryingCapacityTextView.setText(carryingCapacityEditText.getText().toString().trim());
                    }
                    carryingCapacityTextView.setVisibility(View.VISIBLE);
                    carryingCapacityEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.chassis_number_verification:
                // Same edit and accept copying; createTrip reads the chassis input directly, so
                // the value is sent whether or not it was accepted.
                if (chassisNumberVerification.isSelected()) {
                    chassisNumberVerification.setSelected(false);
                    chassisNumberEditText.setText(chassisNumberTextView.getText());
                    chassisNumberTextView.setVisibility(View.GONE);
                    chassisNumberEditText.setVisibility(View.VISIBLE);
                } else {
                    chassisNumberVerification.setSelected(true);
                    if (!chassisNumberEditText.getText().toString().trim().isEmpty()) {
                        chassisNumberTextView.setText(chassisNumberEditText.getText().toString().trim());
                    }
                    chassisNumberTextView.setVisibility(View.VISIBLE);
                    chassisNumberEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.insurance_validity_verification:
                // Entering edit mode converts the shown "dd MMM yyyy" text back to the input's
                // "dd/MM/yyyy" form; if the text does not parse, for example because no date was
                // picked yet, the input is left as it was.
                if (insuranceValidityVerification.isSelected()) {
                    insuranceValidityVerification.setSelected(false);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date myDate = null;
                    try {
                        myDate = sdf.parse(insuranceValidityTextView.getText().toString());
                        String timeString = newFormat.format(myDate);
                        insuranceValidityEditText.setText(timeString);
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }
                    insuranceValidityTextView.setVisibility(View.GONE);
                    insuranceValidityEditText.setVisibility(View.VISIBLE);
                } else {
                    // Accepting only swaps visibility; insuranceValidityTime changes only through
                    // the date listener, so accepting without a pick keeps it at 0.
                    insuranceValidityVerification.setSelected(true);
                    insuranceValidityTextView.setVisibility(View.VISIBLE);
                    insuranceValidityEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.permit_validity_verification:
                // Same reverse date conversion as the insurance toggle, for the permit field.
                if (permitValidityVerification.isSelected()) {
                    permitValidityVerification.setSelected(false);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date myDate = null;
                    try {
                        myDate = sdf.parse(permitValidityTextView.getText().toString());
                        String timeString = newFormat.format(myDate);
                        permitValidityEditText.setText(timeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    permitValidityTextView.setVisibility(View.GONE);
                    permitValidityEditText.setVisibility(View.VISIBLE);
                } else {
                    permitValidityVerification.setSelected(true);
                    permitValidityTextView.setVisibility(View.VISIBLE);
                    permitValidityEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.puc_validity_verification:
                // Same reverse date conversion as the insurance toggle, for the PUC field.
                if (pucValidityVerification.isSelected()) {
                    pucValidityVerification.setSelected(false);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date myDate = null;
                    try {
                        myDate = sdf.parse(pucValidityTextView.getText().toString());
                        String timeString = newFormat.format(myDate);
                        pucValidityEditText.setText(timeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    pucValidityTextView.setVisibility(View.GONE);
                    pucValidityEditText.setVisibility(View.VISIBLE);
                } else {
                    pucValidityVerification.setSelected(true);
                    pucValidityTextView.setVisibility(View.VISIBLE);
                    pucValidityEditText.setVisibility(View.GONE);
                }
                break;
            case R.id.reject_button:
                // Set before any call starts so createTrip's callback opens the reject screen
                // instead of the RC screen.
                rejectRequested = true;
                try {
                    // The event property is true when the number input is empty; reject does not
                    // require a number.
                    boolean truckNumberEmpty = truckNumberEditText.getText().toString().isEmpty();
                    eventProperties.put("Truck Number", truckNumberEmpty);
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }

                EventLogger.logEvent("Verification Activity", "Button Click", "Truck Verification", "Reject", eventProperties, context);
                // With number and mapping known the indent step is skipped: an existing trip goes
                // straight to the reject screen, otherwise a trip is created first; without them
                // confirmIndent starts the full chain.
                if (truck.getTruckNumber() != null && truck.getTruckTransporterId() != null) {
                    if (truck.getTripId() == null) {
                        createTrip();
                    } else {
                        RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("Truck", truck);
                        rejectIndentFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName()).addToBackStack(RejectIndentFragment.TAG).commit();

                    }
                } else {
                    confirmIndent();
                }
                break;
            case R.id.verify_button:
                // Cleared so that a trip created by this press leads to the RC screen even after
                // an earlier reject press.
                rejectRequested = false;
                // The untrimmed check stops only a fully empty input, so a number of only spaces
                // passes here and reaches confirmIndent trimmed to empty.
                if (truckNumberEditText.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Please enter truck number", Toast.LENGTH_LONG).show();
                    truckNumberEditText.setError(getString(R.string.required));
                    return;
                }
                try {
                    // Always false here, since an empty input has already returned above.
                    boolean truckNumberEmpty = truckNumberEditText.getText().toString().isEmpty();
                    eventProperties.put("Truck Number", truckNumberEmpty);
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }

                EventLogger.logEvent("Verification Activity", "Button Click", "Truck Verification", "Verify", eventProperties, context);
                // Same branching as reject, except that an existing trip is reloaded by
                // fetchTripAndOpenRc before the RC screen opens.
                if (truck.getTruckNumber() != null && truck.getTruckTransporterId() != null) {
                    if (truck.getTripId() == null) {
                        createTrip();
                    } else {
                        fetchTripAndOpenRc();
                    }
                } else {
                    confirmIndent();
                }
                break;
            case R.id.insurance_validity_edittext:
                // Each picker opens on the date held by the calendar field and reports back to
                // that field's own listener.
                new DatePickerDialog(context, insuranceDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            case R.id.permit_validity_edittext:
                new DatePickerDialog(context, permitDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            case R.id.puc_validity_edittext:
                new DatePickerDialog(context, pucDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
        }
    }

    /**
     * Writes the picked date in two forms, numeric day/month/year into the input and day,
     * abbreviated month and year into the read-only view, both in Locale.US; onClick parses the
     * second form back into the first.
     */
    private void updateDateViews(Calendar newDate, EditText dateEdittext, TextView dateTextview) {
        String simpleDateFormat = "dd/MM/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(simpleDateFormat, Locale.US);
        SimpleDateFormat outputsimpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        dateEdittext.setText(dateFormat.format(newDate.getTime()));
        dateTextview.setText(outputsimpleDateFormat.format(newDate.getTime()));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // The spinner's selected view is assumed to be a TextView, which holds for
        // simple_spinner_item, and is recolored on every selection, the placeholder included.
        String selectedTruckType = adapterView.getItemAtPosition(position).toString();
        ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.sign_in_text_color));
        // Position 0 is the "SELECT" placeholder
        if (truckTypeSpinner.getSelectedItemPosition() > 0) {
            // A real choice at position p uses truckTypes index p - 1, for example position 3
            // selects index 2, then marks the field accepted and hides the spinner.
            truckTypeTextView.setText(selectedTruckType);
            selectedTruckTypeId = truckTypes.get(truckTypeSpinner.getSelectedItemPosition() - 1).getId();
            truckTypeVerification.setSelected(true);
            truckTypeSpinner.setVisibility(View.GONE);
            truckTypeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    /**
     * Loads the list of truck types asynchronously, with no progress dialog and no check on the
     * activity, and rebuilds the spinner from it.
     */
    private void fetchTruckTypes() {
        apiInterface.getTruckTypes().enqueue(new Callback<List<TruckTypeResults>>() {
            @Override
            public void onResponse(Call<List<TruckTypeResults>> call, Response<List<TruckTypeResults>> response) {
                Log.e(TAG, response.toString());
                if (response.code() == 200) {
                    if (response.body() != null && response.body().size() > 0) {
                        // Replaces any types already loaded, then rebuilds the adapter so the
                        // spinner shows them. An empty or missing body leaves the spinner with
                        // only "SELECT".
                        truckTypes.clear();
                        truckTypes.addAll(response.body());
                        setupTruckTypeSpinner();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TruckTypeResults>> call, Throwable t) {
                // A failure is only logged, leaving the spinner with whatever types it already
                // had.
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Reloads the trip named by truck's trip id, then opens the RC screen with the same arguments
     * createTrip passes, for verifying a truck that already has a trip.
     */
    private void fetchTripAndOpenRc() {

        progressDialog.setIndeterminate(true);
        progressDialog.show();

        apiInterface.getTrip(truck.getTripId()).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    // Assumes a 200 response always has a body; the result becomes currentTrip and
                    // is passed on as "Trip".
                    currentTrip = response.body().getResult();

                    RcVerificationFragment rcVerificationFragment = new RcVerificationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Truck", truck);
                    bundle.putParcelable("Trip", currentTrip);
                    bundle.putBoolean("Report Trip", true);
                    rcVerificationFragment.setArguments(bundle);
                    // Replaces this screen without a back-stack entry, matching the navigation
                    // after createTrip.
                    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame, rcVerificationFragment, RcVerificationFragment.class.getSimpleName()).commit();

                } else {
                    try {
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }
}
